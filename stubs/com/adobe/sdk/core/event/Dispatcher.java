package com.adobe.sdk.core.event;

/** Stand-in for the Adobe analytics SDK core type Dispatcher (analytics, not served); the session filters only hold it. */
public class Dispatcher {
}
