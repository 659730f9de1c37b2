/*
 * Ties the sign-in flow together. onCreate takes the shared controller, gives it and
 * SocialMediator the activity, builds the Navigator over the child fragment manager, and registers
 * a local broadcast receiver. onViewCreated then picks the first screen from the arguments.
 * Lifecycle calls are passed on to the Navigator, and a progress observer redraws the overlay
 * while the view exists. The show methods let other code jump to particular screens, and the
 * clickability flag is kept here for screens to query.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.constants.TVEAuthConstants;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.IObservable;
import com.quadafen.android.tveauthcomponent.utils.ProgressDialogUtils;

/**
 * The sign-in flow the host shows (the component hands it through loginFormPrepared). It owns
 * the Navigator of the flow's screens, moves between them on the component's broadcasts (login
 * page, success, subscription success, back, picker) and shows the progress overlay.
 */
public class TVEAuthFlowFragment extends FlowFragment implements FlowFragment.UiInteractCallback {

    /**
     * Set in onCreateView. The progress observer draws into it, and it is registered only after
     * this is set.
     */
    public View fragmentView;
    private Navigator navigator;
    /**
     * Cached in onCreate. The receiver and the lifecycle methods use it, so they depend on
     * onCreate having run.
     */
    private PassController controller;
    /**
     * Starts true and changes only through setButtonsClickability. It is not saved in the instance
     * state, so a recreated fragment starts clickable again.
     */
    private boolean buttonsClickable = true;

    /**
     * Registered in onViewCreated and removed in onDestroyView, so dialog changes only redraw a
     * view that exists.
     */
    private final IObservable.IObserver<ProgressDialogUtils.ProgressDialogs> progressObserver =
            new IObservable.IObserver<ProgressDialogUtils.ProgressDialogs>() {
                @Override
                public void onDataSetChanged(ProgressDialogUtils.ProgressDialogs dialogs) {
                    ProgressDialogUtils.updateDialogView(fragmentView, dialogs);
                }
            };

    /**
     * Registered in onCreate and removed in onDestroy, so broadcasts drive the Navigator only
     * while it exists. Actions not listed here are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TVEAuthConstants.OPEN_LOGIN_PAGE.equals(action)) {
                // The passes name the provider differently (the provider or its id): the one being
                // signed in with is the current one.
                navigator.navigateToLogin(controller.environment().getCurrentMvpd(), intent.getStringExtra("url"));
            } else if (TVEAuthConstants.OPEN_SUCCESS_SCREEN.equals(action)) {
                // getParcelableExtra returns null when the broadcast carries no "mvpd" extra, so
                // the success screen is then given null.
                navigator.navigateToSuccess((MvpdExt) intent.getParcelableExtra("mvpd"));
            } else if (TVEAuthConstants.OPEN_D2C_SUCCESS_SCREEN.equals(action)) {
                navigator.navigateToSubscriptionSuccess();
            } else if (TVEAuthConstants.EXECUTE_TRANSITION_TO_PICKER.equals(action)) {
                navigator.navigateToPicker();
            } else if (TVEAuthConstants.BACK_BUTTON_PRESSED.equals(action)) {
                navigator.back();
            }
        }
    };

    /** Whether the host activity shows the sign-in flow now. */
    public static boolean isAlive(Activity activity) {
        // Only a FragmentActivity has the support fragment manager where the flow is added, so any
        // other activity returns false.
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(TVEAuthConstants.TVE_FRAGMENT_TAG);
        // isAdded keeps a fragment that is still found by tag but no longer added from counting as
        // alive.
        return fragment != null && fragment.isAdded();
    }

    public PassController getController() {
        // Reads the controller from the component singleton each time rather than using the cached
        // field.
        return TVEComponent.getInstance().getController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = getController();
        // The controller receives the activity before the Navigator, which is built with both, is
        // created.
        controller.setActivity(getActivity());
        SocialMediator.getInstance().setFragment(this).with(getActivity());
        navigator = new Navigator(getChildFragmentManager(), controller, this, getActivity());
        // Lets the Navigator restore its own screen state from the saved bundle after recreation.
        navigator.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TVEAuthConstants.OPEN_LOGIN_PAGE);
        filter.addAction(TVEAuthConstants.OPEN_SUCCESS_SCREEN);
        filter.addAction(TVEAuthConstants.OPEN_D2C_SUCCESS_SCREEN);
        filter.addAction(TVEAuthConstants.EXECUTE_TRANSITION_TO_PICKER);
        filter.addAction(TVEAuthConstants.BACK_BUTTON_PRESSED);
        // A LocalBroadcastManager receiver hears only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.tve_container, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after inflation, so fragmentView is set before the observer can fire.
        controller.getDialogsHelper().registerObserver(progressObserver);
        Bundle arguments = getArguments();
        // On Android TV the clientless pass hands over a registration code (see LoginTask).
        String code = arguments != null ? arguments.getString("ClientlessRegistrationCode") : null;
        // A registration code wins over an mvpd. With no arguments at all, showFirstFragment
        // receives null.
        if (code != null) {
            navigator.navigateToActivation(code);
        } else {
            navigator.showFirstFragment(arguments != null ? (MvpdExt) arguments.getParcelable("mvpd") : null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.onResume();
    }

    @Override
    public void onPause() {
        // The Navigator pauses before the fragment does, the reverse of onResume.
        navigator.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigator.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so no dialog update reaches a destroyed view.
        controller.getDialogsHelper().unregisterObserver(progressObserver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no broadcast can reach a Navigator that is being
        // destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        navigator.onDestroy();
        super.onDestroy();
    }

    public void showFullPicker() {
        navigator.navigateToFullPicker();
    }

    public void showProviderNotListed() {
        navigator.navigateToProviderNotListed();
    }

    public void showFreePreviewLogin(MvpdExt mvpd) {
        navigator.navigateToFpLogin(mvpd);
    }

    public void showFreePreviewSuccess(String providerId, String providerName, boolean isActive) {
        navigator.navigateToFpSuccess(providerId, providerName, isActive);
    }

    public void showElvisSuccess() {
        navigator.navigateToElvisSuccess();
    }

    public void showElvisTermination(String providerId, String providerName) {
        navigator.navigateToElvisTermination(providerId, providerName);
    }

    public void showElvisForcedTermination(String providerId, String providerName) {
        navigator.navigateToElvisForcedTermination(providerId, providerName);
    }

    public void setButtonsClickability(boolean clickable) {
        buttonsClickable = clickable;
    }

    public boolean areButtonsClickable() {
        return buttonsClickable;
    }
}
