package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback-v17's HeaderItem: a row's id and name.
 */
public class ag {
    private final long id;
    private final String name;

    public ag(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The header's name, as the nav headers show it. */
    public String getTitle() {
        return name;
    }
}
