package com.milavia.mango.video.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.mango.video.view.refresh.api.RefreshLayout;

/**
 * The served SmartRefreshLayout under the module's own name; the module's listeners receive it as
 * a RefreshLayout.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
