/*
 * Groups small listener interfaces as nested types so a caller implements only the one event it
 * cares about. Every interface except FailureCallback declares a single method, so each of those
 * can be written as a lambda or a short anonymous class. FailureCallback has two overloads, so an
 * implementation must handle both the raw integer code and the typed LoadFailure. Several
 * interfaces carry CastEvents enums, which ties their values to that class.
 */
package com.quadafen.android.mcc.events;

import com.google.android.gms.common.ConnectionResult;

import org.json.JSONObject;

public class Callbacks {

    public interface AvailabilityCallback{
        void onAvailabilityChanged(boolean available);
    }

    public interface FlagCallback{
        void onFlagChanged(boolean value);
    }

    public interface ConnectedCallback{
        void onConnected();
    }

    public interface DisconnectedCallback{
        void onDisconnected();
    }

    public interface ConnectionFailedCallback{
        /**
         * Receives the Google Play services ConnectionResult for a failed connection attempt, not
         * a plain integer code.
         */
        void onConnectionFailed(ConnectionResult errorCode);
    }

    public interface ProgressCallback{
        void onProgress(int playhead);
    }

    public interface CompleteCallback{
        void onComplete();
    }

    public interface FailureCallback{
        void onFailure(int errorCode);
        /**
         * Typed counterpart of the integer overload above; implementers receive whichever form the
         * caller chose to report.
         */
        void onFailure(CastEvents.LoadFailure type);
    }

    public interface StatusCallback{
        void onStatus(int status);
    }

    public interface ActiveCallback{
        void onActiveChanged(boolean active);
    }

    public interface ReadyCallback{
        void onReady();
    }

    public interface MessageCallback{
        void onMessage(String message);
    }

    public interface JsonCallback{
        void onJson(JSONObject json);
    }

    public interface TextCallback{
        /**
         * The parameter is named json but its type is a plain String, so no parsing has happened
         * before this call.
         */
        void onText(String json);
    }

    public interface StartCallback{
        void onStart();
    }

    public interface StopCallback{
        void onStop();
    }

    public interface ResumeCallback{
        void onResume();
    }

    public interface VolumeCallback{
        void onVolume(int volume);
    }

    public interface IntCallback{
        void onValue(int value);
    }

    public interface StateCallback{
        /**
         * stateDetail is free text sent alongside the PlaybackState value.
         */
        void onStateChanged(CastEvents.PlaybackState state, String stateDetail);
    }

    public interface IndexCallback{
        void onIndex(int index);
    }

    public interface EnabledCallback{
        void onEnabled(boolean value);
    }
}
