/*
 * Every setter except channelCategory returns this and drops its argument, unlike the DP SDK,
 * whose parameters keep them for the widget.
 */
package com.bytedance.sdk.dp;

/**
 * Stand-in for the DP news widgets' parameters (see DPSdk); the placeholder page names the channel.
 */
public class DPWidgetNewsParams {
    String channelCategory = "";

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adRelatedCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams adNewsDrawCodeId(String id) {
        return this;
    }

    public DPWidgetNewsParams offscreenPageLimit(int limit) {
        return this;
    }

    public DPWidgetNewsParams channelCategory(String category) {
        channelCategory = category;
        return this;
    }

    public DPWidgetNewsParams allowDetailShowLock(boolean allow) {
        return this;
    }
}
