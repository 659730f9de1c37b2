package com.quadafen.android.me.models.feed;

import com.quadafen.android.me.models.common.Pagination;
import com.quadafen.android.me.models.contentitems.BaseItem;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of items of the data source of a zone; pagination.next is the next page.
 */
public class BucketFeed {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The page's items the TV app shows; none when the page has none. */
    public List<BaseItem> getTvItems() {
        return data != null && data.items != null ? data.items : new ArrayList<BaseItem>();
    }

    /** The items of the page, and where the next one is. */
    public static class Data {
        private List<BaseItem> items;
        private Pagination pagination;

        public List<BaseItem> getItems() {
            return items;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }
}
