/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

/** An ad context: one ad request with its slots. */
public interface a_2 {
    /** The constants. */
    d_2 a();

    /** Adds a key-value to the request. */
    void a(String key, String value);

    /** Adds a temporal slot: custom id, "PREROLL"/"MIDROLL", position (s), ad unit, sequence, max duration (s), ... */
    void a(String customId, String adUnit, double timePosition, String slotProfile, int sequence, double maxDuration,
            String signatureId, String compatibleDimensions, double minDuration);

    /** Sets the video asset: id, duration (s), location, autoplay type, random, network, id type, fallback, duration type. */
    void a(String assetId, double duration, String location, int autoPlayType, int random, int networkId, int idType,
            int fallbackId, int durationType);
}
