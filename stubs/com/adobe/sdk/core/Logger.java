package com.adobe.sdk.core;

/** Stand-in for the Adobe analytics SDK core type Logger (analytics, not served); the session filters only hold it. */
public class Logger {
}
