package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;

/**
 * The sign-in succeeded: the provider's name, and watch now.
 */
public class SuccessFragment extends MessageScreenFragment {

    public static Fragment newInstance(MvpdExt mvpd) {
        Fragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable("mvpd", mvpd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getMessage(PassController controller) {
        MvpdExt mvpd = getArguments().getParcelable("mvpd");
        // A sign-in with a provider the list doesn't hold has no name to show.
        return mvpd == null ? getString(R.string.tve_success_text_unknown)
                : getString(R.string.tve_success_text, mvpd.getDisplayName());
    }
}
