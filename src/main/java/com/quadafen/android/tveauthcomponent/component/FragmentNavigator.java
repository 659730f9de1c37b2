/*
 * Lists the navigation targets of the authentication flow: provider pickers, login and success
 * screens, free-preview and subscription screens, the Elvis login, success and termination
 * screens, showing the first fragment for an MVPD, and going back.
 */
package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;

interface FragmentNavigator {
    void navigateToPicker();
    void navigateToFullPicker();
    void navigateToLogin(MvpdExt mvpd, String message);
    void navigateToSuccess(MvpdExt mvpd);
    void navigateToFpLogin(MvpdExt mvpd);
    void navigateToFpSuccess(String title, String body, boolean isFirstTime);
    void navigateToSubscriptionScreen();
    void navigateToSubscriptionSuccess();
    void navigateToProviderNotListed();
    void navigateToElvisLogin(MvpdExt selectedMvpd);
    void navigateToElvisSuccess();
    void navigateToElvisTermination(String title, String body);
    void navigateToElvisForcedTermination(String title, String body);
    void showFirstFragment(MvpdExt mvpdExt);
    void back();
}
