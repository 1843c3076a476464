package com.milavia.mango.video.view.refresh.listener;

import androidx.annotation.NonNull;

import com.milavia.mango.video.view.refresh.api.BaseRecyclerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(@NonNull BaseRecyclerAdapter refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh((BaseRecyclerAdapter) refreshLayout);
    }
}
