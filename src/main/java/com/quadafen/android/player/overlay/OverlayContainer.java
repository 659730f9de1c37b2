/*
 * Mirrors a set of active overlays as ImageViews inside a percent-based layout. Change batches
 * arrive through updateItems and are replayed on the scheduler. There, ADD creates or reuses the
 * view mapped to the overlay and REMOVE detaches it. Each new view is sized and placed from the
 * overlay's dp size and position factors, and its bitmap is requested from the renderer and set,
 * again via the scheduler, once loaded.
 */
package com.quadafen.android.player.overlay;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.Gravity;
import android.widget.ImageView;

import com.quadafen.android.json.ScreenInfo;
import com.quadafen.android.player.clip.ClipOverlay;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.async.ObservableCollection.Operation;
import com.quadafen.async.TaskRunner;
import com.quadafen.util2.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages layout items.
 */
public class OverlayContainer implements Disposable {
    @NonNull private final OverlayRenderer renderer;
    @NonNull private final ScreenInfo sizeConverter;
    @NonNull private final PercentFrameLayout layout;
    @NonNull private final TaskRunner scheduler;
    /**
     * Entries stay after a REMOVE, so an overlay that becomes active again reuses its view and its
     * bitmap request.
     */
    @Release @NonNull private final Map<ClipOverlay, ImageView> viewsByItem = new HashMap<>();

    /**
     * Constructor.
     */
    public OverlayContainer(@NonNull OverlayRenderer renderer, @NonNull ScreenInfo sizeConverter,
            @NonNull PercentFrameLayout layout, @NonNull TaskRunner scheduler) {
        this.renderer = renderer;
        this.sizeConverter = sizeConverter;
        this.layout = layout;
        this.scheduler = scheduler;
    }

    /**
     * Updates items.
     */
    public void updateItems(@NonNull List<Operation<ClipOverlay>> changes) {
        // Deferred to the scheduler, so the caller's thread does not touch the layout.
        scheduler.submit(() -> applyChanges(changes));
    }

    final void applyChanges(List<Operation<ClipOverlay>> changes) {
        for (Operation<ClipOverlay> op : changes) {
            switch (op.type) {
                case ADD:
                    layout.addView(Functions.getOrPut(viewsByItem, op.value, () -> createViewForChange(op)));
                    break;
                case REMOVE:
                    // A REMOVE for an overlay that has no view is ignored.
                    Functions.ifPresent(viewsByItem.get(op.value), layout::removeView);
                    break;
            }
        }
    }

    private ImageView createViewForChange(Operation<ClipOverlay> op) {
        return createView(op.value);
    }

    @NonNull
    ImageView createView(@NonNull ClipOverlay overlay) {
        ImageView view = new ImageView(layout.getContext());

        float width = sizeConverter.dpToPx(overlay.getWidth());
        float height = sizeConverter.dpToPx(overlay.getHeight());
        float xpart = overlay.getXFactor();
        float ypart = overlay.getYFactor();

        // Factors below 0.5 anchor the view to the left or top edge, factors above 0.5 anchor it
        // to the right or bottom edge, and exactly 0.5 centres it.
        int horizontalGravity = xpart < 0.5 ? Gravity.LEFT : (xpart > 0.5 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        int verticalGravity = ypart < 0.5 ? Gravity.TOP : (ypart > 0.5 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);

        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(
                (int) width,
                (int) height,
                horizontalGravity | verticalGravity
        );
        PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        // Example: xpart 0.2 gives LEFT gravity and a 20% left margin, while xpart 0.8 gives RIGHT
        // gravity and a 1.0 - 0.8 = 20% right margin.
        Functions.ifPresent(xpart, xp -> setHorizontalPercent(info, xp));
        Functions.ifPresent(ypart, yp -> setVerticalPercent(info, yp));
        view.setLayoutParams(layoutParams);

        // The view is returned at once without an image; the bitmap is set later, when the future
        // completes.
        renderer.loadBitmap(overlay).addListener(
                bmp -> bindBitmap(view, bmp));
        return view;
    }

    /**
     * Writes only the margin on the anchored side, which puts the anchored edge at that fraction
     * of the parent's width; 0.5 sets neither margin.
     */
    static void setHorizontalPercent(PercentLayoutHelper.PercentLayoutInfo info, Float xpart) {
        if (xpart < 0.5) {
            info.leftMarginPercent = xpart;
        } else if (xpart > 0.5) {
            info.rightMarginPercent = 1.0f - xpart;
        }
    }

    /**
     * Vertical counterpart of setHorizontalPercent, using the top and bottom margins.
     */
    private static void setVerticalPercent(PercentLayoutHelper.PercentLayoutInfo info, Float ypart) {
        if (ypart < 0.5) {
            info.topMarginPercent = ypart;
        } else if (ypart > 0.5) {
            info.bottomMarginPercent = 1.0f - ypart;
        }
    }

    final void bindBitmap(ImageView view, Supplier<Bitmap> bmp) {
        // Hops back to the scheduler so the image is set on the same thread as the other view
        // changes.
        scheduler.submit(() -> applyBitmap(view, bmp));
    }

    private static void applyBitmap(ImageView view, Supplier<Bitmap> bmp) {
        view.setImageBitmap(bmp.get());
    }

    @Override
    public void close() {
        // Like every other view change, clearing the layout goes through the scheduler.
        scheduler.submit(layout::removeAllViews);
    }
}
