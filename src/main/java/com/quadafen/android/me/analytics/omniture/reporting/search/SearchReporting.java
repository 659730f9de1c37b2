/*
 * Holds the Reporting instance, supplied by Dagger injection, through which search analytics are
 * sent; it defines no reporting calls.
 */
package com.quadafen.android.me.analytics.omniture.reporting.search;

import com.quadafen.android.me.analytics.omniture.reporting.Reporting;

import javax.inject.Inject;

/**
 * Reports searches and what they lead to.
 */
public class SearchReporting {
    private final Reporting reporting;

    @Inject
    public SearchReporting(Reporting reporting) {
        this.reporting = reporting;
    }
}
