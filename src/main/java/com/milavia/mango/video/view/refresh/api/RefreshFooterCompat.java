/*
 * A second alias of the library's RefreshFooter, with no members of its own.
 */
package com.milavia.mango.video.view.refresh.api;

public interface RefreshFooterCompat extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
