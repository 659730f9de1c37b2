/*
 * Shows header and body copy plus the registration code taken from the arguments, and polls the
 * clientless pass by calling initiateLogin while the fragment is resumed. onResume schedules the
 * first poll five seconds out. Each poll reschedules itself only while the pass is still in its
 * login flow, and onPause removes any pending poll. Polling therefore stops when the fragment
 * leaves the screen or the flow ends.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.pass.clientless.TVEClientlessPass;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;

/**
 * Android TV sign-in: the registration code that the user activates on a second screen. While it
 * shows, the pass is asked every few seconds whether the code has been activated, until the
 * sign-in completes.
 */
public class ActivationFragment extends Fragment {
    private static final long POLL_INTERVAL_MS = 5000;
    private static final String CODE = "code";

    /**
     * Bound to the main looper, so polls run on the UI thread, where the parent fragment can be
     * read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Assumes the parent fragment is a TVEAuthFlowFragment and the controller's pass is a
            // TVEClientlessPass; if either is not, the cast throws ClassCastException.
            TVEClientlessPass pass = (TVEClientlessPass) ((TVEAuthFlowFragment) getParentFragment()).getController().getPass();
            // Once the pass leaves the login flow, the runnable does not repost itself, and
            // polling stays off until the next onResume.
            if (pass.isLoginFlow()) {
                pass.initiateLogin();
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    /**
     * The code travels in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static Fragment newInstance(String code) {
        ActivationFragment fragment = new ActivationFragment();
        Bundle args = new Bundle();
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.tve_activation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        ((TextView) view.findViewById(R.id.tve_activation_header)).setText(IsisCopiesManager.INSTANCE.getClientlessActivationHeader());
        ((TextView) view.findViewById(R.id.tve_activation_body)).setText(IsisCopiesManager.INSTANCE.getClientlessActivationBody());
        ((TextView) view.findViewById(R.id.tve_activation_code)).setText(getArguments().getString(CODE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first check runs five seconds after resume, not at once, and every resume after a
        // pause starts a fresh five-second wait.
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        // Drops any queued poll, so initiateLogin is not called while the fragment is paused.
        handler.removeCallbacks(poll);
        super.onPause();
    }
}
