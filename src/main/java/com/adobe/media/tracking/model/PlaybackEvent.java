/*
 * Describes one player event as a bundle named "event". The constructor either fills defaults or
 * replays another event's values through the setters. Each setter updates its field and the
 * inherited parameter map under a snake_case key such as "prev_ts". The string constants spell the
 * same thirteen names as EventType, so either can supply the value passed to setType.
 */
package com.adobe.media.tracking.model;

/**
 * A {@link ParamBundle} subclass that is filled up with the information describing a player event.
 *
 */
public class PlaybackEvent extends ParamBundle {
    public static final String AA_START = "aa_start";
    public static final String AA_AD_START = "aa_ad_start";
    public static final String START = "start";
    public static final String RESUME = "resume";
    public static final String CHAPTER_START = "chapter_start";
    public static final String CHAPTER_COMPLETE = "chapter_complete";
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    public static final String STALL = "stall";
    public static final String BUFFER = "buffer";
    public static final String BITRATE_CHANGE = "bitrate_change";
    public static final String ERROR = "error";
    public static final String COMPLETE = "complete";

    /**
     * Enum constant names match the string constants above, so EventType.play.name() equals PLAY.
     */
    public enum EventType {
        aa_start, aa_ad_start, start, resume, chapter_start, chapter_complete, play, pause, stall, buffer, bitrate_change, error, complete;
    }

    /**
     * Name of the node this bundle must be attached when it gets a payload.
     */
    private static final String TYPE = "event";

    /**
     * Event type.
     */
    private String type;

    /**
     * Clip duration.
     */
    private long duration;

    /**
     * Playhead position.
     */
    private double playhead;

    /**
     * Clip identifier.
     */
    private String id;

    /**
     * Clip source specification.
     */
    private String source;

    /**
     * Timestamp of the previous event.
     */
    private long prevTs;

    /**
     * Timestamp of this event generation.
     */
    private long ts;

    /**
     * This is the only constructor: pass null for a default event or another event to copy it;
     * there is no no-argument form.
     */
    public PlaybackEvent(PlaybackEvent bundle) {
        super(TYPE);

        // Copying routes through the setters, so the new map receives all seven keys; put boxes
        // primitives, so a duration of 30 is stored as a Long.
        if (bundle != null) {
            setType(bundle.getType());
            setDuration(bundle.getDuration());
            setPlayhead(bundle.getPlayhead());
            setId(bundle.getId());
            setSource(bundle.getSource());
            setPrevTs(bundle.getPrevTs());
            setTs(bundle.getTs());
        } else {
            // Defaults skip the setters, so the map stays empty and getParams shows nothing until
            // fields are set individually.
            type = "";
            duration = 0;
            playhead = 0.0;
            id = "";
            source = "";
            // prevTs defaults to -1 while ts defaults to 0, so an unset previous timestamp can be
            // told apart from a zero one.
            prevTs = -1;
            ts = 0;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;

        put("type", type, null);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;

        put("duration", duration, null);
    }

    public double getPlayhead() {
        return playhead;
    }

    public void setPlayhead(double playhead) {
        this.playhead = playhead;

        // The double is boxed to a Double in the map, so 12.5 stays 12.5, and no precision is
        // attached.
        put("playhead", playhead, null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;

        put("id", id, null);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;

        put("source", source, null);
    }

    public long getPrevTs() {
        return prevTs;
    }

    public void setPrevTs(long prevTs) {
        this.prevTs = prevTs;

        put("prev_ts", prevTs, null);
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;

        put("ts", ts, null);
    }
}
