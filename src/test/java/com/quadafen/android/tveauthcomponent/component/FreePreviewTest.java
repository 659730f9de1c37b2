/*
 * Shares one started component across ordered steps, as in the other sign-in tests: the static
 * host is started once and the name prefixes fix the order. The first step starts the preview from
 * the picker's footer, the second uses the preview's token, and the third stops the preview on the
 * server for this device. The component then meets that stop on its next token request. Views
 * appear through fragments, so each lookup first waits with TVEHost.await until the view exists.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.error.TVEException;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The free preview as a host app's user takes it: offered in the picker's footer, started
 * without a social account once the user names a provider, giving the preview's token, and refused once the back end says it
 * has run out.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreePreviewTest {
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            TVEHost.serve();
            host = TVEHost.start("US");
        }
    }

    @Test
    public void a_thePickersFooterStartsTheFreePreview() throws Exception {
        // The preview manager starts as READY before the user does anything.
        assertSame(FPState.READY, TVEComponent.getInstance().getController().getFpManager().getState());
        FragmentActivity activity = host.showSignInForm();
        TVEHost.await(() -> activity.findViewById(R.id.tve_fp_start_button) != null);
        activity.findViewById(R.id.tve_fp_start_button).performClick();
        TVEHost.await(() -> activity.findViewById(R.id.fp_provider_search) != null);
        View start = activity.findViewById(R.id.tve_fp_no_social_btn);
        // The start button stays disabled until a provider has been chosen from the suggestions.
        assertFalse(start.isEnabled());
        AutoCompleteTextView provider = activity.findViewById(R.id.fp_provider_search);
        // onItemClick needs an AdapterView; a ListView set to the search field's own adapter
        // supplies it, and position 1 selects the second suggestion.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(provider.getAdapter());
        provider.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        assertTrue(start.isEnabled());
        start.performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
        assertTrue(host.subscriber.getFreePreviewRemainedTime() > 14000);
        TVEHost.await(() -> activity.findViewById(R.id.tve_message_text) != null);
        assertEquals("Your free preview with Small Cable has started.",
                ((TextView) activity.findViewById(R.id.tve_message_text)).getText().toString());
    }

    @Test
    public void b_thePreviewsTokenPlays() throws Exception {
        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("fp-"));
    }

    @Test
    public void c_aPreviewThatRanOutIsNotAuthorized() throws Exception {
        // The preview is tracked per device, by the device's ANDROID_ID, so that value keys the
        // stop request.
        String device = Settings.Secure.getString(TVEComponent.getInstance().getController().getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(200, TVEHost.post("/tve/freepreview/stop?deviceId=" + device));

        TVEComponent.getInstance().getMediaToken(host);
        // The stopped preview shows up on the component's side only through this token request,
        // which fails and moves the manager to EXPIRED.
        host.await("errorHappened");
        assertSame(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, host.error.getCode());
        assertSame(FPState.EXPIRED, TVEComponent.getInstance().getController().getFpManager().getState());

        // The picker's footer says that the preview has ended.
        FragmentActivity activity = host.showSignInForm();
        // Waits for the text to be shown, not just present, since the footer may hold it while it
        // is hidden.
        TVEHost.await(() -> activity.findViewById(R.id.tve_fp_footer_expired_text) != null
                && activity.findViewById(R.id.tve_fp_footer_expired_text).isShown());
        assertFalse(((TextView) activity.findViewById(R.id.tve_fp_footer_expired_text)).getText().toString().isEmpty());
    }
}
