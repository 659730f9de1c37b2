/*
 * Holds the user-facing text strings that Gson fills from a JSON object, one field per key named
 * in each @SerializedName. Fields keep the raw text exactly as parsed or set. Every getter passes
 * its field through replaceNewLineSymbols on each call, so callers get the two-character sequence
 * backslash-n turned into a real line break. Keys missing from the JSON leave their fields null,
 * and the matching getters then return null. toString prints the raw, unconverted fields.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

public class TVETextsResponse implements IJSONResponse {

    /**
     * The annotation strings are the JSON contract. The key groups text_basic_, text_fps_,
     * text_sfps_, text_androidtv_ and text_d2c_ map to field prefixes bf, fps, sfps, clientless
     * and subscription.
     */
    @SerializedName("text_basic_picker_infobar")
    private String bfPickerInfobar;

    @SerializedName("text_basic_success_congrats")
    private String bfSuccessCongrats;

    @SerializedName("text_basic_success_header")
    private String bfSuccessHeader;

    @SerializedName("text_basic_success_valuestatement")
    private String bfSuccessValuestatement;

    @SerializedName("text_basic_pnl_header")
    private String bfPnlHeader;

    @SerializedName("text_basic_pnl_body")
    private String bfPnlBody;

    @SerializedName("text_fps_pnl_footer")
    private String fpsPnlFooter;

    @SerializedName("text_fps_success_congrats")
    private String fpsSuccessCongrats;

    @SerializedName("text_fps_success_valuestatement")
    private String fpsSuccessValuestatement;

    @SerializedName("text_fps_success_unknown_congrats")
    private String fpsSuccessUnknownCongrats;

    @SerializedName("text_fps_success_unknown_valuestatement")
    private String fpsSuccessUnknownValuestatement;

    @SerializedName("text_sfps_endscreen_header")
    private String sfpsEndscreenHeader;

    @SerializedName("text_sfps_endscreen_body")
    private String sfpsEndscreenBody;

    @SerializedName("text_sfps_endscreen_calltoaction")
    private String sfpsEndscreenCalltoaction;

    @SerializedName("text_sfps_terminatescreen_header")
    private String sfpsTerminatescreenHeader;

    @SerializedName("text_sfps_terminatescreen_body")
    private String sfpsTerminatescreenBody;

    @SerializedName("text_sfps_terminatescreen_calltoaction")
    private String sfpsTerminatescreenCalltoaction;

    @SerializedName("text_sfps_advancedwarning_body")
    private String sfpsAdvancedwarningBody;

    /**
     * These four fields take their values from keys prefixed text_androidtv_, not from keys
     * matching the field names.
     */
    @SerializedName("text_androidtv_activation_header")
    private String clientlessActivationHeader;

    @SerializedName("text_androidtv_activation_body")
    private String clientlessActivationBody;

    @SerializedName("text_androidtv_success_header")
    private String clientlessSuccessHeader;

    @SerializedName("text_androidtv_success_body")
    private String clientlessSuccessBody;

    @SerializedName("text_d2c_subscription_header")
    private String subscriptionHeader;

    @SerializedName("text_d2c_subscription_body")
    private String subscriptionBody;

    /**
     * The field name and the JSON key differ here: the key ends in _start while the field and its
     * accessors say BtnText.
     */
    @SerializedName("text_d2c_subscription_start")
    private String subscriptionBtnText;

    @SerializedName("text_d2c_success_header")
    private String subscriptionSuccessHeader;

    @SerializedName("text_d2c_success_body")
    private String subscriptionSuccessBody;

    /**
     * Leaves all 27 fields null until Gson or the setters fill them. A key missing from the
     * payload keeps its field null.
     */
    public TVETextsResponse() {
        // empty constructor
    }

    /**
     * Takes 27 String arguments in field declaration order and stores them unconverted. All
     * parameters have the same type, so two swapped arguments still compile and only show up as
     * text in the wrong place. Conversion happens later, in the getters.
     */
    public TVETextsResponse(final String bfPickerInfobar, final String bfSuccessCongrats, final String bfSuccessHeader,
                            final String bfSuccessValuestatement, final String bfPnlHeader, final String bfPnlBody,
                            final String fpsPnlFooter, final String fpsSuccessCongrats,
                            final String fpsSuccessValuestatement, final String fpsSuccessUnknownCongrats,
                            final String fpsSuccessUnknownValuestatement, final String sfpsEndscreenHeader,
                            final String sfpsEndscreenBody, final String sfpsEndscreenCalltoaction,
                            final String sfpsTerminatescreenHeader, final String sfpsTerminatescreenBody,
                            final String sfpsTerminatescreenCalltoaction, final String sfpsAdvancedwarningBody,
                            final String clientlessActivationHeader, final String clientlessActivationBody,
                            final String clientlessSuccessHeader, final String clientlessSuccessBody,
                            final String subscriptionHeader, final String subscriptionBody,
                            final String subscriptionBtnText, final String subscriptionSuccessHeader,
                            final String subscriptionSuccessBody) {
        this.bfPickerInfobar = bfPickerInfobar;
        this.bfSuccessCongrats = bfSuccessCongrats;
        this.bfSuccessHeader = bfSuccessHeader;
        this.bfSuccessValuestatement = bfSuccessValuestatement;
        this.bfPnlHeader = bfPnlHeader;
        this.bfPnlBody = bfPnlBody;
        this.fpsPnlFooter = fpsPnlFooter;
        this.fpsSuccessCongrats = fpsSuccessCongrats;
        this.fpsSuccessValuestatement = fpsSuccessValuestatement;
        this.fpsSuccessUnknownCongrats = fpsSuccessUnknownCongrats;
        this.fpsSuccessUnknownValuestatement = fpsSuccessUnknownValuestatement;
        this.sfpsEndscreenHeader = sfpsEndscreenHeader;
        this.sfpsEndscreenBody = sfpsEndscreenBody;
        this.sfpsEndscreenCalltoaction = sfpsEndscreenCalltoaction;
        this.sfpsTerminatescreenHeader = sfpsTerminatescreenHeader;
        this.sfpsTerminatescreenBody = sfpsTerminatescreenBody;
        this.sfpsTerminatescreenCalltoaction = sfpsTerminatescreenCalltoaction;
        this.sfpsAdvancedwarningBody = sfpsAdvancedwarningBody;
        this.clientlessActivationHeader = clientlessActivationHeader;
        this.clientlessActivationBody = clientlessActivationBody;
        this.clientlessSuccessHeader = clientlessSuccessHeader;
        this.clientlessSuccessBody = clientlessSuccessBody;
        this.subscriptionHeader = subscriptionHeader;
        this.subscriptionBody = subscriptionBody;
        this.subscriptionBtnText = subscriptionBtnText;
        this.subscriptionSuccessHeader = subscriptionSuccessHeader;
        this.subscriptionSuccessBody = subscriptionSuccessBody;
    }

    /**
     * Each getter follows this pattern: the stored raw value goes through replaceNewLineSymbols at
     * read time, so a value read from JSON as a backslash followed by n comes back split across
     * lines. A null field yields null.
     */
    public String getBfPickerInfobar() {
        return replaceNewLineSymbols(bfPickerInfobar);
    }

    /**
     * Setters store the argument as given, without conversion. The matching getter still decodes
     * it on read, so a value set here with a backslash-n sequence is returned with a line break.
     */
    public void setBfPickerInfobar(final String bfPickerInfobar) {
        this.bfPickerInfobar = bfPickerInfobar;
    }

    public String getBfSuccessCongrats() {
        return replaceNewLineSymbols(bfSuccessCongrats);
    }

    public void setBfSuccessCongrats(final String bfSuccessCongrats) {
        this.bfSuccessCongrats = bfSuccessCongrats;
    }

    public String getBfSuccessHeader() {
        return replaceNewLineSymbols(bfSuccessHeader);
    }

    public void setBfSuccessHeader(final String bfSuccessHeader) {
        this.bfSuccessHeader = bfSuccessHeader;
    }

    public String getBfSuccessValuestatement() {
        return replaceNewLineSymbols(bfSuccessValuestatement);
    }

    public void setBfSuccessValuestatement(String bfSuccessValuestatement) {
        this.bfSuccessValuestatement = bfSuccessValuestatement;
    }

    public String getBfPnlHeader() {
        return replaceNewLineSymbols(bfPnlHeader);
    }

    public void setBfPnlHeader(String bfPnlHeader) {
        this.bfPnlHeader = bfPnlHeader;
    }

    /**
     * Returns the body converted, whether it was stored raw by Gson or already converted by
     * setBfPnlBody.
     */
    public String getBfPnlBody() {
        return replaceNewLineSymbols(bfPnlBody);
    }

    public void setBfPnlBody(String bfPnlBody) {
        // Unlike the other setters, this one converts before storing. Converting again in
        // getBfPnlBody changes nothing: after one pass, no backslash is left followed by n. For
        // example, backslash, backslash, n becomes backslash, line break.
        this.bfPnlBody = replaceNewLineSymbols(bfPnlBody);
    }

    /**
     * From here on, each getter and setter pair repeats the same scheme: decode on read, store raw
     * on write.
     */
    public String getFpsPnlFooter() {
        return replaceNewLineSymbols(fpsPnlFooter);
    }

    public void setFpsPnlFooter(String fpsPnlFooter) {
        this.fpsPnlFooter = fpsPnlFooter;
    }

    public String getFpsSuccessCongrats() {
        return replaceNewLineSymbols(fpsSuccessCongrats);
    }

    public void setFpsSuccessCongrats(String fpsSuccessCongrats) {
        this.fpsSuccessCongrats = fpsSuccessCongrats;
    }

    public String getFpsSuccessValuestatement() {
        return replaceNewLineSymbols(fpsSuccessValuestatement);
    }

    public void setFpsSuccessValuestatement(String fpsSuccessValuestatement) {
        this.fpsSuccessValuestatement = fpsSuccessValuestatement;
    }

    public String getFpsSuccessUnknownCongrats() {
        return replaceNewLineSymbols(fpsSuccessUnknownCongrats);
    }

    public void setFpsSuccessUnknownCongrats(String fpsSuccessUnknownCongrats) {
        this.fpsSuccessUnknownCongrats = fpsSuccessUnknownCongrats;
    }

    public String getFpsSuccessUnknownValuestatement() {
        return replaceNewLineSymbols(fpsSuccessUnknownValuestatement);
    }

    public void setFpsSuccessUnknownValuestatement(String fpsSuccessUnknownValuestatement) {
        this.fpsSuccessUnknownValuestatement = fpsSuccessUnknownValuestatement;
    }

    /**
     * The fields prefixed sfps map to keys prefixed text_sfps_ and follow the same read-time
     * conversion.
     */
    public String getSfpsEndscreenHeader() {
        return replaceNewLineSymbols(sfpsEndscreenHeader);
    }

    public void setSfpsEndscreenHeader(String sfpsEndscreenHeader) {
        this.sfpsEndscreenHeader = sfpsEndscreenHeader;
    }

    public String getSfpsEndscreenBody() {
        return replaceNewLineSymbols(sfpsEndscreenBody);
    }

    public void setSfpsEndscreenBody(String sfpsEndscreenBody) {
        this.sfpsEndscreenBody = sfpsEndscreenBody;
    }

    public String getSfpsEndscreenCalltoaction() {
        return replaceNewLineSymbols(sfpsEndscreenCalltoaction);
    }

    public void setSfpsEndscreenCalltoaction(String sfpsEndscreenCalltoaction) {
        this.sfpsEndscreenCalltoaction = sfpsEndscreenCalltoaction;
    }

    public String getSfpsTerminatescreenHeader() {
        return replaceNewLineSymbols(sfpsTerminatescreenHeader);
    }

    public void setSfpsTerminatescreenHeader(String sfpsTerminatescreenHeader) {
        this.sfpsTerminatescreenHeader = sfpsTerminatescreenHeader;
    }

    public String getSfpsTerminatescreenBody() {
        return replaceNewLineSymbols(sfpsTerminatescreenBody);
    }

    public void setSfpsTerminatescreenBody(String sfpsTerminatescreenBody) {
        this.sfpsTerminatescreenBody = sfpsTerminatescreenBody;
    }

    public String getSfpsTerminatescreenCalltoaction() {
        return replaceNewLineSymbols(sfpsTerminatescreenCalltoaction);
    }

    public void setSfpsTerminatescreenCalltoaction(String sfpsTerminatescreenCalltoaction) {
        this.sfpsTerminatescreenCalltoaction = sfpsTerminatescreenCalltoaction;
    }

    public String getSfpsAdvancedwarningBody() {
        return replaceNewLineSymbols(sfpsAdvancedwarningBody);
    }

    public void setSfpsAdvancedwarningBody(String sfpsAdvancedwarningBody) {
        this.sfpsAdvancedwarningBody = sfpsAdvancedwarningBody;
    }

    /**
     * Returns the value of key text_androidtv_activation_header, converted. A null field returns
     * null.
     */
    public String getClientlessActivationHeader() {
        return replaceNewLineSymbols(clientlessActivationHeader);
    }

    public void setClientlessActivationHeader(String clientlessActivationHeader) {
        this.clientlessActivationHeader = clientlessActivationHeader;
    }

    public String getClientlessActivationBody() {
        return replaceNewLineSymbols(clientlessActivationBody);
    }

    public void setClientlessActivationBody(String clientlessActivationBody) {
        this.clientlessActivationBody = clientlessActivationBody;
    }

    public String getClientlessSuccessHeader() {
        return replaceNewLineSymbols(clientlessSuccessHeader);
    }

    public void setClientlessSuccessHeader(String clientlessSuccessHeader) {
        this.clientlessSuccessHeader = clientlessSuccessHeader;
    }

    public String getClientlessSuccessBody() {
        return replaceNewLineSymbols(clientlessSuccessBody);
    }

    public void setClientlessSuccessBody(String clientlessSuccessBody) {
        this.clientlessSuccessBody = clientlessSuccessBody;
    }

    public String getSubscriptionHeader() {
        return replaceNewLineSymbols(subscriptionHeader);
    }

    public void setSubscriptionHeader(String subscriptionHeader) {
        this.subscriptionHeader = subscriptionHeader;
    }

    public String getSubscriptionBody() {
        return replaceNewLineSymbols(subscriptionBody);
    }

    public void setSubscriptionBody(String subscriptionBody) {
        this.subscriptionBody = subscriptionBody;
    }

    /**
     * Returns the value of key text_d2c_subscription_start, with backslash-n sequences turned into
     * line breaks.
     */
    public String getSubscriptionBtnText() {
        return replaceNewLineSymbols(subscriptionBtnText);
    }

    public void setSubscriptionBtnText(String subscriptionBtnText) {
        this.subscriptionBtnText = subscriptionBtnText;
    }

    public String getSubscriptionSuccessHeader() {
        return replaceNewLineSymbols(subscriptionSuccessHeader);
    }

    public void setSubscriptionSuccessHeader(String subscriptionSuccessHeader) {
        this.subscriptionSuccessHeader = subscriptionSuccessHeader;
    }

    public String getSubscriptionSuccessBody() {
        return replaceNewLineSymbols(subscriptionSuccessBody);
    }

    /**
     * Stores the raw value, like every setter except setBfPnlBody.
     */
    public void setSubscriptionSuccessBody(String subscriptionSuccessBody) {
        this.subscriptionSuccessBody = subscriptionSuccessBody;
    }

    /**
     * Package-private helper used by every getter and by setBfPnlBody. It replaces every literal
     * backslash followed by n with a line-feed character, scanning left to right without overlaps.
     * For example, the 4-character input a, backslash, n, b becomes the 3-character a, line break,
     * b. Null comes back as null, and an empty string or a string with no such pair comes back
     * unchanged.
     */
    String replaceNewLineSymbols(final String pStr) {
        return pStr != null ? pStr.replace("\\n", "\n") : pStr;
    }

    @Override
    public String toString() {
        // Joins all 27 raw fields in declaration order, one per line, without calling the getters.
        // Escaped sequences therefore appear undecoded, missing fields print as the word null, and
        // there is no trailing line break.
        return bfPickerInfobar + "\n"
                + bfSuccessCongrats + "\n"
                + bfSuccessHeader + "\n"
                + bfSuccessValuestatement + "\n"
                + bfPnlHeader + "\n"
                + bfPnlBody + "\n"
                + fpsPnlFooter + "\n"
                + fpsSuccessCongrats + "\n"
                + fpsSuccessValuestatement + "\n"
                + fpsSuccessUnknownCongrats + "\n"
                + fpsSuccessUnknownValuestatement + "\n"
                + sfpsEndscreenHeader + "\n"
                + sfpsEndscreenBody + "\n"
                + sfpsEndscreenCalltoaction + "\n"
                + sfpsTerminatescreenHeader + "\n"
                + sfpsTerminatescreenBody + "\n"
                + sfpsTerminatescreenCalltoaction + "\n"
                + sfpsAdvancedwarningBody + "\n"
                + clientlessActivationHeader + "\n"
                + clientlessActivationBody + "\n"
                + clientlessSuccessHeader + "\n"
                + clientlessSuccessBody + "\n"
                + subscriptionHeader + "\n"
                + subscriptionBody + "\n"
                + subscriptionBtnText + "\n"
                + subscriptionSuccessHeader + "\n"
                + subscriptionSuccessBody;
    }
}
