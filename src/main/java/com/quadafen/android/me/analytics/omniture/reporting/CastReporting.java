/*
 * Turns cast events into analytics actions. Each public method sends one action name through the
 * shared Reporting under the action-name key, with a fresh empty page report.
 */
package com.quadafen.android.me.analytics.omniture.reporting;

import com.quadafen.android.bento.report.BasicPageReport;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Reports the cast actions: a device picked in the chooser, and a disconnect.
 */
public class CastReporting {
    private final Reporting reporting;

    @Inject
    public CastReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void reportDeviceSelected() {
        reportAction("CastDeviceSelected");
    }

    public void reportDisconnect() {
        reportAction("CastDisconnect");
    }

    private void reportAction(String action) {
        // A new map per call, so one report's data never carries into the next.
        HashMap<String, Object> data = new HashMap<>();
        data.put(ReportingKeys.PROP_ACTION_NAME, action);
        reporting.reportAction(new BasicPageReport(), data);
    }
}
