/*
 * Holds one report suite name, set only through the nested Builder because the object has no
 * setter. Reporting keeps one of these through setContext and getContext, and build reads the
 * builder's current value.
 */
package com.quadafen.android.me.analytics.omniture.reporting;

public class ReportContext {
    private String reportSuite;

    private ReportContext(Builder builder) {
        this.reportSuite = builder.reportSuite;
    }

    public String getReportSuite() {
        return reportSuite;
    }


    public static final class Builder {
        private String reportSuite;

        public Builder() {
        }

        public Builder setReportSuite(String val) {
            reportSuite = val;
            return this;
        }

        public ReportContext build() {
            return new ReportContext(this);
        }
    }
}
