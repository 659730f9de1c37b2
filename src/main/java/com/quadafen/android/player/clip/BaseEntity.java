/*
 * Serializable base class for entities that carry a property set. The constructor accepts a
 * possibly null PropertyMap and wraps it in a new PropertyMap together with PropertyMap.EMPTY_MAP.
 * getProperties returns that wrapper, which subclasses can also read through the protected field.
 */
package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;

import java.io.Serializable;

public abstract class BaseEntity
        implements Serializable {
    private static final long serialVersionUID = -7749406954151611209L;

    protected final Property properties;

    protected BaseEntity(@Nullable PropertyMap properties) {
        this.properties = new PropertyMap(properties, PropertyMap.EMPTY_MAP);
    }

    /**
     * Returns this objects properties.
     *
     * @return Returns this objects properties.
     */
    @NonNull
    public Property getProperties() {
        return properties;
    }
}
