/*
 * Shows all whitelisted providers, followed by a "don't see your provider" entry, in a list and a
 * search field that share one adapter. The layout is inflated into a FrameLayout kept as the
 * fragment's root, so onConfigurationChanged can swap in a fresh layout and rerun onViewCreated on
 * that same root. On devices without a hardware keyboard the search field hands focus to the list
 * and hides the header while it has focus. The scroll listener turns fast scrolling on only when
 * the list overflows its visible area.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListAdapter;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListItem;
import com.quadafen.android.tveauthcomponent.ui.widget.TVEEditText;
import com.quadafen.android.tveauthcomponent.ui.widget.TVETextView;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;

import java.util.List;

public class FullPickerFragment extends PickerFragment {
    private static final String LOG_TAG = FullPickerFragment.class.getSimpleName();

    private View fragmentView;
    private FrameLayout mFragmentViewContainer;

    public static Fragment newInstance() {
        return new FullPickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");
        // The container stays the root across configuration changes, letting the layout inside it
        // be replaced without replacing the fragment view.
        mFragmentViewContainer = new FrameLayout(inflater.getContext());
        fragmentView = inflater.inflate(R.layout.tve_bf_full_picker, mFragmentViewContainer, true);
        return mFragmentViewContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<TveListItem> listItems= convertList(controller.environment().getWhitelist());

        // Appended last, so it sits at the bottom of both the list and the search suggestions.
        listItems.add(getDontSeeYourProviderItem());

        // One adapter serves both the search field and the list, so both show the same items.
        TveListAdapter tveListAdapter = new TveListAdapter(getActivity(), R.layout.tve_bf_full_picker_item, listItems, false);

        searchField.setAdapter(tveListAdapter);

        TVETextView mvpdInfoBarView = (TVETextView)view.findViewById(R.id.tve_info_bar_text);

        if(mvpdInfoBarView != null) {
            mvpdInfoBarView.setText(IsisCopiesManager.INSTANCE.getbfPickerInfobar());
        }

        final ListView pickerList = ((ListView) view.findViewById(R.id.tve_full_picker));
        pickerList.setOnItemClickListener(mvpdClickListener);
        pickerList.setOnScrollListener(scrollListener);
        pickerList.setAdapter(tveListAdapter);

        Button dontSeeYourProviderBtn = (Button) view.findViewById(R.id.tve_dont_see_provider_btn);
        dontSeeYourProviderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProviderNotListedPressed();
            }
        });
        final View header = view.findViewById(R.id.tve_header_container);

        // KEYBOARD_NOKEYS means no hardware keyboard; only then is focus redirected to the list
        // and the header toggled.
        if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
            searchField.setInterceptor(new TVEEditText.TVEInterceptFocus() {
                @Override
                public void intercept() {
                    pickerList.requestFocus();
                }
            });
            searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(LOG_TAG, "onFocusChange()");
                    if (hasFocus) {
                        // The header is hidden while the search field has focus and shown again
                        // when focus leaves.
                        header.setVisibility(View.GONE);
                    } else {
                        header.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Old views are cleared before re-inflating so the container holds a single layout;
        // onViewCreated then rebinds everything on the container, with null as there is no saved
        // state to restore.
        mFragmentViewContainer.removeAllViews();
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.tve_bf_full_picker, mFragmentViewContainer, true);
        onViewCreated(getView(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(LOG_TAG, "onDestroyView()");
        fragmentView = null;
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // E.g. 8 visible of 40 items turns fast scroll on, 10 of 10 turns it off; the
            // isFastScrollAlwaysVisible check avoids repeating the calls on every scroll callback.
            if(visibleItemCount < totalItemCount) {
                if(!view.isFastScrollAlwaysVisible()) {
                    view.setFastScrollEnabled(true);
                    view.setFastScrollAlwaysVisible(true);
                }
            } else {
                if(view.isFastScrollAlwaysVisible()) {
                    view.setFastScrollAlwaysVisible(false);
                    view.setFastScrollEnabled(false);
                }
            }
        }
    };
}
