/*
 * Base fragment for the special-preview end screens. prepareBundle builds the arguments, and
 * onCreate reads the provider id and name from them. onCreate also takes the controller,
 * preferences and brand from the parent flow fragment. onViewCreated finds the social text view,
 * which initSocialButtons then makes visible. Subclasses must be created with the bundle from
 * prepareBundle and must call super in both lifecycle methods before using these fields.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

/**
 * The end of the special preview, for a provider (id and name in the arguments): subclasses tell
 * why it ended; the social line asks the user to contact the provider.
 */
public abstract class ElvisFinishedFragment extends Fragment {
    static final String PROVIDER_ID = "providerId";
    static final String PROVIDER_NAME = "providerName";

    protected PassController controller;
    protected SharedPreferencesUtils prefsHelper;
    protected TextView socialText;
    protected String providerId;
    protected String providerName;
    protected String brand;

    public static Bundle prepareBundle(String providerId, String providerName) {
        Bundle bundle = new Bundle();
        bundle.putString(PROVIDER_ID, providerId);
        bundle.putString(PROVIDER_NAME, providerName);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a TVEAuthFlowFragment, or this cast throws. Doing this in onCreate
        // sets the fields before any view is created.
        controller = ((TVEAuthFlowFragment) getParentFragment()).getController();
        prefsHelper = controller.getPrefs();
        providerId = getArguments().getString(PROVIDER_ID);
        providerName = getArguments().getString(PROVIDER_NAME);
        brand = controller.getConfig().getBrand();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // socialText is null when a subclass layout lacks this id, and initSocialButtons allows
        // for that.
        socialText = (TextView) view.findViewById(R.id.tve_elvis_social_text);
    }

    /** Shows the social line. */
    protected void initSocialButtons() {
        // Must be called after onViewCreated. Before then socialText is still null, so nothing is
        // shown.
        if (socialText != null) {
            socialText.setVisibility(View.VISIBLE);
        }
    }
}
