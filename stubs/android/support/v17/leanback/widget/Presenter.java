package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for leanback-v17's Presenter (leanback-v17 is not served): it makes a view for an item
 * and binds and unbinds it. The obfuscated entry points b/a/a, which whatever drives a presenter
 * calls, forward to the real names, so an override under either name runs.
 */
public class Presenter {

    /** The view a presenter made. */
    public static class a_2 {
        public final View x_2;
        public final View view;

        public a_2(View view) {
            this.x_2 = view;
            this.view = view;
        }
    }

    public static class ViewHolder extends a_2 {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public a_2 b(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public void a(a_2 viewHolder, Object item) {
        onBindViewHolder((ViewHolder) viewHolder, item);
    }

    public void a(a_2 viewHolder) {
        onUnbindViewHolder((ViewHolder) viewHolder);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no view");
    }

    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
