/*
 * Shows the controller's picker list as a logo grid, with a button below it that either opens the
 * parent TVEAuthFlowFragment's full picker or reports a provider as not listed. The layout sits
 * inside a FrameLayout that this fragment owns. That lets onConfigurationChanged swap in the
 * layout for the new configuration and rerun onViewCreated, which wires the button, grid and
 * footer again. Between onResume and onPause, a countdown timer runs on that view while the
 * controller reports FP as working.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.FreePreviewCountdownTimer;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveGridAdapter;
import com.quadafen.android.tveauthcomponent.ui.widget.TVEGridView;
import com.quadafen.android.tveauthcomponent.ui.widget.TVETextView;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

public class LogoPickerFragment extends PickerFragment {

    private static final String LOG_TAG = LogoPickerFragment.class.getSimpleName();

    private FrameLayout mFragmentViewContainer;
    private SharedPreferencesUtils prefsHelper;
    FreePreviewCountdownTimer timer;

    public static Fragment newInstance() {
        return new LogoPickerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsHelper = controller.getPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(LOG_TAG, "onCreateView()");
        // Returning this container instead of the layout root lets a configuration change replace
        // its children while the fragment keeps the same view.
        mFragmentViewContainer = new FrameLayout(inflater.getContext());
        mFragmentViewContainer.setLayoutParams(new FrameLayout.
                LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // With attachToRoot true, inflate returns the container, so fragmentView is the
        // FrameLayout itself.
        fragmentView = inflater.inflate(R.layout.tve_bf_picker, mFragmentViewContainer, true);
        return mFragmentViewContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewCreated()");
        Button viewAllProvidersBtn = (Button) view.findViewById(R.id.tve_view_all_providers_btn);
        // Clicks cast getParentFragment() to TVEAuthFlowFragment, so this fragment must sit inside
        // one.
        viewAllProvidersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TVEAuthFlowFragment) getParentFragment()).showFullPicker();
            }
        });
        TVETextView infoBar = (TVETextView) view.findViewById(R.id.tve_info_bar_text);

        if (infoBar != null) {
            infoBar.setText(IsisCopiesManager.INSTANCE.getbfPickerInfobar());
        }

        TVEGridView pickerGrid = (TVEGridView) view.findViewById(R.id.tve_picker_grid);

        int mvpdListSize = controller.environment().getPickerList().size();
        TveGridAdapter.PickerType pickerType = CommonUtils.getPickerType(getActivity());
        TveGridAdapter gridAdapter = new TveGridAdapter(getActivity(), R.layout.tve_bf_grid_item,
                convertList(controller.environment().getPickerList()), pickerType);

        // With fewer than 12 entries, the grid resizes itself for the entry count and picker type.
        if (mvpdListSize < 12) {
            adaptPicker(pickerGrid, mvpdListSize, pickerType);
        }

        // With at most 12 whitelisted providers, the button moves below the header, offset by the
        // height a 12-slot grid would take, and switches to the not-listed action. Example: 3
        // columns give 4 rows, so height = padding + 3 spacings + 4 item heights; 5 columns give 2
        // rows by integer division.
        if (controller.environment().getWhitelist().size() <= 12) {
            int rows = 12 / pickerGrid.getNumOfColumns();
            float pickerHeight = pickerGrid.getPaddingTop() + pickerGrid.getPaddingBottom() +
                    getResources().getDimension(R.dimen.tve_picker_vertical_spacing) * (rows - 1)
                    + rows * getResources().getDimension(R.dimen.tve_picker_grid_item_height);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewAllProvidersBtn.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.tve_header_container);
            lp.setMargins(lp.leftMargin, (int) pickerHeight, lp.rightMargin, lp.bottomMargin);
            viewAllProvidersBtn.setLayoutParams(lp);
            viewAllProvidersBtn.setText(dontSeeCopy);
            viewAllProvidersBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProviderNotListedPressed();
                }
            });
        } else {
            // Otherwise the button keeps its layout position and full-picker action and is only
            // made visible.
            viewAllProvidersBtn.setVisibility(View.VISIBLE);
        }

        pickerGrid.setAdapter(gridAdapter);
        pickerGrid.setOnItemClickListener(mvpdClickListener);
        // initFooter reads views through getView(), so the footer is added only after the view
        // exists.
        if (controller.environment().isFPAvailable())
            addFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.hideProgress();
        if (controller.isFPWorkingNow()) {
            // The timer is bound to fragmentView; onPause cancels and clears it, so each resume
            // with FP working starts a single new timer.
            timer = new FreePreviewCountdownTimer(fragmentView, controller);
            timer.start();
        }
        controller.showElvisFinishScreen(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old layout is dropped and the new configuration's layout is inflated into the same
        // container; getView() still returns that container, so onViewCreated finds the fresh
        // views.
        mFragmentViewContainer.removeAllViews();
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.tve_bf_picker, mFragmentViewContainer, true);
        onViewCreated(getView(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(LOG_TAG, "onDestroyView()");
        // onCreateView sets it again when a new view is created.
        fragmentView = null;
    }

    @Override
    public void onProviderNotListedPressed() {
        super.onProviderNotListedPressed();

    }

    void adaptPicker(TVEGridView pickerGrid, int mvpdListSize, TveGridAdapter.PickerType
            pickerType) {
        pickerGrid.adaptLayout(mvpdListSize, pickerType);

    }

    void addFooter() {
        // A new manager is built per call from the controller's FP manager and config, so no
        // footer state carries over between layouts.
        UiFooterManager frooterManager = new UiFooterManager(controller.getFpManager(), controller.getConfig());
        frooterManager.initFooter(this, UiFooterManager.Screen.PICKER);
    }
}
