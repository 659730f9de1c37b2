package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for leanback-v17's RowPresenter: a presenter whose view holder a subclass creates.
 */
public abstract class bi extends Presenter {

    public static class b_2 extends Presenter.ViewHolder {
        public b_2(View view) {
            super(view);
        }
    }

    /** createRowViewHolder */
    protected abstract b_2 a(ViewGroup parent);

    @Override
    public Presenter.a_2 b(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return a(parent);
    }
}
