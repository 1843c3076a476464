package com.milavia.report.sdk;

/**
 * Stand-in for the report SDK's listener type, which FunReportConfig carries.
 */
public interface ReportListener {
}
