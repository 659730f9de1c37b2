/*
 * Mutable pair of integer X and Y offsets, both zero until set, each changed independently through
 * its own setter.
 */
package com.quadafen.android.me.state;

public class Offsets {
    private int offsetX;
    private int offsetY;

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

}
