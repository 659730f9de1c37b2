/*
 * Shared vocabulary for cast events: string constants for event names, key names prefixed
 * PROCESSED_BUNDLE_, caption style keys, and enums for playback, connection, session, cast mode,
 * completion, load failure and receiver actions. The class holds no state and no methods, so
 * everything here is a compile-time constant or an enum type. Because string constants are
 * compared by value, changing one changes which strings it matches.
 */
package com.quadafen.android.mcc.events;

public class CastEvents {


    /**
     * Each event-name constant from here through FUDGE_INCREMENTED holds its own identifier as its
     * string value, so it reads the same in logs as in code.
     */
    public static final String MCC_EVENT = "MCC_EVENT";
    public static final String BROADCAST_ACTION = "BROADCAST_ACTION";
    public static final String SUCCESSFUL_CONNECT = "SUCCESSFUL_CONNECT";

    public static final String SUCCESSFUL_DISCONNECT   = "SUCCESSFUL_DISCONNECT";
    public static final String LOADING   = "LOADING";
    public static final String LOADED   = "LOADED";
    public static final String BUFFERING   = "BUFFERING";
    public static final String IDLE   = "IDLE";
    public static final String PLAYING   = "PLAYING";
    public static final String PAUSED   = "PAUSED";
    public static final String LOAD_ERROR   = "LOAD_ERROR";
    public static final String APPLICATION_CONNECTED   = "APPLICATION_CONNECTED";
    public static final String APPLICATION_DISCONNECTED   = "APPLICATION_DISCONNECTED";
    public static final String CONNECTION_FAILED   = "CONNECTION_FAILED";
    public static final String CONNECTED   = "CONNECTED";
    public static final String DISCONNECTED   = "DISCONNECTED";
    public static final String DEVICE_AVAILABILITY   = "DEVICE_AVAILABILITY";
    public static final String DEVICE_LIST_UPDATED   = "DEVICE_LIST_UPDATED";
    public static final String FAILED   = "FAILED";
    public static final String CONNECTION_SUSPENDED   = "CONNECTION_SUSPENDED";
    public static final String CONNECTIVITY_RECOVERED   = "CONNECTIVITY_RECOVERED";
    public static final String DATA_MESSAGE_RECEIVED   = "DATA_MESSAGE_RECEIVED";
    public static final String PLAYER_STATUS_UPDATED   = "PLAYER_STATUS_UPDATED";
    public static final String METADATA_STATUS_UPDATED   = "METADATA_STATUS_UPDATED";
    public static final String AD_PLAYING_STATE_CHANGED   = "AD_PLAYING_STATE_CHANGED";
    public static final String CAPTION_STATE_CHANGED   = "CAPTION_STATE_CHANGED";

    public static final String BUFFER_STATE_CHANGED = "BUFFER_STATE_CHANGED";
    public static final String RECEIVER_READY = "RECEIVER_READY";
    public static final String SENDERS_CONNECTED_CHANGED = "SENDERS_CONNECTED_CHANGED";
    public static final String VIDEO_ENDED = "VIDEO_ENDED";
    public static final String MEDIA_LOADED = "MEDIA_LOADED";
    public static final String APPLICATION_CONNECTION_FAILED = "APPLICATION_CONNECTION_FAILED";
    public static final String FUDGE_INCREMENTED = "FUDGE_INCREMENTED";

    /**
     * Key names for processed values; all nine are distinct strings, so they can sit together as
     * keys in one map-like container without overwriting each other.
     */
    public static final String PROCESSED_BUNDLE_PLAYHEAD = "PROCESSED_BUNDLE_PLAYHEAD ";
    public static final String PROCESSED_BUNDLE_AD_DURATION = "PROCESSED_BUNDLE_AD_DURATION";
    public static final String PROCESSED_BUNDLE_CAPTIONS_ENABLED = "PROCESSED_BUNDLE_CAPTIONS_ENABLED";
    public static final String PROCESSED_BUNDLE_STREAM_POSITION = "PROCESSED_BUNDLE_STREAM_POSITION";
    public static final String PROCESSED_BUNDLE_IS_AD_PLAYING = "PROCESSED_BUNDLE_IS_AD_PLAYING";
    public static final String PROCESSED_BUNDLE_BUFFERING = "PROCESSED_BUNDLE_BUFFERING";
    public static final String PROCESSED_BUNDLE_SEGMENT = "PROCESSED_BUNDLE_SEGMENT";
    public static final String PROCESSED_BUNDLE_INDEX = "PROCESSED_BUNDLE_INDEX";
    public static final String PROCESSED_BUNDLE_CAPTIONS_PRESENT = "PROCESSED_BUNDLE_CAPTIONS_PRESENT";

    /**
     * Caption style keys use lowerCamelCase values, unlike the upper-case event constants above,
     * so any comparison must use these exact spellings.
     */
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_SCALE = "textScale";
    public static final String FONT_GENERIC_FAMILY = "fontGenericFamily";
    public static final String EDGE_COLOR = "edgeColor";
    public static final String EDGE_STYLE = "edgeStyle";

    /**
     * Besides the active states, UNKNOWN and NOT_CONNECTED give a value for cases outside playing,
     * pausing, idling or buffering.
     */
    public enum PlaybackState{
        PLAYING,
        PAUSED,
        IDLE,
        UNKNOWN,
        BUFFERING,
        NOT_CONNECTED
    }

    public enum ConnectionState{
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        UNKNOWN
    }

    /**
     * Same four constants as ConnectionState but a separate type, so a value of one can't be
     * assigned or compared with the other without mapping.
     */
    public enum SessionState2{
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        UNKNOWN
    }

    public enum CastMode{
        SINGLE_CAST,
        MULTI_CAST
    }

    public enum CompletionReason{
        CANCELLED,
        ERROR,
        FINISHED,
        INTERRUPTED,
        NONE
    }

    /**
     * Typed load failure handed to the LoadFailure overload of
     * Callbacks.FailureCallback.onFailure.
     */
    public enum LoadFailure{
        VIDEO_LOAD_FAILURE,
        DOUBLE_LOAD_FAILURE,
        GENERAL_FAILURE
    }

    public enum ReceiverAction{
        RETURN_TO_IDLE_SCREEN,
        SEND_SENDER_DATA
    }
}
