/*
 * Sets the contract for a component that shows or hides captions and reports changes to
 * CaptionsListener instances through Delegator. The callbacks report visibility, a three-way
 * availability status, a plain availability flag and player exceptions.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.lifecycle.Delegator;
import com.quadafen.util2.PlayerException;

public interface CaptionsController extends Delegator<CaptionsController.CaptionsListener> {

    void hideCaptions();

    void showCaptions();

    /**
     * BROKEN lets a listener tell failed captions apart from captions that are simply absent,
     * which the boolean onAvailabilityChanged cannot express.
     */
    enum AvailabilityStatus {
        NOT_AVAILABLE,
        AVAILABLE,
        BROKEN
    }

    interface CaptionsListener {

        void onVisibilityChanged(boolean enabled);

        void onStatusChanged(AvailabilityStatus available);

        void onAvailabilityChanged(boolean availability);

        void onEventReceived(PlayerException event);

    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    class ListenerAdapter implements CaptionsListener {

        @Override
        public void onVisibilityChanged(boolean enabled) {

        }

        @Override
        public void onStatusChanged(AvailabilityStatus availabilityStatus) {

        }

        @Override
        public void onAvailabilityChanged(boolean availability) {

        }

        @Override
        public void onEventReceived(PlayerException event) {

        }

    }

}
