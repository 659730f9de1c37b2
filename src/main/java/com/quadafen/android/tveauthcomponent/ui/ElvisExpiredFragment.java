/*
 * Shows the screen for a free preview that has run out: the factory packs a provider and brand
 * name into the arguments, and the view gets its own layout with title, body and optional
 * call-to-action text taken from IsisCopiesManager copies and formatted with those names. It sets
 * a preference flag that this screen was shown and adds social buttons only when the whitelisted
 * provider asks for them. Each resume reports the expiry to the controller's reporter.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;

/**
 * Fragment that will be opened when TVE elvis free preview has expired
 * for some providers
 *
 */
public class ElvisExpiredFragment extends ElvisFinishedFragment {
    private static final String LOG_TAG = ElvisExpiredFragment.class.getSimpleName();

    /**
     * Use this rather than the constructor: values go into the fragment arguments through the
     * inherited prepareBundle, and Android keeps arguments when it re-creates the fragment.
     */
    public static Fragment newInstance(String provider, String brandName) {
        ElvisExpiredFragment fragment = new ElvisExpiredFragment();
        Bundle args = prepareBundle(provider, brandName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.tve_elvis_expired, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Written on every view creation, so it stays true after rotation; the key must match
        // wherever the flag is read.
        prefsHelper.writeBoolean("IS_ENDED_SCREEN_SHOWED", true);

        // The copy is a format string whose two arguments are the provider name, then the brand.
        if (socialText != null) {
            String text = String.format(IsisCopiesManager.INSTANCE.getsfpsEndscreenCalltoaction(), providerName, brand);
            socialText.setText(text);
        }

        TextView titleView = (TextView) view.findViewById(R.id.tve_elvis_termination_title);
        titleView.setText(IsisCopiesManager.INSTANCE.getsfpsEndscreenHeader());

        TextView textView = (TextView) view.findViewById(R.id.tve_elvis_termination_text);
        // Unlike the header, the body copy is formatted with only the provider name.
        textView.setText(String.format(IsisCopiesManager.INSTANCE.getsfpsEndscreenBody(), providerName));

        // Returns null when the id is not in the whitelist, and then no social buttons are set up.
        MvpdExt mvpd = CommonUtils.findProviderById(providerId, controller.environment().getWhitelist());
        if (mvpd != null && mvpd.getElvisFields().isEndServiceDisplaySocial()) {
            initSocialButtons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back to this screen reports the expiry again.
        controller.getReporter().elvisTerminated();
    }

}
