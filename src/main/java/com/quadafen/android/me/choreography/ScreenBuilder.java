/*
 * Builds a mortar Blueprint for a feed Zone by looking up the zone's driver in a ZoneRegistry and
 * instantiating the mapped class reflectively, then handing it arguments and the zone id when it
 * implements BundleReceiver or ZoneIdReceiver. withZone must be called before build.
 */
package com.quadafen.android.me.choreography;

import android.os.Bundle;

import com.quadafen.android.me.layouts.ZoneRegistry;
import com.quadafen.android.me.models.feed.Zone;

import timber.log.Timber;
import mortar.Blueprint;

public class ScreenBuilder {
    private Zone zone;
    private Bundle args;
    private ZoneRegistry mapper = new ZoneRegistry();

    public ScreenBuilder withZone(Zone zone) {
        this.zone = zone;
        return this;
    }

    public ScreenBuilder withArgs(Bundle args) {
        this.args = args;
        return this;
    }

    public ScreenBuilder withMapper(ZoneRegistry mapper) {
        this.mapper = mapper;
        return this;
    }

    public Blueprint build() throws ClassNotFoundException {
        String driver = zone.getZoneDriver();
        // An unregistered driver throws; a registered one whose class is null or cannot be
        // instantiated makes build return null instead.
        if (!mapper.hasZone(driver)) {
            throw new ClassNotFoundException("No Mapped Blueprint Class for zone driver: " + driver);
        }
        Blueprint screen = instantiate(mapper.getZoneClass(driver));

        if (screen instanceof BundleReceiver) {
            // A supplied Bundle is changed in place: the zone is stored under the key zone in the
            // caller's own Bundle.
            Bundle args = this.args != null ? this.args : new Bundle();
            args.putParcelable("zone", zone);
            ((BundleReceiver) screen).setArguments(args);
        }

        if (screen instanceof ZoneIdReceiver) {
            ((ZoneIdReceiver) screen).setZoneId(String.valueOf(zone.getId()));
        }

        return screen;
    }

    private Blueprint instantiate(Class<? extends Blueprint> screenClass) {
        Blueprint screen = null;
        if (screenClass == null) {
            Timber.e("ClassNotFoundException", new ClassNotFoundException("No Mapped Blueprint Class for zone driver: " + zone.getZoneDriver()));
        } else {
            try {
                // newInstance needs an accessible no-argument constructor; failures are logged and
                // leave screen null.
                screen = screenClass.newInstance();
            } catch (IllegalAccessException e) {
                Timber.e("IllegalAccessException", e);
            } catch (InstantiationException e) {
                Timber.e("InstantiationException", e);
            }
        }
        return screen;
    }
}
