package com.quadafen.util2;

/**
 * Templates can be used to help perform repetitive substitution activities on
 * strings in a clear way. Rather than using regular expressions for general
 * find-and-replace operations, this mechanism will simplify those operations
 * for short pieces of text (e.g. dynamic URLs).
 *
 */
public class Template {

    private final StringBuilder text;

    public Template(String text) {
        this.text = new StringBuilder(text);
    }

    /**
     * Substitutes a value into the previously established template. This
     * operation can be performed at will. Each time it is called the template
     * which is already in progress will be modified to contain the newly
     * substituted value. For example, given the template "{hello}/jobs/{id}" a
     * first pass through this method could be done with the value "hello" to
     * help populate the first {xxxx} section. The partial result now would be
     * "hello/jobs/{id}" as a string under construction. Later a second
     * substitution could fill in the "id" value and the full result would then
     * be sent down the chain.
     *
     * @param value The string to be used in a substitution into a target.
     * @param target The target string which matches the prior template name.
     *
     * @return The reference to the instance being modified.
     */
    public Template substitute(String target, Object value) {
        // Only the first "{" is examined, and nothing changes if its name differs from target.
        // Placeholders must therefore be filled left to right: for "{a}/{b}", substituting "b"
        // first does nothing.
        int start = text.indexOf("{");
        if (start != -1) {
            int end = text.indexOf("}", start + 1);
            if (end != -1 && target.equals(text.substring(start + 1, end))) {
                // The braces go along with the name. A value that contains "{" becomes the next
                // placeholder examined.
                text.replace(start, end + 1, value.toString());
            }
        }
        return this;
    }

    /**
     * Retrieves the result that has been previously populated by multiple
     * substitutions. The result is an immutable object which reflects the
     * operations to date. Once a string has been rendered to a result it is
     * good practice for the template to be considered discarded and should be
     * reused (for example, choosing instance variables that are similar but
     * different, such as "urlTemplate" versus "url").
     *
     * @return The result based on the previous substitutions to date.
     */
    public String render() {
        // Returns a snapshot, so later substitutions do not change strings already rendered.
        return text.toString();
    }
}
