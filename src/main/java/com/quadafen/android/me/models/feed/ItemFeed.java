package com.quadafen.android.me.models.feed;

import com.quadafen.android.me.models.contentitems.BaseItem;

/**
 * One item's feed, as an entity's data URL answers.
 */
public class ItemFeed {
    private Data data;

    public BaseItem getItem() {
        return data != null ? data.item : null;
    }

    static class Data {
        private BaseItem item;
    }
}
