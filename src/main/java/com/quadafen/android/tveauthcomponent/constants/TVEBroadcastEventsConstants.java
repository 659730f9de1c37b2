/*
 * Collects the strings for the component's broadcast events. TVE_INTENT is one shared action
 * value, and the two extra keys name where an event name and its payload are stored. The remaining
 * constants are the event names themselves. The Javadoc link points at BroadcastReceiver, but this
 * class has constants only and registers or sends nothing.
 */
package com.quadafen.android.tveauthcomponent.constants;

/**
 * Please refer to {@link BroadcastReceiver}
 */
public class TVEBroadcastEventsConstants {
    //
    // UTILS
    public static final String TVE_INTENT = "com.quadafen.tveauthcomponent.TVE_EVENT";
    /**
     * Because the event name travels in an extra rather than in the action, every event below can
     * share the single TVE_INTENT action.
     */
    public static final String TVE_INTENT_EXTRA = "TVE_INTENT_NAME";
    public static final String TVE_INTENT_PAYLOAD = "TVE_INTENT_PAYLOAD";

    /**
     * Each event name is spelled exactly as its own constant. A received or logged value therefore
     * maps back to its constant by name, and changing a value breaks any code that compares
     * against the old string.
     */
    public static final String TVE_AUTHORIZATION_COMPLETED_MESSAGE = "TVE_AUTHORIZATION_COMPLETED_MESSAGE";
    public static final String TVE_HANDLE_GET_SIGN_IN_PAGE_MESSAGE = "TVE_HANDLE_GET_SIGN_IN_PAGE_MESSAGE";
    public static final String TVE_HANDLE_PROVIDER_SELECTED_MESSAGE = "TVE_HANDLE_PROVIDER_SELECTED_MESSAGE";
    public static final String TVE_HANDLE_PROVIDER_NOT_SELECTED_MESSAGE = "TVE_HANDLE_PROVIDER_NOT_SELECTED_MESSAGE";
    public static final String TVE_HANDLE_LOGIN_COMPLETED_MESSAGE = "TVE_HANDLE_LOGIN_COMPLETED_MESSAGE";
    public static final String TVE_HANDLE_ELVIS_SUCCEED_METHOD_MESSAGE = "TVE_HANDLE_ELVIS_SUCCEED_METHOD_MESSAGE";
    public static final String TVE_HANDLE_FREEPREVIEW_SUCCEED_METHOD_MESSAGE = "TVE_HANDLE_FREEPREVIEW_SUCCEED_METHOD_MESSAGE";
    public static final String TVE_HANDLE_D2C_SUBSCRIBE_SUCCEED_MESSAGE = "TVE_HANDLE_D2C_SUBSCRIBE_SUCCEED_MESSAGE";
    public static final String TVE_HANDLE_ELVIS_EXPIRED_MESSAGE = "TVE_HANDLE_ELVIS_EXPIRED_MESSAGE";
    public static final String TVE_HANDLE_ELVIS_LOCKED_MESSAGE = "TVE_HANDLE_ELVIS_LOCKED_MESSAGE";
    public static final String TVE_HANDLE_INITIAL_USER_STATUS = "TVE_HANDLE_INITIAL_USER_STATUS";
    public static final String TVE_HANDLE_FREEPREVIEW_HAS_JUST_EXPIRED = "TVE_HANDLE_FREEPREVIEW_HAS_JUST_EXPIRED";
    public static final String TVE_HANDLE_ELVIS_PICKED_METHOD_MESSAGE = "TVE_HANDLE_ELVIS_PICKED_METHOD_MESSAGE";
    public static final String TVE_HANDLE_FREEPREVIEW_PICKED_METHOD_MESSAGE = "TVE_HANDLE_FREEPREVIEW_PICKED_METHOD_MESSAGE";
    public static final String TVE_HANDLE_D2C_SUBSCRIBE_CLICKED_MESSAGE = "TVE_HANDLE_D2C_SUBSCRIBE_CLICKED_MESSAGE";
    public static final String TVE_HANDLE_LEARN_MORE_BUTTON_PRESSED_MESSAGE = "TVE_HANDLE_LEARN_MORE_BUTTON_PRESSED_MESSAGE";
    public static final String TVE_HANDLE_D2C_SUBSCRIBE_PAGE_COMPLETED_MESSAGE = "TVE_HANDLE_D2C_SUBSCRIBE_PAGE_COMPLETED_MESSAGE";
    public static final String TVE_HANDLE_ERROR_HAPPENED_MESSAGE = "TVE_HANDLE_ERROR_HAPPENED_MESSAGE";
    public static final String TVE_LOGOUT_COMPLETED_MESSAGE = "TVE_LOGOUT_COMPLETED_MESSAGE";
}
