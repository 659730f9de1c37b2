package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.player.clip.ContentSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The items the user has started watching, the latest first, each with the player's session to
 * resume from.
 */
@Singleton
public class ContinueWatchingRepo {
    private final Map<String, ContinueWatchItem> items = new LinkedHashMap<>();
    private final Map<String, ContentSession> sessions = new LinkedHashMap<>();

    @Inject
    public ContinueWatchingRepo() {
    }

    public synchronized void saveItem(ContentSession session, ContinueWatchItem item) {
        items.remove(item.getId());
        items.put(item.getId(), item);
        sessions.put(item.getId(), session);
    }

    /** The saved percentage of an item, or 0. */
    public synchronized float getProgress(String id) {
        ContinueWatchItem item = items.get(id);
        return item != null ? item.getProgress() : 0;
    }

    public synchronized List<ContinueWatchItem> getItems() {
        List<ContinueWatchItem> latestFirst = new ArrayList<>(items.values());
        java.util.Collections.reverse(latestFirst);
        return latestFirst;
    }
}
