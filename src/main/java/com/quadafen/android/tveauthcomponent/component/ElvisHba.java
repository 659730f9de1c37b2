/*
 * Starts an HBA session through ElvisManager. startSession goes ahead only if the session may
 * start and the network provider id is among the shared environment's special providers; the given
 * listener then receives the checkHba result. Otherwise that listener's onError is called at once,
 * on the caller's thread.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.NonNull;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.pass.hba.AbstractHba;
import com.quadafen.android.tveauthcomponent.pass.hba.HbaStatusRepository;

public class ElvisHba extends AbstractHba {

    private ElvisManager elvisManager;
    private ElvisManager.IElvisListener elvisListener;

    public ElvisHba(SharedEnvironment sharedEnvironment, HbaStatusRepository hbaStatusRepository,
                    @NonNull ElvisManager elvisManager, @NonNull ElvisManager.IElvisListener elvisListener) {
        this.elvisManager = elvisManager;
        this.elvisListener = elvisListener;
        setSharedEnvironment(sharedEnvironment);
        setHbaStatusRepository(hbaStatusRepository);
    }

    @Override
    public void startSession() {
        if (isSessionCanBeStarted() && isIdInList(sharedEnvironment.getNetworkProviderId())) {
            elvisManager.setListener(elvisListener);
            elvisManager.checkHba();
        } else {
            elvisListener.onError();
        }
    }

    boolean isIdInList(@NonNull String id) {
        // The match ignores case; an empty provider list yields false.
        for (MvpdExt mvpdExt : sharedEnvironment.getSpecialProvidersList()) {
            if (id.equalsIgnoreCase(mvpdExt.getId())) {
                return true;
            }
        }
        return false;
    }
}
