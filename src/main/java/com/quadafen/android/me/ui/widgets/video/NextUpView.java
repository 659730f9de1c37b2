/*
 * The calls a "next up" view must offer: showing and hiding, an active flag, a countdown in
 * milliseconds and the item to announce.
 */
package com.quadafen.android.me.ui.widgets.video;

import com.quadafen.android.me.models.contentitems.PlayableItem;

public interface NextUpView {

    public void show();

    public void hide();

    public void setActive(boolean active);

    public boolean isActive();

    public void setTimeUntilNextItem(long millis);

    public void setPlayableItem(PlayableItem playableItem);

}
