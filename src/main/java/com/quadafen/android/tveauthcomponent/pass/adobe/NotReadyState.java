package com.quadafen.android.tveauthcomponent.pass.adobe;

import android.util.Log;

import com.quadafen.android.tveauthcomponent.component.ApiController;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.utils.Measurer;

import java.util.concurrent.CountDownLatch;

/**
 * Waits for the requestor to be set. Then the pass is ready, and when it is the component's own
 * pass, once the free preview and special preview have made their first checks (off the main
 * thread), the first status check runs, or the home-based sign-in when it may start.
 */
class NotReadyState extends State {

    NotReadyState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }

    @Override
    public void setRequestorComplete(int status) {
        controller.getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_ACCESSENABLER);
        if (status != 1) {
            controller.sendError(new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                    "TVE component not initialized.")
                    .setLocalizedMessage(controller.getCommonMessage())
                    .build());
            controller.resetInitialization();
            return;
        }
        pass.setState(pass.getReadyState());
        if (controller.getPass() != pass) {
            // The pass serves another one (international Adobe providers), which runs the checks.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                CountDownLatch latch = controller.getFirstCheckLatch();
                try {
                    if (latch != null) {
                        latch.await();
                    }
                } catch (InterruptedException e) {
                    Log.e(tag, "Interrupted while waiting for the first checks", e);
                }
                if (controller.getElvisHba() != null && controller.getElvisHba().isSessionCanBeStarted()) {
                    controller.getElvisHba().startSession();
                } else {
                    controller.doInitialCheck();
                }
            }
        }).start();
    }
}
