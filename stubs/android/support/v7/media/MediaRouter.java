package android.support.v7.media;

/**
 * Stand-in for mediarouter-v7 (not served): the routes to cast devices.
 */
public class MediaRouter {

    /** A route to a device. */
    public static class RouteInfo {
        private final String name;

        public RouteInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
