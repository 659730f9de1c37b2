package com.quadafen.android.me.layouts;

import com.google.common.base.Objects;

/**
 * Key used for lookup resource id's.
 */
public final class LayoutKey {
    private final ItemType itemType;
    private final String displayType;

    /**
     * Creates a new instance of this key.
     *
     * @param itemType    The type of item.
     * @param displayType The type of layout where it will be displayed.
     * @return A new instance of a layout key.
     */
    public static LayoutKey of(final ItemType itemType, final String displayType) {
        // Keys serve as HashMap keys, so equals and hashCode decide whether a lookup finds a
        // layout.
        return new LayoutKey(itemType, displayType);
    }

    @SuppressWarnings("SameParameterValue")
    private LayoutKey(final ItemType itemType, final String displayType) {
        this.itemType = itemType;
        this.displayType = displayType;
    }

    @Override
    public boolean equals(final Object other) {
        boolean isEqual = false;

        // Requires the exact same class. Null and other types are never equal.
        if (other != null && other.getClass() == getClass()) {
            LayoutKey mixed = (LayoutKey) other;
            isEqual = (
                    Objects.equal(itemType, mixed.itemType)
                            && Objects.equal(displayType, mixed.displayType)
            );
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, consistent with equals treating two nulls as equal. For example,
        // (null, null) hashes to 0.
        return 31 * hashOf(itemType) + hashOf(displayType);
    }

    @Override
    public String toString() {
        // Prints the enum name and the display type, e.g. EPISODE with "card" gives
        // "EPISODE:card". Null prints as "null".
        return String.format("%s:%s", itemType, displayType);
    }

    private static int hashOf(final Object item) {
        return item == null ? 0 : item.hashCode();
    }
}
