/*
 * Lets module code handle load-more with the module's RefreshLayout type. The library's callback
 * casts its layout and forwards it, so the layout must implement that type.
 */
package com.milavia.mango.video.view.refresh.listener;

import androidx.annotation.NonNull;

import com.milavia.mango.video.view.refresh.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
