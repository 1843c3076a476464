package com.milavia.app.common.dp;

/**
 * The content SDK's ad code ids for the news and draw pages.
 */
public class AdCodeConfig {
    public String drawCodeId;
    public String drawNativeCodeId;
    public String newsListCodeId;
    public String newsFirstCodeId;
    public String newsSecondCodeId;
    public String videoFirstCodeId;
    public String videoSecondCodeId;
    public String relatedCodeId;
    public String newsDrawCodeId;
}
