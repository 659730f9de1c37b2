package android.support.v17.leanback.widget;

import android.view.ViewGroup;

/**
 * Stand-in for leanback-v17's VerticalGridPresenter: a grid of items. Its data is an
 * ArrayObjectAdapter, which the grid shows. Focus zoom, dimming and shadows are not drawn.
 */
public class bx extends Presenter {
    public static class b_2 extends Presenter.ViewHolder {
        private final VerticalGridView gridView;

        public b_2(VerticalGridView gridView) {
            super(gridView);
            this.gridView = gridView;
        }

        /** getGridView */
        public VerticalGridView a() {
            return gridView;
        }
    }

    public bx(int focusZoomFactor, boolean useFocusDimmer) {
    }

    /** setShadowEnabled: the stand-in draws no shadows. */
    public void c(boolean enabled) {
    }

    /** createGridViewHolder */
    protected b_2 c(ViewGroup parent) {
        return new b_2(new VerticalGridView(parent.getContext()));
    }

    /** onCreateViewHolder, with the grid's shadow options set up. */
    public b_2 a(ViewGroup parent) {
        createShadowOverlayOptions();
        return c(parent);
    }

    @Override
    public Presenter.a_2 b(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object data) {
        ((b_2) viewHolder).a().setAdapter((ArrayObjectAdapter) data);
    }

    /** The options of the items' shadows. */
    protected bm.b_2 createShadowOverlayOptions() {
        return new bm.b_2();
    }
}
