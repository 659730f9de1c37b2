/*
 * Template for screens with one message and one button. Subclasses supply the text through
 * getMessage and may override the button label and the click action. onViewCreated gets the
 * controller from the parent flow fragment and fills the tve_message_screen layout. The click
 * listener captures that same controller, so a click uses the controller that was current when the
 * view was built.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;

/**
 * A screen of the flow with a message and one button, by default "Watch now", which tells the
 * host that the user wants to watch.
 */
abstract class MessageScreenFragment extends Fragment {

    /**
     * Called once per view creation with the parent's controller. Because it is package-private
     * and abstract, only classes in this package can extend the screen.
     */
    abstract String getMessage(PassController controller);

    /**
     * Returns a string resource id, not text; setText(int) resolves it when the view is built.
     */
    int getButtonText() {
        return R.string.tve_watch_now;
    }

    void onButtonClicked(PassController controller) {
        controller.getCallbackHelper().sndWatchNowButtonClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tve_message_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is looked up when the view is created, not in onCreate. The parent must
        // be a TVEAuthFlowFragment, or the cast fails.
        final PassController controller = ((TVEAuthFlowFragment) getParentFragment()).getController();
        ((TextView) view.findViewById(R.id.tve_message_text)).setText(getMessage(controller));
        Button button = (Button) view.findViewById(R.id.tve_message_btn);
        button.setText(getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(controller);
            }
        });
    }
}
