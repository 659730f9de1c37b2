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
}
