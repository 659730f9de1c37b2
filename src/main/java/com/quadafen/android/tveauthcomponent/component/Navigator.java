/*
 * Runs the nested fragment flow of the auth UI. Navigation methods append a step code to flowQueue
 * and, when they show a screen, push its fragment into tve_container through prepareTransaction.
 * prepareTransaction picks the animation set and chooses between add and replace. getScreen treats
 * the last queued step as the current screen, and back, onResume and onDestroy branch on it to
 * call PassController hooks such as cancel, reset, return-to-picker and watch-now. The queue is
 * saved under QUEUE by onSaveInstanceState and rebuilt by onCreate, which must run before
 * showFirstFragment because that method acts only on an empty queue.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.pass.international.TVEInternationalPass;
import com.quadafen.android.tveauthcomponent.ui.ActivationFragment;
import com.quadafen.android.tveauthcomponent.ui.AdobeLoginFragment;
import com.quadafen.android.tveauthcomponent.ui.ElvisExpiredFragment;
import com.quadafen.android.tveauthcomponent.ui.ElvisLoginFragment;
import com.quadafen.android.tveauthcomponent.ui.ElvisSuccessFragment;
import com.quadafen.android.tveauthcomponent.ui.ElvisTerminatedFragment;
import com.quadafen.android.tveauthcomponent.ui.FreePreviewLoginFragment;
import com.quadafen.android.tveauthcomponent.ui.FreePreviewSuccessFragment;
import com.quadafen.android.tveauthcomponent.ui.FullPickerFragment;
import com.quadafen.android.tveauthcomponent.ui.InternationalLoginFragment;
import com.quadafen.android.tveauthcomponent.ui.LogoPickerFragment;
import com.quadafen.android.tveauthcomponent.ui.ProviderNotListedFragment;
import com.quadafen.android.tveauthcomponent.ui.SubscriptionFragment;
import com.quadafen.android.tveauthcomponent.ui.SubscriptionSuccessFragment;
import com.quadafen.android.tveauthcomponent.ui.SuccessFragment;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.ReportingUtils;

import java.util.ArrayDeque;

/**
 * Flow controller
 * @internal
 */
class Navigator implements FragmentLifecycle, FragmentNavigator {
    private static final String LOG_TAG = Navigator.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores flowQueue as an int array and onCreate
     * reads it back.
     */
    static final String QUEUE = "queue";
    /**
     * Step codes kept in flowQueue. getScreen returns 0 for an empty queue, so PICKER_STEP is also
     * what an empty flow reports.
     */
    private final static int PICKER_STEP = 0;
    private final static int LOGIN_PAGE_STEP = 1;
    private final static int SUCCESS_SCREEN_STEP = 2;
    private final static int VIEW_MORE_STEP = 3;
    private final static int DONT_SEE_PROVIDER_STEP = 4;
    private final static int FREEPREVIEW_LOGIN_STEP = 5;
    private final static int FREEPREVIEW_SUCCESS_STEP = 6;
    private final static int ELVIS_LOGIN_STEP = 7;
    private final static int ELVIS_SUCCESS_STEP = 8;
    private final static int ELVIS_TERMINATION_STEP = 9;
    private final static int ELVIS_TERMINATION_FORCED_STEP = 10;
    private final static int SUBSCRIPTION_SCREEN_STEP = 11;
    private final static int SUBSCRIPTION_SUCCESS_STEP =12;
    private final static int ACTIVATION_STEP = 13;

    /**
     * Animation set used for every fragment except ProviderNotListedFragment; attachAnimations
     * picks between the two sets.
     */
    private static final int defaultInAnim = R.animator.tve_frag_in;
    private static final int defaultOutAnim = R.animator.tve_frag_out;
    private static final int defaultPopInAnim = R.animator.tve_frag_pop_in;
    private static final int defaultPopOutAnim = R.animator.tve_frag_pop_out;

    /**
     * Animation set used only when the pushed fragment is a ProviderNotListedFragment.
     */
    private static final int dontSeeInAnim = R.animator.tve_dontsee_frag_in;
    private static final int dontSeeOutAnim = R.animator.tve_dontsee_frag_out;
    private static final int dontSeePopInAnim = R.animator.tve_dontsee_frag_pop_in;
    private static final int dontSeePopOutAnim = R.animator.tve_dontsee_frag_pop_out;

    private FragmentManager nestedFragmentManager;
    private PassController controller;
    private ReportingUtils report;
    private FlowFragment.UiInteractCallback fragmentHelper;
    private boolean isInternational;
    private Activity mActivity;
    /**
     * Step history from head to tail, with the tail as the current screen. back removes the tail
     * only while more than one step remains, so the root step is never dropped there.
     */
    private ArrayDeque<Integer> flowQueue = new ArrayDeque<>();
    /**
     * Set when popBackStack throws IllegalStateException in back; onResume clears it and performs
     * the pop then.
     */
    private boolean isFragmentNeedsToBePopped;

