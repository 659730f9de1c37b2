package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback-v17's HeaderItem: a row's name.
 */
public class ag {
    private final String name;

    public ag(long id, String name) {
        this.name = name;
    }

    /** The header's name, as the nav headers show it. */
    public String getTitle() {
        return name;
    }
}
