package com.milavia.mango.video.view.refresh.api;

/**
 * The refresh layout as the module's refresh and load-more listeners receive it.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
