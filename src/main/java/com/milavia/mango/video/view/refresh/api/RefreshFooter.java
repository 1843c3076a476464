/*
 * The library's RefreshFooter under the module's package, with no added members.
 */
package com.milavia.mango.video.view.refresh.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
