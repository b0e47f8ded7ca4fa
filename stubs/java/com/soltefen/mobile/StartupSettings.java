// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// How a recording starts: the context to record in, where reports go and the app they belong to.
package com.soltefen.mobile;

import android.app.Activity;
import android.content.Context;

public class StartupSettings {

    public final Context context;
    public final String reportUrl;
    public final String appId;
    public final boolean internalConfiguration;
    public final boolean androidXSupport;
    public final boolean nativeDetection;

    StartupSettings(StartupSettingsBuilder builder) {
        this.context = builder.context;
        this.reportUrl = builder.reportUrl;
        this.appId = builder.appId;
        this.internalConfiguration = builder.internalConfiguration;
        this.androidXSupport = builder.androidXSupport;
        this.nativeDetection = builder.nativeDetection;
    }

    public static class StartupSettingsBuilder {

        private Context context;
        private String reportUrl;
        private String appId;
        private boolean internalConfiguration;
        private boolean androidXSupport = true;
        private boolean nativeDetection = true;

        public static StartupSettingsBuilder aSettingsBuilder() {
            return new StartupSettingsBuilder();
        }

        public StartupSettingsBuilder setInternalConfigurationPolicy() {
            internalConfiguration = true;
            return this;
        }

        public StartupSettingsBuilder withApplicationCtx(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public StartupSettingsBuilder withActivityCtx(Activity activity) {
            this.context = activity;
            return this;
        }

        public StartupSettingsBuilder withReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public StartupSettingsBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public StartupSettingsBuilder disableAndroidXSupport() {
            androidXSupport = false;
            return this;
        }

        public StartupSettingsBuilder disableNativeDetection() {
            nativeDetection = false;
            return this;
        }

        public StartupSettings build() {
            return new StartupSettings(this);
        }
    }
}
