/*
 * Hosts a DPSdk draw widget inside a black FrameLayout that this fragment creates itself. Each
 * time a view is created, any earlier widget is destroyed and removed. A new one is then built
 * from the ad code config and placed into that frame through the child fragment manager. Hidden,
 * pause, resume and visibility callbacks are passed on to the widget's fragment, and onDestroy
 * releases the widget.
 */
package com.milavia.app.common.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.base.BaseFragment;

public class DrawFragment extends BaseFragment {
    /**
     * This is read only in onCreateView, so it must be set before a view is made. Being static, it
     * applies to every instance, and changing it leaves existing views untouched.
     */
    public static int bottomPadding;

    private IDPWidget widget;

    /**
     * Without an ad code config this returns early and leaves widget holding whatever it held
     * before.
     */
    private void createWidget() {
        AdCodeConfig adCodeConfig = CommonContext.getInstance().getConfig().getAdCodeConfig();
        if (adCodeConfig == null) {
            return;
        }
        widget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain()
                .adCodeId(adCodeConfig.drawCodeId)
                .nativeAdCodeId(adCodeConfig.drawNativeCodeId)
                .hideClose(true, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout child = new FrameLayout(getActivity());
        // onViewCreated passes this generated id to replace, so the widget fragment lands inside
        // this frame.
        child.setId(View.generateViewId());
        child.setBackgroundColor(Color.BLACK);
        child.setPadding(0, 0, 0, bottomPadding);
        return child;
    }

    @Override
    public void onDestroy() {
        if (widget != null) {
            widget.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (widget != null && widget.getFragment() != null) {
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
            // Logged on every resume, but only while a widget fragment exists.
            CommonContext.getInstance().getConfig().onEvent("csj_draw_page_show");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (widget != null) {
            // A recreated view gets a new widget; the old one's fragment lost its container with
            // the old view.
            widget.destroy();
            // The removal is committed at once, so the old fragment is gone before the replace
            // below is queued.
            getChildFragmentManager().beginTransaction().remove(widget.getFragment()).commitNowAllowingStateLoss();
        }
        createWidget();
        if (widget != null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), widget.getFragment()).commitAllowingStateLoss();
        }
    }

    public void refresh() {
        // Calls made before resume, or with no widget, are dropped rather than deferred.
        if (isResumed() && widget != null) {
            widget.refresh();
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
