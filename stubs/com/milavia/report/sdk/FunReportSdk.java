package com.milavia.report.sdk;

/**
 * Stand-in for the report SDK (a reporting service that isn't served). Reporting is enabled once
 * it has been set up with a config, and that flag is what gates the app's ads.
 */
public class FunReportSdk {
    private static final FunReportSdk INSTANCE = new FunReportSdk();

    private FunReportConfig config;

    public static FunReportSdk getInstance() {
        return INSTANCE;
    }

    public void init(FunReportConfig config) {
        this.config = config;
    }

    public boolean isEnabled() {
        return config != null;
    }
}
