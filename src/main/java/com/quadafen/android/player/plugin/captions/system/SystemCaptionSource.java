/*
 * Supplies caption style and enabled state from the platform CaptioningManager instead of stored
 * preferences. The constructor seeds both observables from the manager's current values. It also
 * registers a listener that rebuilds the style when the user style or font scale changes, so
 * subscribers to getStyle() and getEnabled() follow system settings. bind, hide and unbind do
 * nothing, and show() and open() both run the callback given at construction.
 */
package com.quadafen.android.player.plugin.captions.system;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.quadafen.android.player.plugin.captions.CaptionsComponent;
import com.quadafen.android.player.plugin.captions.CaptionsPlugin;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.async.Observable;
import com.quadafen.async.ObservableValue;

@TargetApi(19)
public class SystemCaptionSource extends CaptionsComponent.CaptionsPresenter {
    private final ObservableValue<Boolean> enabled;
    private final ObservableValue<CaptionStyle> style;
    private final Runnable onShow;

    public SystemCaptionSource(CaptioningManager captioningManager,
                               Runnable onShow) {
        this.onShow = onShow;
        enabled = new ObservableValue<>(captioningManager.isEnabled());
        style = new ObservableValue<>(
                buildStyle(captioningManager.getUserStyle(), captioningManager.getFontScale()));
        // Each callback pairs its changed value with the manager's current value of the other
        // input, so a font-scale change keeps the current user style and the reverse holds too.
        captioningManager.addCaptioningChangeListener(
                new CaptioningManager.CaptioningChangeListener() {
            @Override
            public void onEnabledChanged(boolean isEnabled) {
                enabled.accept(isEnabled);
            }

            @Override
            public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
                style.accept(buildStyle(userStyle, captioningManager.getFontScale()));
            }

            @Override
            public void onFontScaleChanged(float fontScale) {
                style.accept(buildStyle(captioningManager.getUserStyle(), fontScale));
            }
        });
    }

    @Override
    public Observable<CaptionStyle> getStyle() {
        return style;
    }

    @Override
    public Observable<Boolean> getEnabled() {
        return enabled;
    }

    @Override
    public void bind(View rootView, CaptionsPlugin plugin) {
        // Nothing to do
    }

    @Override
    public void show() {
        // Runs the constructor's callback on the calling thread; open() takes the same path.
        onShow.run();
    }

    @Override
    public void open() {
        show();
    }

    @Override
    public void hide() {
        // Nothing to do
    }

    @Override
    public void unbind() {
        // Nothing to do
    }

    private static CaptionStyle buildStyle(CaptioningManager.CaptionStyle userStyle, float scale) {
        CaptionStyle.Builder styleBuilder = new CaptionStyle.Builder();
        // windowColor exists on CaptioningManager.CaptionStyle only from API 21, so on API 19 and
        // 20 the builder's default window colour stays in place.
        if (Build.VERSION.SDK_INT >= 21) {
            styleBuilder.setWindowColor(userStyle.windowColor);
        }
        // The platform foreground colour becomes the text colour and the background colour becomes
        // the text highlight.
        styleBuilder.setTextColor(userStyle.foregroundColor)
                .setEdgeColor(userStyle.edgeColor)
                .setTypeface(userStyle.getTypeface())
                .setTextHighlight(userStyle.backgroundColor)
                .setTextScale(toTextScale(scale))
                .setEdgeType(toEdgeType(userStyle.edgeType));
        return styleBuilder.build();
    }

    @NonNull
    private static CaptionStyle.TextScale toTextScale(float scale) {
        CaptionStyle.TextScale result;
        // Rounding 100 times the multiplier gives a whole percentage: 0.25 becomes 25 and maps to
        // P50, 0.5 maps to P75, 1.5 to P150 and 2.0 to P200. Any other value, including 1.0 and
        // 0.75, maps to P100.
        switch (Math.round(100 * scale)) {
            case 25:
                result = CaptionStyle.TextScale.P50;
                break;
            case 50:
                result = CaptionStyle.TextScale.P75;
                break;
            case 150:
                result = CaptionStyle.TextScale.P150;
                break;
            case 200:
                result = CaptionStyle.TextScale.P200;
                break;
            default:
                result = CaptionStyle.TextScale.P100;
        }
        return result;
    }

    @NonNull
    private static CaptionStyle.EdgeType toEdgeType(int userEdgeType) {
        CaptionStyle.EdgeType result;
        // EDGE_TYPE_OUTLINE maps to UNIFORM, and drop shadow, raised and depressed map to the
        // types of the same names. EDGE_TYPE_NONE and any unrecognised value give NONE.
        switch (userEdgeType) {
            case CaptioningManager.CaptionStyle.EDGE_TYPE_OUTLINE:
                result = CaptionStyle.EdgeType.UNIFORM;
                break;
            case CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW:
                result = CaptionStyle.EdgeType.DROP_SHADOW;
                break;
            case CaptioningManager.CaptionStyle.EDGE_TYPE_RAISED:
                result = CaptionStyle.EdgeType.RAISED;
                break;
            case CaptioningManager.CaptionStyle.EDGE_TYPE_DEPRESSED:
                result = CaptionStyle.EdgeType.DEPRESSED;
                break;
            default:
                result = CaptionStyle.EdgeType.NONE;
        }
        return result;
    }

}
