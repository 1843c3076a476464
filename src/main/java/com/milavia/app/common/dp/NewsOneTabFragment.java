/*
 * Shows a single-channel DPSdk news widget, pinned to the video channel category, with the same ad
 * code ids as the tab variants and detail-page lock allowed. onViewCreated puts the widget
 * fragment into the frame made by onCreateView, after destroying and removing any previous widget.
 * onDestroy releases the last widget. Visibility and lifecycle callbacks are relayed to the widget
 * fragment whenever it exists.
 */
package com.milavia.app.common.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.base.BaseFragment;

public class NewsOneTabFragment extends BaseFragment {

    private IDPWidget widget;

    /**
     * With no ad code config this returns early. On a first view widget is still null, so the
     * screen stays an empty frame.
     */
    private void createWidget() {
        AdCodeConfig adCodeConfig = CommonContext.getInstance().getConfig().getAdCodeConfig();
        if (adCodeConfig == null) {
            return;
        }
        // Unlike the tab variants, no offscreenPageLimit is set, and the feed is limited to the
        // video channel category.
        widget = DPSdk.factory().createNewsOneTab(DPWidgetNewsParams.obtain()
                .adNewsListCodeId(adCodeConfig.newsListCodeId)
                .adNewsFirstCodeId(adCodeConfig.newsFirstCodeId) // 信息流第 1 条广告代码位 ID
                .adNewsSecondCodeId(adCodeConfig.newsSecondCodeId) // 信息流第 2 条广告代码位 ID
                .adVideoFirstCodeId(adCodeConfig.videoFirstCodeId) // 视频流第 1 条广告代码位 ID
                .adVideoSecondCodeId(adCodeConfig.videoSecondCodeId) // 视频流第 2 条广告代码位 ID
                .adRelatedCodeId(adCodeConfig.relatedCodeId) // 详情页相关推荐广告代码位 ID
                .adNewsDrawCodeId(adCodeConfig.newsDrawCodeId)

                .channelCategory("video")
                .allowDetailShowLock(true));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout child = new FrameLayout(getActivity());
        // This id is the container that onViewCreated passes to replace.
        child.setId(View.generateViewId());
        return child;
    }

    @Override
    public void onDestroy() {
        // The widget is released here, tied to the fragment's own lifetime rather than its view's.
        if (widget != null) {
            widget.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (widget != null && widget.getFragment() != null) {
            // Forwarded so that the widget fragment learns when this fragment is hidden or shown.
            widget.getFragment().onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (widget != null && widget.getFragment() != null) {
            widget.getFragment().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widget != null && widget.getFragment() != null) {
            widget.getFragment().onResume();
            // The event is logged per resume, and only while a widget fragment is present.
            CommonContext.getInstance().getConfig().onEvent("csj_horizontal_page_show");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (widget != null) {
            // A recreated view gets a new widget; the old one's fragment lost its container with
            // the old view.
            widget.destroy();
            // Removed synchronously so the old fragment is gone before the new one is put into the
            // frame.
            getChildFragmentManager().beginTransaction().remove(widget.getFragment()).commitNowAllowingStateLoss();
        }
        createWidget();
        if (widget != null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), widget.getFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (widget != null && widget.getFragment() != null) {
            widget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

}
