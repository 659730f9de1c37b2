/*
 * Holds no action buttons, unlike leanback, whose controls row also shows primary and secondary
 * actions.
 */
package android.support.v17.leanback.widget;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.progressbar.SegmentedProgressBar;

/**
 * Stand-in for leanback-v17's PlaybackControlsRowPresenter: the description presenter's view over
 * the progress bar and the current and total times, which the playback screen sets.
 */
public class ba extends bi {
    private final Presenter description;

    public ba() {
        this(null);
    }

    public ba(Presenter description) {
        this.description = description;
    }

    @Override
    protected bi.b_2 a(ViewGroup parent) {
        LinearLayout controls = new LinearLayout(parent.getContext());
        controls.setOrientation(LinearLayout.VERTICAL);
        Holder holder = new Holder(controls);
        if (description != null) {
            holder.description = description.b(controls);
            controls.addView(holder.description.x_2);
        }
        SegmentedProgressBar progress = new SegmentedProgressBar(parent.getContext());
        progress.setId(R.id.playback_progress);
        progress.setProgressDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.tv_progress_bar_selected));
        controls.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.tv_playback_progress_height)));
        TextView current = new TextView(parent.getContext());
        current.setId(R.id.current_time);
        controls.addView(current);
        TextView total = new TextView(parent.getContext());
        total.setId(R.id.total_time);
        controls.addView(total);
        return holder;
    }

    /** Binds the item's description. */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (description != null) {
            // Binds the item itself; leanback binds the row's getItem() to the description
            // presenter.
            description.a(((Holder) viewHolder).description, item);
        }
    }

    static class Holder extends bi.b_2 {
        Presenter.a_2 description;

        Holder(android.view.View view) {
            super(view);
        }
    }
}