    public Navigator(FragmentManager fragmentManager, PassController controller,
                     FlowFragment.UiInteractCallback fragmentHelper, Activity activity) {
        this.nestedFragmentManager = fragmentManager;
        this.controller = controller;
        this.report = controller.getReporter();
        // Decided once from the pass type; navigateToLogin uses it to choose the login fragment.
        this.isInternational = controller.getPass() instanceof TVEInternationalPass;
        this.fragmentHelper = fragmentHelper;
        this.mActivity = activity;
    }

    /**
     * Appends the saved steps in their saved order, so the last saved step becomes the current
     * screen again.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int[] states = savedInstanceState.getIntArray(QUEUE);
            if (states != null) {
                for (int step : states) {
                    flowQueue.addLast(step);
                }
            }
        }
    }

    public void onResume() {
        // Coming back to the success screen dismisses any dialogs still shown by the helper.
        if (getScreen() == SUCCESS_SCREEN_STEP) {
            controller.getDialogsHelper().dismissAll();
        }
        if (isFragmentNeedsToBePopped) {
            isFragmentNeedsToBePopped = false;
            nestedFragmentManager.popBackStack();
        }
    }

    public void onPause() {

    }

    /**
     * Unboxes the deque head to tail into an int array; for example picker then login is saved as
     * [0, 1], and onCreate re-adds it in that order.
     */
    public void onSaveInstanceState(Bundle outState) {
        int[] ints = new int[flowQueue.size()];
        Integer[] array = new Integer[flowQueue.size()];
        flowQueue.toArray(array);
        for (int i = 0; i < array.length; i++) {
            ints[i] = array[i];
        }
        outState.putIntArray(QUEUE, ints);

    }

    /**
     * Leaving on a step that is not a success step, and not because of a configuration change,
     * counts as cancelling the flow. The queue is cleared in every case.
     */
    public void onDestroy() {
        final int currentScreen = getScreen();
        if (currentScreen != SUCCESS_SCREEN_STEP && currentScreen != FREEPREVIEW_SUCCESS_STEP && currentScreen != ELVIS_SUCCESS_STEP && currentScreen != SUBSCRIPTION_SUCCESS_STEP && !mActivity.isChangingConfigurations()) {
            // While free preview runs, the current provider is set to the free preview provider
            // instead of being cleared, and the token is kept. Otherwise both the provider and the
            // token are nulled.
            if (!controller.isFPWorkingNow()) {
                controller.environment().setCurrentMvpd(null);
                controller.environment().setToken(null);
            } else {
                controller.environment().setCurrentMvpd(Controller.FREE_PREVIEW_MVPD);
            }
            controller.resetFlow();
            controller.loginFlowCancelled();
        }
        flowQueue.clear();
    }

    private void setScreen(int step) {
        flowQueue.addLast(step);
    }

    /**
     * Returns the tail step without removing it. An empty queue logs a warning and returns 0.
     */
    int getScreen() {
        int pickerScreen = 0;
        if (flowQueue.size() > 0) {
            pickerScreen = flowQueue.peekLast();
        } else {
            Log.w(LOG_TAG, "TVE flow queue is empty. Step has been reset to 0(PICKER).");
        }
        return pickerScreen;
    }

    @Override
    public void showFirstFragment(MvpdExt previouslyLoggedInWith) {
        // Acts only on an empty queue, so a queue restored in onCreate is not re-rooted. Branches
        // are tried in order: an explicit previous provider, then an active Elvis session, then a
        // remembered whitelisted provider, then D2C-only mode, then the picker.
        if (flowQueue.size() == 0) {
            MvpdExt lastMVPDLoggedInWith = getLastMVPDLoggedInWith();
            if (previouslyLoggedInWith != null) {
                navigateToSuccess(previouslyLoggedInWith);
            } else if (controller.isElvisWorkingNow()) {
                navigateToElvisSuccess();
            } else if (lastMVPDLoggedInWith != null) {
                // This branch pushes no fragment here; it only hands the provider id to the pass.
                controller.getPass().setSelectedProvider(lastMVPDLoggedInWith.getId()); //at this place we know that provider is wl and doesn't need to be validated
            } else if (controller.getConfig().getMode() == TVEConfiguration.MODE.D2C_ONLY) {
                if (controller.isD2CWorkingNow())
                    navigateToSubscriptionSuccess();
                else
                    navigateToSubscriptionScreen();
            } else {
                navigateToPicker();
            }
        }
    }

