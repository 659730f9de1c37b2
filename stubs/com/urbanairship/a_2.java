/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship;

/** The options take-off reads: production or development keys, and the GCM sender. */
public class a_2 {
    /** In production. */
    public boolean n;
    /** Development app key and secret. */
    public String e;
    public String f;
    /** Production app key and secret. */
    public String c;
    public String d;
    /** GCM sender id. */
    public String j_3;
}
