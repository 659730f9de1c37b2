/*
 * Shows the screen for a free preview that was ended early: the factory packs a provider and brand
 * name into the arguments, and the view gets its own layout with a forced-termination title and
 * body plus optional call-to-action text from IsisCopiesManager copies. It sets its own preference
 * flag that this screen was shown and adds social buttons only when the whitelisted provider asks
 * for them on termination. Each resume reports the forced termination to the controller's
 * reporter.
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
 * Fragment that will be opened when TVE elvis free preview has been terminated
 * for some providers
 *
 */
public class ElvisTerminatedFragment extends ElvisFinishedFragment {

    /**
     * Stores provider and brand in the fragment arguments through the inherited prepareBundle, so
     * they survive re-creation.
     */
    public static Fragment newInstance(String provider, String brandName) {
        ElvisTerminatedFragment fragment = new ElvisTerminatedFragment();
        Bundle args = prepareBundle(provider, brandName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tve_elvis_terminated, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // A key separate from the expiry screen's flag, so each screen can be tracked on its own.
        prefsHelper.writeBoolean("IS_TERMINATED_SCREEN_SHOWED", true);

        // The copy's two format arguments are the provider name, then the brand.
        if (socialText != null) {
            String text = String.format(IsisCopiesManager.INSTANCE.getsfpsTerminatescreenCalltoaction(), providerName, brand);
            socialText.setText(text);
        }

        TextView titleView = (TextView) view.findViewById(R.id.tve_elvis_termination_forced_title);
        TextView textView = (TextView) view.findViewById(R.id.tve_elvis_termination_forced_text);

        // The header copy gets the provider and brand twice, in that order; String.format ignores
        // arguments the copy does not use.
        titleView.setText(String.format(IsisCopiesManager.INSTANCE.getsfpsTerminatescreenHeader(), providerName, brand, providerName, brand));
        // The body copy is set as is, with no formatting.
        textView.setText(IsisCopiesManager.INSTANCE.getsfpsTerminatescreenBody());

        // A provider id missing from the whitelist gives null here and leaves the social buttons
        // off.
        MvpdExt mvpd = CommonUtils.findProviderById(providerId, controller.environment().getWhitelist());

        // Reads the terminated-service setting, not the end-service setting the expiry screen
        // checks.
        if (mvpd != null && mvpd.getElvisFields().isTerminatedServiceDisplaySocial()) {
            initSocialButtons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back here reports the termination again.
        controller.getReporter().elvisForcelyTerminated();
    }
}
