/*
 * Lets module code handle refresh with the module's RefreshLayout type. The library's callback
 * casts its layout and forwards it, so the layout must implement that type.
 */
package com.milavia.mango.video.view.refresh.listener;

import androidx.annotation.NonNull;

import com.milavia.mango.video.view.refresh.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
