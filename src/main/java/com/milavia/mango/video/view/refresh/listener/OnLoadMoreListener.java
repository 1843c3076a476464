package com.milavia.mango.video.view.refresh.listener;

import androidx.annotation.NonNull;

import com.milavia.mango.video.view.refresh.api.BaseRecyclerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(@NonNull BaseRecyclerAdapter refreshLayout);

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onLoadMore((BaseRecyclerAdapter) refreshLayout);
    }
}
