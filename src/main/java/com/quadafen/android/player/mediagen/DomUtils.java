/*
 * Static lookups over a parsed DOM tree that find a named direct child and read a trimmed
 * attribute or text from it, treating blank values as absent. The child lookups accept a null
 * element and return null, so calls can be chained. Group lookups first find the media:group child
 * and then search all of its descendants. Category lookups filter media:category elements by
 * scheme into a sorted set.
 */
package com.quadafen.android.player.mediagen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.util2.Utils2;

import java.util.NavigableSet;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomUtils {

    private DomUtils() {
    }

    /**
     * Scans only direct children, text and comment nodes included, and returns the first one whose
     * node name equals name exactly, so for media:group the prefix is part of the match; null
     * element or no match gives null.
     */
    public static @Nullable Node findChildNode(Element element, String name) {
        if (element != null) {
            NodeList children = element.getChildNodes();

            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeName().equals(name)) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Returns the trimmed attribute value, or null when the element, child or attribute is missing
     * or the value is whitespace only; for example a value of "  5 " yields "5".
     */
    public static @Nullable String findChildAttribute(Element element, String name, String attr) {
        if (element != null) {
            Node node = findChildNode(element, name);

            if (node != null) {
                Node namedItem = node.getAttributes().getNamedItem(attr);
                if (namedItem != null && !namedItem.getTextContent().trim().equals("")) {
                    return namedItem.getTextContent().trim();
                }
            }
        }

        return null;
    }

    public static @Nullable String findChildText(Element element, String name) {
        if (element != null) {
            Node node = findChildNode(element, name);

            if (node != null && !node.getTextContent().trim().equals("")) {
                return node.getTextContent().trim();
            }
        }

        return null;
    }

    public static @Nullable Element getMediaGroup(Element element) {
        return element == null ? null : (Element) findChildNode(element, "media:group");
    }

    /**
     * The media:content element, inside media:group or as a direct child.
     */
    public static @Nullable Element getMediaContent(Element element) {
        // getMediaGroup returns null when there is no group, and findChildNode accepts that null,
        // so the lookup falls through to a direct media:content child of element.
        Node content = findChildNode(getMediaGroup(element), "media:content");
        return (Element) (content != null ? content : findChildNode(element, "media:content"));
    }

    /**
     * The text of the child named inner inside the child named outer.
     */
    public static @Nullable String getNestedValue(Element element, String outer, String inner) {
        return findChildText((Element) findChildNode(element, outer), inner);
    }

    public static @Nullable String findGroupAttribute(Element baseChannelElement, String name, String attr) {
        if (baseChannelElement != null) {
            Element mediaGroup = getMediaGroup(baseChannelElement);
            if (mediaGroup == null) return null;

            // getElementsByTagName searches every descendant of the group in document order, not
            // just its direct children.
            NodeList elements = mediaGroup.getElementsByTagName(name);
            for (int idx = 0; idx < elements.getLength(); idx++) {
                Node item = elements.item(idx);

                Node namedItem = item.getAttributes().getNamedItem(attr);

                // The first element that has the attribute decides the result: a blank value
                // returns null without checking later matches.
                if (namedItem != null) {
                    return namedItem.getTextContent().trim().equals("") ? null : namedItem.getTextContent().trim();
                }
            }
        }
        return null;
    }

    /**
     * Collection stops at the first scheme match, so the set holds at most that one category and
     * pollLast returns it; the result is null when that first match has blank text.
     */
    public static @Nullable String findCategory(Element element, String scheme) {
        return collectCategories(element, scheme, false).pollLast();
    }

    public static @NonNull NavigableSet<String> findCategories(Element element, String scheme) {
        return Utils2.unmodifiableNavigableSet(collectCategories(element, scheme, true));
    }

    private static NavigableSet<String> collectCategories(Element element, String scheme, boolean findAll) {
        if (element == null) return Utils2.getEmptySet();

        Element mediaGroup = getMediaGroup(element);
        if (mediaGroup == null) return Utils2.getEmptySet();

        NodeList elements = mediaGroup.getElementsByTagName("media:category");

        NavigableSet<String> categories = new TreeSet<>();
        for (int idx = 0; idx < elements.getLength(); idx++) {
            Node item = elements.item(idx);

            Node namedItemScheme = item.getAttributes().getNamedItem("scheme");
            // An element with no scheme attribute counts as having this default scheme, so passing
            // the same string matches unschemed categories; the comparison is exact and untrimmed.
            String s = namedItemScheme == null ? "http://search.yahoo.com/mrss/category_schema" : namedItemScheme.getTextContent();
            if (!scheme.equals(s)) continue;

            String category = item.getTextContent().trim();
            if (!"".equals(category)) categories.add(category);

            // With findAll false the loop ends at the first scheme match even when nothing was
            // added.
            if (!findAll) break;
        }

        return categories;
    }
}
