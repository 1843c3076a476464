package com.milavia.mango.video.view.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.milavia.mango.video.view.refresh.api.RefreshFooter;
import com.milavia.mango.video.view.refresh.base.BaseRefreshView;

/**
 * Wraps an arbitrary view so that it can be used as a refresh footer.
 */
@SuppressLint("ViewConstructor")
public class FooterView extends BaseRefreshView implements RefreshFooter {
    /**
     * All behaviour comes from BaseRefreshView; this class only adds the RefreshFooter type.
     */
    public FooterView(View customView) {
        super(customView);
    }
}
