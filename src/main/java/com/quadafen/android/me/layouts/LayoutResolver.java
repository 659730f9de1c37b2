/*
 * Chooses the layout resource for an item by trying display types in priority order against the
 * table from LookupProvider. The order is the item's own display type, then the per-type display
 * type from setDisplayTypes, then the resolver-wide one from setDisplayType, and finally
 * "default". Items without an entity type get the generic error layout. The setters may be called
 * at any time, and each resolution reads their current values.
 */
package com.quadafen.android.me.layouts;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.contentitems.BaseItem;

import java.util.Map;

public final class LayoutResolver {

    static final int ERROR_LAYOUT = R.layout.item_generic_error;

    /**
     * Fetched once at construction, so later changes to LookupProvider do not reach an existing
     * resolver.
     */
    private final LayoutLookup layoutLookup;
    private Map<ItemType, String> displayTypes;
    private String displayType;
    public LayoutResolver() {
        layoutLookup = LookupProvider.INSTANCE.get();
    }

    public void setDisplayTypes(Map<ItemType, String> displayTypes) {
        this.displayTypes = displayTypes;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getLayoutResource(BaseItem item) {
        int resource;

        // ViewHolderFactory has no case for this error layout, so its default branch logs the id
        // and still inflates item_generic_error.
        if (item.getEntityType() == null) {
            resource = ERROR_LAYOUT;


        } else {
            // try the item's own display type first
            resource = layoutLookup.get(LayoutKey.of(item.getEntityType(), item.getDisplayType()));
            if (resource == LayoutLookup.NO_LAYOUT) {

                // If the map has no entry for this type, value is null, the key with a null
                // display type misses, and resolution falls through to the next step.
                if(displayTypes != null) {
                    String value = displayTypes.get(item.getEntityType());
                    resource = layoutLookup.get(LayoutKey.of(item.getEntityType(), value));
                    if(resource != LayoutLookup.NO_LAYOUT) {
                        return resource;
                    }
                }

                // fall back to the display type set on this resolver
                if(displayType != null) {
                    resource = layoutLookup.get(LayoutKey.of(item.getEntityType(), displayType));
                    if(resource != LayoutLookup.NO_LAYOUT) {
                        return resource;
                    }
                }

                // finally given all that couldn't actually find a mapping use the default.
                resource = layoutLookup.get(LayoutKey.of(item.getEntityType(), "default"));
            }
        }

        return resource;
    }


}
