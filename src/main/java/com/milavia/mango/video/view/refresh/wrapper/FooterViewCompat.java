package com.milavia.mango.video.view.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.milavia.mango.video.view.refresh.api.RefreshFooterCompat;
import com.milavia.mango.video.view.refresh.base.BaseRefreshView;

/**
 * Wraps an arbitrary view so that it can be used as a {@link RefreshFooterCompat}.
 */
@SuppressLint("ViewConstructor")
public class FooterViewCompat extends BaseRefreshView implements RefreshFooterCompat {
    /**
     * Same wrapping as FooterView, but typed as RefreshFooterCompat for code that expects that
     * interface.
     */
    public FooterViewCompat(View customView) {
        super(customView);
    }
}
