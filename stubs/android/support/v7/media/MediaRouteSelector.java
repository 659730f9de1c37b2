package android.support.v7.media;

/**
 * Stand-in for mediarouter-v7 (not served): which routes a chooser offers.
 */
public final class MediaRouteSelector {
    public static final MediaRouteSelector EMPTY = new MediaRouteSelector();
}
