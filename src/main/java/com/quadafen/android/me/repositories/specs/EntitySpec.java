/*
 * Builds a UrlSpec for one entity by filling the entity's URL template with an id value; the
 * setters return the spec for chaining.
 */
package com.quadafen.android.me.repositories.specs;

import android.support.annotation.Nullable;

import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.common.Entity;
import com.quadafen.android.me.parsing.TemplateFiller;

/**
 * Use to build an entity id into an entity URL.
 */
public class EntitySpec {

    public static final String idKey = "id";

    private String id;
    private ItemType itemClass;

    public EntitySpec setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public EntitySpec setItemClass(ItemType itemClass) {
        this.itemClass = itemClass;
        return this;
    }

    public ItemType getItemClass() {
        return itemClass;
    }

    public
    @Nullable
    UrlSpec toUrlSpec(Entity entity) {
        // A null entity yields null rather than a spec, so callers must check the result.
        UrlSpec urlSpec = null;
        if (entity == null) {
            return null;
        } else {
            TemplateFiller templateFiller = new TemplateFiller();
            // The entity's data is the template; its id placeholder receives the entity's mgid
            // prefix joined to this spec's id, e.g. prefix "p:" and id "42" give "p:42".
            String url = templateFiller.fillValue(entity.getData(), EntitySpec.idKey, entity.getMgidPrefix() + getId());
            urlSpec = new UrlSpec().setUrl(url);
        }
        return urlSpec;
    }
}
