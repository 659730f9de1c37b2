package com.quadafen.android.me.analytics.omniture.reporting;

import timber.log.Timber;

import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.bento.Bento;
import com.quadafen.android.bento.report.BasicPageReport;
import com.quadafen.android.bento.report.CoreReport;
import com.quadafen.android.bento.report.DeeplinkReport;
import com.quadafen.android.bento.report.FavoritesReport;
import com.quadafen.android.bento.report.NotificationReport;
import com.quadafen.android.bento.report.SearchConversionReport;
import com.quadafen.android.bento.report.SearchReport;
import com.quadafen.android.bento.report.ShareReport;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Attaches custom parameters to analytics reports and sends them to Bento
 */
public class Reporting {

    private final String appLabel;
    /**
     * Stays null until setContext is called; the constructor never sets it.
     */
    private ReportContext context;

    @Inject
    public Reporting(Context c) {
        // The label is read once at construction and never refreshed.
        this.appLabel = c.getString(R.string.app_label);
    }

    /**
     * Report a page view
     *
     * @param obj
     *            - Report Object
     * @param data
     *            - All the values that will be applied to the report
     */
    public void reportPageView(Object obj, HashMap<String, Object> data) {
        // Null or non-CoreReport objects are silently ignored here, unlike reportAction, which
        // passes a message to d.a.a_2.b.
        if (obj != null && obj instanceof CoreReport) {
            send(attachParams(obj, data, true));
        }

    }

    /**
     * Report an action
     *
     * @param obj
     *            - Report Object
     * @param data
     *            - All the values that will be applied to the report
     */
    public void reportAction(Object obj, HashMap<String, Object> data) {


        if (obj != null && obj instanceof CoreReport)
            send(attachParams(obj, data, false));
        else
            Timber.d("Reporting: Report Object was not an instance of CoreReport");
    }

    private void send(CoreReport report) {
        Bento.report(report);
    }

    /**
     * For BasicPageReport the caller's map is changed in place, so data must be non-null there.
     * Other listed report types receive the map as-is. Any other CoreReport subtype comes back
     * with no params attached.
     */
    private CoreReport attachParams(Object obj, HashMap<String, Object> data, boolean isPageview) {
        if (obj instanceof BasicPageReport) {
            if (isPageview) {
                // Page views are flagged under v.pv and carry PAGE_VIEW as v.activity. Actions set
                // v.activity to PAGE_VIEW only.
                data.put(ReportingKeys.PROP_PAGE_VIEW, ReportingKeys.TRUE_FLAG);
                data.put(ReportingKeys.PROP_ACTIVITY, ReportingKeys.PAGE_VIEW);
            } else {
                data.put(ReportingKeys.PROP_ACTIVITY, ReportingKeys.PAGE_VIEW);
            }


            ((BasicPageReport) obj).customParams = data;
        } else if (obj instanceof SearchReport) {
            ((SearchReport) obj).customParams = data;
        } else if (obj instanceof ShareReport) {
            ((ShareReport) obj).customParams = data;
        } else if (obj instanceof NotificationReport) {
            ((NotificationReport) obj).customParams = data;
        } else if (obj instanceof FavoritesReport) {
            ((FavoritesReport) obj).customParams = data;
        } else if (obj instanceof DeeplinkReport) {
            ((DeeplinkReport) obj).customParams = data;
        } else if (obj instanceof SearchConversionReport) {
            ((SearchConversionReport) obj).customParams = data;


        }
        // Both public callers check for CoreReport first, so this cast cannot fail when reached
        // through them.
        return (CoreReport) obj;

    }

    public String getAppLabel() {
        return appLabel;
    }

    public ReportContext getContext() {
        return context;
    }

    public void setContext(ReportContext context) {
        this.context = context;
    }
}
