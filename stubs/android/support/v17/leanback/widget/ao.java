package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback-v17's Row: a row with its header item.
 */
public class ao {
    private final ag header;

    public ao(ag header) {
        this.header = header;
    }

    /** getHeaderItem */
    public ag i() {
        return header;
    }
}
