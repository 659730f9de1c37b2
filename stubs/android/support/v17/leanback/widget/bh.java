package android.support.v17.leanback.widget;

import android.view.View;

/**
 * Stand-in for leanback-v17's RowHeaderPresenter: presents a row's header.
 */
public class bh extends Presenter {

    public static class a_2 extends Presenter.ViewHolder {
        public a_2(View view) {
            super(view);
        }
    }

    /** onSelectLevelChanged: the stand-in has no select levels, so nothing calls it. */
    protected void a(bh.a_2 viewHolder) {
    }
}