    /**
     * Adds the fragment when the container is empty and replaces the current one otherwise. The
     * back-stack entry is unnamed. The transaction is returned uncommitted for the caller to
     * commit.
     */
    private FragmentTransaction prepareTransaction(FragmentTransaction transaction, Fragment fragment, boolean addToBackStack) {
        transaction = attachAnimations(transaction, !(fragment instanceof ProviderNotListedFragment));
        if (nestedFragmentManager.findFragmentById(R.id.tve_container)==null) {
            transaction.add(R.id.tve_container, fragment);
        } else {
            transaction.replace(R.id.tve_container, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return transaction;
    }

    void pushFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = nestedFragmentManager.beginTransaction();
        transaction = prepareTransaction(transaction, fragment, addToBackStack);
        // commitAllowingStateLoss lets a push made after the host's state was saved go through
        // instead of throwing, at the risk of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    private FragmentTransaction attachAnimations(FragmentTransaction transaction, boolean isDefault) {
        if (isDefault) {
            transaction.setCustomAnimations(defaultInAnim, defaultOutAnim, defaultPopInAnim, defaultPopOutAnim);
        } else {
            transaction.setCustomAnimations(dontSeeInAnim, dontSeeOutAnim, dontSeePopInAnim, dontSeePopOutAnim);
        }
        return transaction;
    }

    /**
     * Screens pushed through this overload are added to the back stack, so back can pop them.
     */
    private void pushFragment(Fragment fragment) {
        pushFragment(fragment, true);

    }

    @Override
    public void back() {
        // Does nothing when the nested back stack is empty. Success steps report a watch-now click
        // and return without popping anything. Steps not listed in the switch, such as the full
        // picker or Elvis screens, only pop.
        if (nestedFragmentManager.getBackStackEntryCount() > 0) {
            int currentFlowState = getScreen();
            switch (currentFlowState) {
                case SUCCESS_SCREEN_STEP:
                case ELVIS_SUCCESS_STEP:
                case FREEPREVIEW_SUCCESS_STEP:
                case SUBSCRIPTION_SUCCESS_STEP:
                    controller.getCallbackHelper().sndWatchNowButtonClicked();
                    return;
                case SUBSCRIPTION_SCREEN_STEP:
                    controller.loginFlowCancelled();
                    break;
                case PICKER_STEP:
                    controller.resetFlow();
                    controller.loginFlowCancelled();
                    break;
                case LOGIN_PAGE_STEP:
                    // Clearing the remembered provider makes getLastMVPDLoggedInWith return null,
                    // so showFirstFragment and navigateToLogin no longer treat it as preselected.
                    controller.getPrefs().setLastMVPDLoggedInWith(null);
                    controller.returnToPicker();
                    break;
            }
            // Keeps the root step, so getScreen still names a real screen after popping the first
            // pushed screen.
            if (flowQueue.size() > 1)
                flowQueue.pollLast();

            try {
                nestedFragmentManager.popBackStack();
            } catch (IllegalStateException e) {
                isFragmentNeedsToBePopped = true;
            }

            fragmentHelper.hideKeyboard();
        }
    }

    @Override
    public void navigateToPicker() {
        // The picker is only ever a root screen: it is ignored while any back-stack entry exists
        // and is not added to the back stack itself.
        if (nestedFragmentManager.getBackStackEntryCount() == 0) {
            setScreen(PICKER_STEP);
            pushFragment(LogoPickerFragment.newInstance(), false);
        }
    }

    @Override
    public void navigateToFullPicker() {
        setScreen(VIEW_MORE_STEP);
        pushFragment(FullPickerFragment.newInstance());
    }

    @Override
    public void navigateToLogin(MvpdExt mvpd, String tags) {
        FragmentTransaction transaction;
        Fragment fragmentToHide = null;

        MvpdExt previousselectedProvider = getLastMVPDLoggedInWith();
        // When the chosen provider is the remembered one and the flow has not started, a hidden
        // picker is first added as the root. Login is then pushed above it on the back stack, so
        // back from login has a picker to return to. executePendingTransactions makes that add
        // complete before the login transaction is built.
        if (previousselectedProvider != null && previousselectedProvider.getId().equals(mvpd.getId()) && flowQueue.isEmpty()) {
            transaction = nestedFragmentManager.beginTransaction();
            fragmentToHide = LogoPickerFragment.newInstance();
            setScreen(PICKER_STEP);
            prepareTransaction(transaction, fragmentToHide, false).hide(fragmentToHide).commitAllowingStateLoss();
            nestedFragmentManager.executePendingTransactions();
        }

        setScreen(LOGIN_PAGE_STEP);
        controller.getDialogsHelper().hideWebViewProgressDialog();
        transaction = nestedFragmentManager.beginTransaction();
        // An international pass whose provider standard is not AdobeIntl, compared
        // case-insensitively, gets InternationalLoginFragment. Every other case gets
        // AdobeLoginFragment; for example an international pass with standard "adobeintl" takes
        // the Adobe page.
        Fragment loginPage = isInternational && !mvpd.getStandard().equalsIgnoreCase("AdobeIntl") ? InternationalLoginFragment.newInstance(tags, mvpd) : AdobeLoginFragment.newInstance(tags, mvpd);
        prepareTransaction(transaction, loginPage, true).commitAllowingStateLoss();
        // Clears the hidden flag set on the picker, in its own transaction committed after the
        // login page.
        if (fragmentToHide != null) {
            transaction = nestedFragmentManager.beginTransaction();
            transaction.show(fragmentToHide).commitAllowingStateLoss();
        }
    }

    @Override
    public void navigateToProviderNotListed() {
        setScreen(DONT_SEE_PROVIDER_STEP);
        report.dontSeeProviderPage();
        pushFragment(ProviderNotListedFragment.newInstance());
    }

    @Override
    public void navigateToSuccess(MvpdExt provider) {
        // The step is recorded and the flow finished even when the config turns the success screen
        // off. In that case no fragment is pushed, but getScreen still reports success, so
        // onDestroy does not cancel.
        setScreen(SUCCESS_SCREEN_STEP);
        controller.getDialogsHelper().dismissAll();
        controller.loginFlowFinished();
        if (controller.getConfig().isSuccessScreenAvailable()) {
            pushFragment(SuccessFragment.newInstance(provider));
        }
    }

    @Override
    public void navigateToFpLogin(MvpdExt providerId) {
        setScreen(FREEPREVIEW_LOGIN_STEP);
        pushFragment(FreePreviewLoginFragment.newInstance(providerId));
    }

    @Override
    public void navigateToFpSuccess(String userId, String expirationDate, boolean isD2CPremium) {
        setScreen(FREEPREVIEW_SUCCESS_STEP);
        controller.loginFlowFinished();
        pushFragment(FreePreviewSuccessFragment.newInstance(userId, expirationDate, isD2CPremium));
    }

    @Override
    public void navigateToElvisLogin(MvpdExt providerId) {
        setScreen(ELVIS_LOGIN_STEP);
        pushFragment(ElvisLoginFragment.newInstance(providerId));
    }

    @Override
    public void navigateToElvisSuccess() {
        setScreen(ELVIS_SUCCESS_STEP);
        controller.loginFlowFinished();
        pushFragment(ElvisSuccessFragment.newInstance());
    }

    @Override
    public void navigateToElvisTermination(String providerName, String mvpdSupportPhone) {
        setScreen(ELVIS_TERMINATION_STEP);
        pushFragment(ElvisExpiredFragment.newInstance(providerName, mvpdSupportPhone));
    }

    @Override
    public void navigateToElvisForcedTermination(String providerName, String mvpdSupportPhone) {
        setScreen(ELVIS_TERMINATION_FORCED_STEP);
        pushFragment(ElvisTerminatedFragment.newInstance(providerName, mvpdSupportPhone));
    }

    @Override
    public void navigateToSubscriptionScreen() {
        setScreen(SUBSCRIPTION_SCREEN_STEP);
        // The subscription screen is a root and is not added to the back stack.
        pushFragment(SubscriptionFragment.newInstance(), false);
    }

    @Override
    public void navigateToSubscriptionSuccess() {
        setScreen(SUBSCRIPTION_SUCCESS_STEP);
        controller.getDialogsHelper().dismissAll();
        controller.loginFlowFinished();
        if (controller.getConfig().isSuccessScreenAvailable()) {
            pushFragment(SubscriptionSuccessFragment.newInstance());
        }
    }

    /**
     * Android TV: the registration code to activate on a second screen, as the root of the flow.
     * Like showFirstFragment, it acts only on an empty queue.
     */
    void navigateToActivation(String code) {
        if (flowQueue.size() == 0) {
            setScreen(ACTIVATION_STEP);
            pushFragment(ActivationFragment.newInstance(code), false);
        }
    }

    /**
     * Returns a provider only when the stored id is non-empty and the whitelist is non-null and
     * non-empty; the id is then looked up in the whitelist. Otherwise it returns null.
     */
    MvpdExt getLastMVPDLoggedInWith() {
        String providerID = controller.getPrefs().getLastMVPDLoggedInWith();
        return !TextUtils.isEmpty(providerID) && controller.environment().getWhitelist() != null && !controller.environment().getWhitelist().isEmpty() ? CommonUtils.findProviderById(providerID, controller.environment().getWhitelist()) : null;
    }

}
