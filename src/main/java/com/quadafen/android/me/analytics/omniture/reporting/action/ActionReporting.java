/*
 * Sends navigation analytics through Reporting. trackSection records a page view named after the
 * section, while trackLiveSection records an action whose name is the navigation-click key and
 * whose page name is the section.
 */
package com.quadafen.android.me.analytics.omniture.reporting.action;

import com.quadafen.android.bento.report.BasicPageReport;
import com.quadafen.android.me.analytics.omniture.reporting.Reporting;
import com.quadafen.android.me.analytics.omniture.reporting.ReportingKeys;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Reports the sections the user opens: a page view per section, and a navigation click for the
 * live section.
 */
public class ActionReporting {
    private final Reporting reporting;

    @Inject
    public ActionReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void trackSection(String section) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(ReportingKeys.PROP_ACTION_PAGE_NAME, section);
        reporting.reportPageView(new BasicPageReport(), data);
    }

    /**
     * Unlike trackSection, this goes out as an action rather than a page view, so it counts as a
     * click and not as a page load.
     */
    public void trackLiveSection(String section) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(ReportingKeys.PROP_ACTION_NAME, ReportingKeys.NAV_CLICK);
        data.put(ReportingKeys.PROP_ACTION_PAGE_NAME, section);
        reporting.reportAction(new BasicPageReport(), data);
    }
}
