/*
 * UrlSpec that also carries the playable item the url belongs to; both setters return this spec
 * for chaining.
 */
package com.quadafen.android.me.repositories.specs;

import com.quadafen.android.me.models.contentitems.PlayableItem;

public class PlayableUrlSpec extends UrlSpec {

    private PlayableItem playableItem;

    /**
     * Routes through withUrl so the base class stores the url; the object returned is still this
     * PlayableUrlSpec.
     */
    @Override
    public UrlSpec setUrl(String url) {
        return withUrl(url);
    }

    public PlayableItem getPlayableItem() {
        return playableItem;
    }

    public PlayableUrlSpec withUrl(String url) {
        super.setUrl(url);
        return this;
    }

    public PlayableUrlSpec setPlayableItem(PlayableItem playableItem) {
        this.playableItem = playableItem;
        return this;
    }
}
