package com.quadafen.android.me.state;

import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;

/**
 * An object used to keep track of different statuses within a Screen that are important in the
 * context of an interstitial.
 */
public class ScreenState {
    private BlueprintSpec blueprintSpec;

    private Screen screen;

    /**
     * Bit set of the FLAG_ constants, which are distinct powers of two. For example FLAG_TWO |
     * FLAG_EIGHT = 10.
     */
    private int flags;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_FOUR = 4;

    public static final int FLAG_EIGHT = 8;

    public static final int FLAG_SIXTEEN = 16;

    /**
     * Replaces every flag at once; callers must OR in existing bits themselves.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public ScreenState(BlueprintSpec blueprintSpec) {
        this.blueprintSpec = blueprintSpec;
    }

    public BlueprintSpec getBlueprintSpec() {
        return blueprintSpec;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
