package android.support.v7.app;

/**
 * Stand-in for mediarouter-v7 (not served): makes the route chooser and controller dialogs.
 */
public class MediaRouteDialogFactory {
}
