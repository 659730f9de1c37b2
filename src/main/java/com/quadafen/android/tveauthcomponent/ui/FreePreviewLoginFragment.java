/*
 * Lets a viewer pick a TV provider from an autocomplete list and then start a free preview. The
 * preview starts through a Facebook, Twitter or email login, or, when neither social media nor
 * identity is enabled in the config, through a single button that starts it directly. onCreate
 * builds the click listeners and the sorted provider list, onViewCreated binds them to the
 * inflated views, and onResume restores the provider text and button state. The chosen provider
 * lives in selectedProviderId and selectedProviderName, which the item click sets and the login
 * paths read when handing off to the social mediator, the reporter and the controller. The login
 * buttons are turned off when the field is empty or no longer matches the picked provider.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.facebook.FacebookException;
import com.facebook.widget.LoginButton;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.FPActionListenerAdapter;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.MvpdSocial;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListAdapter;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListItem;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.UiInteractionsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreePreviewLoginFragment extends PreviewLoginFragment {
    private static final String LOG_TAG = FreePreviewLoginFragment.class.getSimpleName();

    /**
     * Alpha is applied together with setEnabled so disabled buttons appear faded; 1.0 restores
     * full opacity.
     */
    private static final float ALPHA_DISABLED = 0.3f;
    private static final float ALPHA_ENABLED = 1.0f;

    /**
     * Set by the email login and read once in onResume, which then skips restoring the provider
     * text and button state and clears the flag.
     */
    private boolean isBrandLogin = false;
    private View fragmentView;

    private AutoCompleteTextView autoCompleteProvider;

    private Button emailBtn;
    private Button twitterBtn;
    private Button kidsLoginBtn;
    private LoginButton facebookSdkButton;

    private AdapterView.OnItemClickListener onItemClickListener;

    private View.OnClickListener twitterLoginListener;
    private View.OnClickListener loginWithBrandListener;
    private ArrayList<TveListItem> socialsListItems;
    private List<MvpdSocial> socials;
    public boolean areButtonsClickable = true; //buttons are clickable by default

    /**
     * Provider chosen in the picker or passed in through the arguments; null until one of those
     * sets it, and the login actions send these values on.
     */
    private String selectedProviderId;
    private String selectedProviderName;

    public static Fragment newInstance(MvpdExt mvpdExt) {
        Fragment result = new FreePreviewLoginFragment();
        result.setArguments(prepareBundle(mvpdExt));
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        twitterLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts only while the parent's areButtonsClickable() allows it, and the
                // click is reported before the mediator is called.
                if (parent.areButtonsClickable()) {
                    sendBroadcast(Method.TWITTER);
                    socialMediator.loginTwitter(selectedProviderId,selectedProviderName);
                }
            }
        };
        loginWithBrandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    socialMediator.loginEmail(selectedProviderId,selectedProviderName);
                    sendBroadcast(Method.BRAND);
                    // Marks that the email login was launched so the next onResume leaves the
                    // entered provider and buttons untouched.
                    isBrandLogin = true;
            }
        };
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this listener parent is the AdapterView argument, which shadows the
                // inherited parent field used elsewhere.
                TveListItem listItem = (TveListItem)parent.getItemAtPosition(position);
                Mvpd mvpd = listItem.getMvpdExt();
                if(mvpd != null) {
                    autoCompleteProvider.setText(mvpd.getDisplayName());

                    MvpdSocial socialObj = getSocial(mvpd.getId(), mvpd.getDisplayName());
                    // An active social entry is looked up again in the whitelist so its whitelist
                    // id and display name are stored; otherwise the item's own values are used,
                    // with the display name standing in as id when the id is null.
                    if (socialObj != null && socialObj.isActive()){
                        MvpdExt ext = CommonUtils.findProviderById(mvpd.getId(), controller.environment().getWhitelist());
                        selectedProviderId = ext.getId();
                        selectedProviderName = ext.getDisplayName();
                        socialMediator.setSelectedProviderActive(true);
                    } else {
                        selectedProviderId = mvpd.getId()==null? mvpd.getDisplayName():mvpd.getId();
                        selectedProviderName = mvpd.getDisplayName();
                        socialMediator.setSelectedProviderActive(false);
                    }

                    // The reporting name is what sendBroadcast later reports, after stripping
                    // ":fps" from it.
                    controller.environment().setReportingName(selectedProviderName);

                    // setText above already fired afterTextChanged while selectedProviderName
                    // still held the earlier pick, which can disable the buttons; enabling them
                    // here, after the fields are updated, turns them back on.
                    if (facebookBtn != null && twitterBtn != null && emailBtn != null){
                        enableButtons();
                    }
                }

                // Clearing focus and hiding the keyboard closes the input once a provider is
                // picked.
                parent.clearFocus();
                UiInteractionsUtils.hideVirtualKeyboard(fragmentView.getContext(), fragmentView.getWindowToken());
            }
        };

        // A provider handed in through the arguments is preselected and marked active, so onResume
        // fills the field and enables the buttons on first display.
        if (mvpd != null){
            selectedProviderId = mvpd.getId();
            selectedProviderName = mvpd.getDisplayName();
            controller.environment().setReportingName(selectedProviderName);
            socialMediator.setSelectedProviderActive(true);
        }

        socialsListItems = new ArrayList<TveListItem>();

        // Sorted by MvpdSocial's natural order, and the list items are built in that same order,
        // so adapter positions follow the sorted list.
        socials = controller.environment().getAllProviders();
        Collections.sort(socials);

        for (MvpdSocial mvpdSocial: socials){
            socialsListItems.add(mvpdSocial.convertToListItem());
        }

        socialMediator.setSpecialPreview(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView");

        fragmentView = inflater.inflate(R.layout.tve_fp_login, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        kidsLoginBtn = (Button) fragmentView.findViewById(R.id.tve_fp_no_social_btn);
        emailBtn = (Button) fragmentView.findViewById(R.id.tve_fp_email_btn);
        twitterBtn = (Button) fragmentView.findViewById(R.id.tve_fp_twitter_btn);
        facebookBtn = (Button) fragmentView.findViewById(R.id.tve_fp_fb_btn);
        facebookSdkButton = (LoginButton) fragmentView.findViewById(R.id.tve_fb_login_btn);

        // Social buttons are wired only when social media or identity is enabled; otherwise they
        // are hidden and the kids button starts the preview directly.
        if(controller.getConfig().isSocialMediaAvailable() || controller.getConfig().isIdentityActive()) {
            facebookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcast(Method.FACEBOOK);
                    // With a stored access token and isTVEFBLoginRequired set, a dialog is shown;
                    // without a token, or with that flag off, the hidden SDK button is clicked to
                    // run the Facebook login.
                    if(!(getAccessToken() == null || getAccessToken().isEmpty()) && isTVEFBLoginRequired) {
                        showFacebookLoginDialog();
                    } else {
                        facebookSdkButton.performClick();
                    }
                    // The current selection is copied into the mediator on each tap, after the
                    // login has been started.
                    socialMediator.setSelectedProviderId(selectedProviderId);
                    socialMediator.setSelectedProviderName(selectedProviderName);
                }
            });

            FragmentManager fm = getActivity().getSupportFragmentManager();
            //Facebook login results are delivered to the activity's first fragment.
            facebookSdkButton.setFragment(fm.getFragments().get(0));
            String[] permissions;
            // The identity config gives a comma-separated string split without trimming, so "a,b"
            // yields two permissions and "a, b" keeps the leading space on the second; otherwise
            // the list comes from a string-array resource.
            if(controller.getConfig().isIdentityActive()) {
                permissions = controller.getConfig().getIdentityFBPermissions().split(",");
            } else {
                permissions = getResources().getStringArray(R.array.tve_facebook_permissions);
            }
            facebookSdkButton.setReadPermissions(permissions);
            facebookSdkButton.setOnErrorListener(new LoginButton.OnErrorListener() {
                @Override
                public void onError(FacebookException e) {
                    Log.d(LOG_TAG, "FB; error", e);
                }
            });

            twitterBtn.setOnClickListener(twitterLoginListener);

            emailBtn.setOnClickListener(loginWithBrandListener);

        } else {
            hideSocialButtons();

            // Read once here and captured by the callback below, which needs the enclosing flow
            // fragment to show the success screen; the cast requires the parent fragment to be a
            // TVEAuthFlowFragment.
            final TVEAuthFlowFragment controllerFragment = (TVEAuthFlowFragment) getParentFragment();

            kidsLoginBtn.setVisibility(View.VISIBLE);
            kidsLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress indicator shown here is hidden again in onPause.
                    controller.showProgress();
                    //Set the reporting provider name
                    controller.environment().setReportingName(selectedProviderName);
                    controller.startFreePreview(null, new FPActionListenerAdapter(){
                        @Override
                        public void onActionCompleted(int status) {
                            // The callback does not look at status: any completion reports login
                            // success to the pass listener and opens the success screen with the
                            // current selection and its active flag.
                            controller.getPass().getPassLoginListener().onLoginSuccess();
                            controllerFragment.showFreePreviewSuccess(selectedProviderId, selectedProviderName, socialMediator.getSelectedProviderIsActive());
                        }
                    });
                }
            });
        }


        TextView loginTitle = (TextView) fragmentView.findViewById(R.id.tve_fp_login_title);
        if (loginTitle != null){
            // The free preview duration divided by 3600 fills the title's format argument, e.g.
            // 7200 gives 2.
            loginTitle.setText(String.format(getResources().getString(R.string.tve_fp_login_title), controller.environment().getFpDuration()/3600));
        }

        autoCompleteProvider = (AutoCompleteTextView)fragmentView.findViewById(R.id.fp_provider_search);
        TveListAdapter listAdapter = new TveListAdapter(getActivity(), R.layout.tve_bf_full_picker_item, socialsListItems, true);

        if (autoCompleteProvider != null){
            autoCompleteProvider.setAdapter(listAdapter);
            // A threshold of 1 makes suggestions appear after the first typed character.
            autoCompleteProvider.setThreshold(1);
            autoCompleteProvider.setOnItemClickListener(onItemClickListener);
            autoCompleteProvider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AutoCompleteTextView completeTextView = (AutoCompleteTextView)v;
                    completeTextView.showDropDown();
                    // Returning false lets the touch continue to the view's own handling, so the
                    // field still takes focus and places the cursor after the dropdown is forced
                    // open.
                    return false;
                }
            });
            autoCompleteProvider.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // && binds tighter than ||, so buttons turn off when the text is empty, or
                    // when a provider was picked and the text no longer equals its name; e.g. with
                    // "Acme" selected, editing to "Acm" disables them, while with no selection
                    // only an empty field does.
                    if (s.toString().length() == 0 || selectedProviderName != null && !s.toString().equals(selectedProviderName)){
                        disableButtons();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an email login the flag is cleared and nothing else changes, so what the user
        // entered stays as it was.
        if(isBrandLogin) {
            isBrandLogin = false;
        }else if (selectedProviderId != null && selectedProviderName != null){
            // The field is refilled from the matching social entry's name, or emptied when none
            // matches; setText can fire the text watcher and disable the buttons, which
            // enableButtons then turns back on.
            MvpdSocial mvpdSocial = getSocial(selectedProviderId, selectedProviderName);
            autoCompleteProvider.setText(mvpdSocial!=null?mvpdSocial.getName():"");
            enableButtons();
        } else if ("".equals(autoCompleteProvider.getText().toString()) && facebookBtn != null && twitterBtn != null && emailBtn != null){
            disableButtons();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // fragmentView is still set here because onDestroyView, which clears it, runs after
        // onPause.
        UiInteractionsUtils.hideVirtualKeyboard(getActivity(), fragmentView.getWindowToken());
        // Ends any progress shown by the kids button when the screen goes to the background.
        controller.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(LOG_TAG, "onDestroyView()");
        fragmentView = null;
    }

    /**
     * Linear scan returning the first provider whose id or name equals the given one ignoring
     * case; id is tried before name for each entry, and null comes back when nothing matches or
     * both arguments are null.
     */
    private MvpdSocial getSocial(String id, String name){
        MvpdSocial mvpdSocial = null;
        for (MvpdSocial mvpdNext: socials){
            if ((id != null && id.equalsIgnoreCase(mvpdNext.getId()))
                    || (name != null && name.equalsIgnoreCase(mvpdNext.getName()))){
                mvpdSocial = mvpdNext;
                break;
            }
        }

        return mvpdSocial;
    }

    /**
     * Reports the login method with every ":fps" removed from the reporting name, e.g. "Acme:fps"
     * becomes "Acme"; a null reporting name would throw here.
     */
    private void sendBroadcast(PreviewLoginFragment.Method loginMethod){
        String reportingName = controller.environment().getReportingName();
        controller.getReporter().freePreviewLoginMethod(loginMethod.name(),reportingName.replaceAll(":fps",""));
    }

    /**
     * Hide the social buttons when social login is unavailable, so the button of the KIDS Mode can be shown.
     */
    private void hideSocialButtons() {
        facebookBtn.setVisibility(View.GONE);
        twitterBtn.setVisibility(View.GONE);
        emailBtn.setVisibility(View.GONE);
    }

    /**
     * Turns off and fades all four buttons together; enableButtons is its exact reverse.
     */
    private void disableButtons(){
        facebookBtn.setEnabled(false);
        twitterBtn.setEnabled(false);
        emailBtn.setEnabled(false);
        kidsLoginBtn.setEnabled(false);
        facebookBtn.setAlpha(ALPHA_DISABLED);
        twitterBtn.setAlpha(ALPHA_DISABLED);
        emailBtn.setAlpha(ALPHA_DISABLED);
        kidsLoginBtn.setAlpha(ALPHA_DISABLED);
    }

    private void enableButtons(){
        facebookBtn.setEnabled(true);
        twitterBtn.setEnabled(true);
        emailBtn.setEnabled(true);
        kidsLoginBtn.setEnabled(true);
        facebookBtn.setAlpha(ALPHA_ENABLED);
        twitterBtn.setAlpha(ALPHA_ENABLED);
        emailBtn.setAlpha(ALPHA_ENABLED);
        kidsLoginBtn.setAlpha(ALPHA_ENABLED);
    }

    public void setAreButtonsClickable(boolean areClickable) { areButtonsClickable = areClickable; }

}
