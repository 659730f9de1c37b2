package com.adobe.media.tracking.model;

/**
 * A {@link ParamBundle} subclass that is filled up with any information required to describe the current video stream.
 *
 */
public class StreamQuality extends ParamBundle {

    /**
     * flag is public and has no setter. It is never put into the map, so it is not among the
     * params; the copy constructor copies it by hand.
     */
    public boolean flag;
    /**
     * Name of the node this bundle must be attached when it gets a payload.
     */
    private static final String TYPE = "stream";

    /**
     * Current bitrate.
     */
    private long bitrate;
    /**
     * Current frames per second.
     */
    private double fps;

    /**
     * Dropped frames.
     */
    private long droppedFrames;

    /**
     * startup time
     */
    private long startupTime;

    public StreamQuality() {
        this(null);
    }

    /**
     * Copying sets the four stats through their setters, so they enter the map; the null branch
     * zeroes fields only and leaves the map empty. The node name "stream" is shared with
     * StreamParams.
     */
    public StreamQuality(StreamQuality bundle) {
        super(TYPE);

        if (bundle != null) {
            setBitrate(bundle.getBitrate());
            setFps(bundle.getFps());
            setDroppedFrames(bundle.getDroppedFrames());
            setStartupTime(bundle.getStartupTime());
            this.flag = bundle.flag;
        } else {
            bitrate = 0;
            fps = 0.0;
            droppedFrames = 0;
            startupTime = 0;
            this.flag = false;
        }
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
        put("bitrate", bitrate, null);
    }

    public double getFps() {
        return fps;
    }

    public void setFps(double fps) {
        this.fps = fps;
        put("fps", fps, null);
    }

    public long getDroppedFrames() {
        return droppedFrames;
    }

    public void setDroppedFrames(long droppedFrames) {
        this.droppedFrames = droppedFrames;
        put("dropped_frames", droppedFrames, null);
    }

    public long getStartupTime() {
        return startupTime;
    }

    public void setStartupTime(long startupTime) {
        this.startupTime = startupTime;
        put("startup_time", startupTime, null);
    }
}
