package com.welsatro.ad.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welsatro.ad.R;

/**
 * The WeChat open SDK entry, registered under the app id set in welsatro_wx_app_id.
 */
public final class WxApiHelper {
    public static IWXAPI getWxApi(Context context) {
        String appId = context.getString(R.string.welsatro_wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }
}
