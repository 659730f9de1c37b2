/*
 * Base for Hba implementations that holds a status repository and a shared environment, both
 * injected through setters, and decides from them whether a session may start. Subclasses still
 * supply startSession.
 */
package com.quadafen.android.tveauthcomponent.pass.hba;

import android.support.annotation.Nullable;

import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;

public abstract class AbstractHba implements Hba {
    protected HbaStatusRepository hbaStatusRepository;
    protected SharedEnvironment sharedEnvironment;

    public void setHbaStatusRepository(HbaStatusRepository hbaStatusRepository) {
        this.hbaStatusRepository = hbaStatusRepository;
    }

    public void setSharedEnvironment(SharedEnvironment sharedEnvironment) {
        this.sharedEnvironment = sharedEnvironment;
    }

    @Override
    public boolean isSessionCanBeStarted() {
        // True only when a repository is set, no earlier login is recorded and a network provider
        // id exists. An unset repository or environment gives false.
        return hbaStatusRepository != null
                && hbaStatusRepository.wasLoggedIn() == false
                && getNetworkProviderId() != null;
    }

    @Nullable
    protected String getNetworkProviderId() {
        return sharedEnvironment != null ? sharedEnvironment.getNetworkProviderId() : null;
    }
}
