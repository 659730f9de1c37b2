/*
 * Classifies BlueprintSpecs: media specs are those with a media entity type or a media item type
 * in their id, and TVE specs are those whose id contains tve.
 */
package com.quadafen.android.me.choreography;

import com.google.common.base.Strings;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.layouts.ItemType;

public class SpecTypes {

    public static boolean isMediaSpec(BlueprintSpec spec) {
        return hasEntityType(spec) || isContentSpec(spec);
    }

    static boolean hasEntityType(BlueprintSpec blueprintSpec) {
        // Only ContentUrlSpecs can pass; VIDEO, MOVIE, EPISODE and PLAYLIST entity types give
        // true, every other type false.
        boolean hasEntity = false;
        if (blueprintSpec instanceof ContentUrlSpec) {
            switch (((ContentUrlSpec) blueprintSpec).getEntityType()) {
                case VIDEO:
                case MOVIE:
                case EPISODE:
                case PLAYLIST:
                    hasEntity = true;
                    break;
                default:
                    break;
            }
        }
        return hasEntity;
    }

    public static boolean isContentSpec(final BlueprintSpec blueprintSpec) {
        final String id = blueprintSpec != null ? blueprintSpec.getId() : null;
        // Needs a non-empty id without hub that contains one of four ItemType strings; an id
        // containing both hub and an episode type returns false.
        return blueprintSpec != null &&
                !Strings.isNullOrEmpty(id) &&
                !id.contains("hub") &&
                (id.contains(ItemType.EPISODE.getType())
                || id.contains(ItemType.MOVIE.getType())
                || id.contains(ItemType.PLAYLIST.getType())
                || id.contains(ItemType.VIDEO.getType()));
    }

    public static boolean isTveSpec(final BlueprintSpec blueprintSpec) {
        final String id = blueprintSpec != null ? blueprintSpec.getId() : null;
        // A null spec or empty id gives false before contains is checked.
        return blueprintSpec != null && !Strings.isNullOrEmpty(id) ? id.contains("tve") : false;
    }
}
