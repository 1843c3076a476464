package com.milavia.mango.video.view.refresh.api;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * The refresh layout as the module's refresh and load-more listeners receive it.
 */
public interface BaseRecyclerAdapter extends RefreshLayout {
}
