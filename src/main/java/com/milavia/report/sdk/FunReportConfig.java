/*
 * Holds reporting settings that can only be created through the nested Builder. Setters fill the
 * builder, and build() checks the required values before copying every field into a new config
 * that exposes only getters. Context, a non-empty token and a non-zero appVersionCode are
 * required. Secret, extra, listener, debug and crash reporting are optional and default to null or
 * false.
 */
package com.milavia.report.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 上报配置
 */
public class FunReportConfig {

    private int appVersionCode;
    private String appSecret;
    private ReportListener listener;
    private String token;
    private String extra;
    private Context context;
    private boolean debug;
    private boolean reportCrash;

    /**
     * Private so that a config comes only from Builder.build().
     */
    private FunReportConfig() {
    }

    public Context getContext() {
        return context;
    }


    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public ReportListener getListener() {
        return listener;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isReportCrash() {
        return reportCrash;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private final Context context;
        private int appVersionCode;
        private ReportListener listener;
        private String token;
        private String extra;
        private String appSecret;
        private boolean reportCrash;
        private boolean debug;

        public Builder(@NonNull Context context) {
            // Keeps the application context rather than the one passed in, so an Activity given
            // here is not held by the config.
            this.context = context.getApplicationContext();
        }

        public FunReportConfig build() {
            // Checks run in order and the first failure throws; this one fails only if
            // getApplicationContext() returned null.
            if (context == null) {
                throw new RuntimeException("Context 不能为空");
            } else if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("token 不能为空");
            } else if (appVersionCode == 0) {
                throw new RuntimeException("appVersionCode 不能为空");
            } else {
                // Fields are copied, so setter calls made on this builder afterwards leave an
                // already built config unchanged.
                FunReportConfig config = new FunReportConfig();
                config.context = context;
                config.token = token;
                config.extra = extra;
                config.appSecret = appSecret;
                config.listener = listener;
                config.appVersionCode = appVersionCode;
                config.debug = debug;
                config.reportCrash = reportCrash;
                return config;
            }
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setReportCrash(boolean reportCrash) {
            this.reportCrash = reportCrash;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setListener(@Nullable ReportListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setToken(@NonNull String token) {
            this.token = token;
            return this;
        }

    }
}
