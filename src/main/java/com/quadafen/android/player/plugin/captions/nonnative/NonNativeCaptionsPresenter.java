/*
 * Holds the non-native caption style and enabled flag as observables. The style is loaded from
 * shared preferences at construction and written back whenever the style editor reports a change.
 * bind() finds the style editor and dialog container in a player root view, sets them up through a
 * main-looper handler, and builds a CaptionsDialog that uses this object as its Settings. unbind()
 * drops those references and closes the editor. show(), hide() and open() act only on a bound
 * dialog and do nothing otherwise. The enabled flag starts false and is not persisted.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.quadafen.android.json.ViewUtils;
import com.quadafen.android.player.plugin.captions.CaptionsComponent;
import com.quadafen.android.player.plugin.captions.CaptionsPlugin;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.android.player.resources2.ResourceIds;
import com.quadafen.android.thread.MessageQueueHandler;
import com.quadafen.async.Observable;
import com.quadafen.async.ObservableValue;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;

public class NonNativeCaptionsPresenter extends CaptionsComponent.CaptionsPresenter implements CaptionStyleView.StyleListener,
        CaptionsDialog.Settings {

    /**
     * The constructor reads these file names and keys and onStyleChanged writes them, so a rename
     * on only one side would stop saved styles from loading.
     */
    static final String PREFS_NAME = "CaptionStyle";
    static final String LEGACY_PREFS_NAME = "CaptionsStyle";
    static final String KEY_WINDOW_COLOR = "WindowColor";
    static final String KEY_HIGHLIGHT_COLOR = "HighlightColor";
    static final String KEY_TYPEFACE = "Typeface";
    static final String KEY_TEXT_COLOR = "TextColor";
    static final String KEY_TEXT_SIZE = "TextSizeMultiplier";
    static final String KEY_EDGE_ATTRIBUTE = "EdgeAttribute";
    static final String KEY_EDGE_COLOR = "EdgeColor";
    public static final String TAG = NonNativeCaptionsPresenter.class.getSimpleName();

    private final ObservableValue<CaptionStyle> style;
    private final ObservableValue<Boolean> enabled;
    private final Context context;

    @NonNull
    private Optional<FrameLayout> dialogContainer = Optional.empty();

    @NonNull private Optional<CaptionStyleView> styleViewHolder  = Optional.empty();

    @NonNull @Release private Optional<CaptionsDialog>  dialogHolder = Optional.empty();
    @NonNull @Release private final MessageQueueHandler mainHandler = new MessageQueueHandler(Looper.getMainLooper());

    public NonNativeCaptionsPresenter(Context context) {
        this.context = context;
        Log2.d(TAG, String.format("Loading CaptionStyle from %s or %s", PREFS_NAME, LEGACY_PREFS_NAME));
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, 0);
        // Fall back to the older preferences file when nothing was saved under the current name
        if (prefs.getAll().isEmpty()) {
            prefs = this.context.getSharedPreferences(LEGACY_PREFS_NAME, 0);
        }
        CaptionStyle.TextScale textSize;
        // Text size is stored as a percentage, and only 50, 75, 150 and 200 have their own scales:
        // a stored 150 gives P150, while 125 or a missing key gives P100.
        switch( prefs.getInt(KEY_TEXT_SIZE, CaptionStyle.TextScale.P100.percentage) ) {
            case 50:
                textSize = CaptionStyle.TextScale.P50;
                break;
            case 75:
                textSize = CaptionStyle.TextScale.P75;
                break;
            case 150:
                textSize = CaptionStyle.TextScale.P150;
                break;
            case 200:
                textSize = CaptionStyle.TextScale.P200;
                break;
            default:
                textSize = CaptionStyle.TextScale.P100;
        }

        // Missing keys fall back to transparent window, highlight and edge colours, opaque white
        // text, and the CaptionStyle defaults. The edge entry is used as an EdgeType ordinal, so
        // it has to be a value onStyleChanged wrote.
        CaptionStyle.Builder builder = new CaptionStyle.Builder()
                .setWindowColor(prefs.getInt(KEY_WINDOW_COLOR, 0x00000000))
                .setTextHighlight(prefs.getInt(KEY_HIGHLIGHT_COLOR, 0x00000000))
                .setTypeface(Typeface.defaultFromStyle(prefs.getInt(KEY_TYPEFACE, CaptionStyle.defaultTypeface.getStyle())))
                .setTextColor(prefs.getInt(KEY_TEXT_COLOR, 0xFFFFFFFF))
                .setTextScale(textSize)
                .setEdgeType(CaptionStyle.EdgeType.values()[prefs.getInt(KEY_EDGE_ATTRIBUTE, CaptionStyle.defaultEdgeType.ordinal())])
                .setEdgeColor(prefs.getInt(KEY_EDGE_COLOR, 0x00000000));
        style = new ObservableValue<>(builder.build());
        enabled = new ObservableValue<>(false);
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
    public void onStyleChanged(CaptionStyle newStyle) {
        style.accept(newStyle);
        Log.d(TAG, String.format("Writing CaptionStyle to %s", PREFS_NAME));
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(KEY_WINDOW_COLOR, style.get().windowColor);
        editor.putInt(KEY_HIGHLIGHT_COLOR, style.get().textHighlight);
        editor.putInt(KEY_TYPEFACE, style.get().typeface.getStyle());
        editor.putInt(KEY_TEXT_COLOR, style.get().textColor);
        editor.putInt(KEY_TEXT_SIZE, style.get().textScale.percentage);
        editor.putInt(KEY_EDGE_ATTRIBUTE, style.get().edgeType.ordinal());
        editor.putInt(KEY_EDGE_COLOR, style.get().edgeColor);
        editor.apply();
    }

    @Override
    public CaptionStyle getCurrentStyle() {
        return style.get();
    }

    @Override
    public boolean isEnabled() {
        return enabled.get();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled.accept(enabled);
    }

    @Override
    public void bind(View rootView, final CaptionsPlugin plugin) {
        // The style view is looked up before the dialog is built because the dialog keeps this
        // Optional for its options link and for reset().
        styleViewHolder  = Optional.ofNullable((CaptionStyleView)rootView.findViewById(ResourceIds.Ids.caption_style_config));

        styleViewHolder.ifPresent( styleView -> configureStyleView(plugin, styleView) );

        dialogContainer = ViewUtils.findTypedView( rootView, ResourceIds.Ids.vmn_caption_dialog_container );

		dialogContainer.ifPresent( container ->
                initDialog(plugin, container)
        );
    }

    private void configureStyleView(final CaptionsPlugin plugin, final CaptionStyleView styleView) {
        // Setup goes through the main-looper handler because it touches views. The editor gets
        // this presenter as its style listener and resetDialog as its callback, and it starts
        // hidden.
        mainHandler.tryExecute(() -> initStyleView(styleView, plugin));
    }

    private void initStyleView(CaptionStyleView styleView, CaptionsPlugin plugin) {
        styleView.initialize(this, plugin, this::resetDialog);
        styleView.setVisibility(View.GONE);
    }

    private void initDialog(CaptionsPlugin plugin, FrameLayout dialogContainer) {
        mainHandler.tryExecute(() -> hideLayout(dialogContainer));
        // The dialog is built at once on the calling thread from the container just stored in the
        // field, while hiding the container goes through the handler.
        dialogHolder = Optional.of(new CaptionsDialog(plugin, this.dialogContainer.getValue(), styleViewHolder, this ));
    }

    static void hideLayout(FrameLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no dialog is bound, for example before bind() or after unbind().
     */
    final void resetDialog() {
        dialogHolder.ifPresent(dialog -> dialog.reset());
    }

    @Override
    public void unbind() {
        dialogContainer = Optional.empty();
        dialogHolder = Optional.empty();
        styleViewHolder.ifPresent( v -> v.close() );
        styleViewHolder = Optional.empty();
    }

    @Override
    public void show() {
        dialogHolder.ifPresent(dialog -> dialog.show());
    }

    @Override
    public void hide() {
        dialogHolder.ifPresent(dialog -> dialog.hide());
    }

    @Override
    public void open() {
        // Hands the bound dialog to CloseConsumer's shared instance; nothing happens when no
        // dialog is bound.
        dialogHolder.ifPresent(CloseConsumer.getInstance());
    }
}
