package com.quadafen.android.player.mediagen;

/**
 * The player's form factor: the config's formFactorID, an options string read by PlaybackOptions.
 */
public final class FormFactor {
    private final PlaybackOptions.Options options;

    private FormFactor(PlaybackOptions.Options options) {
        this.options = options;
    }

    public static FormFactor fromId(String formFactorId) {
        return new FormFactor(PlaybackOptions.parse(formFactorId));
    }

    public PlaybackOptions.ContentType getContentType() {
        return options.getContentType();
    }

    public boolean isCaptionsSupported() {
        return options.isCaptionsEnabled();
    }

    /** What the form factor lets the media controls do: a chromeless player hides them. */
    public static Visibility fromString(String formFactorId) {
        final boolean chromeless = PlaybackOptions.parse(formFactorId).isChromeless();
        return new Visibility() {
            @Override
            public boolean canHide() {
                return chromeless;
            }

            @Override
            public boolean canShow() {
                return !chromeless;
            }
        };
    }

    public interface Visibility {
        boolean canHide();

        boolean canShow();
    }
}
