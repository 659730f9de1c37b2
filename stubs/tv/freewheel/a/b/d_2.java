/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

/** The constants: time-position classes, video states, id and duration types, parameter levels, event types and event keys. */
public class d_2 {
    public int ah() { return 1; }
    public int ai() { return 2; }
    public int ak() { return 3; }
    public int n() { return 1; }
    public int o() { return 2; }
    public int p() { return 3; }
    public int q() { return 4; }
    public int d() { return 1; }
    public int m() { return 1; }
    public int i() { return 0; }
    public int v() { return 1; }
    public int z() { return 2; }
    public String bq() { return "renderer.video.clickDetection"; }
    public String Q() { return "requestComplete"; }
    public String T() { return "slotStarted"; }
    public String U() { return "slotEnded"; }
    public String aA() { return "adImpression"; }
    public String aY() { return "adImpressionEnd"; }
    public String aB() { return "adResume"; }
    public String aG() { return "adPlay"; }
    public String aN() { return "adPause"; }
    public String aM() { return "adStop"; }
    public String aV() { return "adBufferingStart"; }
    public String aW() { return "adBufferingEnd"; }
    public String bZ() { return "success"; }
    public String bG() { return "errorCode"; }
    public String bH() { return "errorInfo"; }
    public String bs() { return "customId"; }
    public String by() { return "adId"; }
}
