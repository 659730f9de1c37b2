/*
 * An immutable width and height pair with value equality and a compact string form.
 */
package com.quadafen.util2;

import java.io.Serializable;

/**
 * An immutable size object specifying width and height.
 */
public class Size implements Serializable {

    private static final long serialVersionUID = -8623816051873387605L;

    private final int width;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private final int height;

    public Size(int width, int height) {

        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {

        boolean result = true;

        if (this != o) {
            // The check compares exact classes, so an instance of a subclass never equals a plain
            // Size.
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {

                Size size = (Size) o;

                if (width != size.width) {
                    result = false;
                } else if (height != size.height) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // For example, 1920x1080 gives 1920 * 31 + 1080 = 60600; swapped dimensions usually hash
        // differently.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        // For example, width 640 and height 480 print as "Size{640x480}".
        return "Size{" + width + "x" + height + "}";
    }
}
