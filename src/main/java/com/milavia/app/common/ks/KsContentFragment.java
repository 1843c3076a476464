/*
 * Hosts a Kuaishou SDK content page inside a fragment. onCreateView supplies an empty black
 * FrameLayout with a generated id. When BaseFragment calls loadData, the page is loaded once from
 * the configured content scene id, and its fragment is placed into that frame through a child
 * transaction. refresh repeats the placement only while the fragment is resumed, and each resume
 * reports a page-show event.
 */
package com.milavia.app.common.ks;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.app.common.CommonContext;
import com.milavia.app.common.base.BaseFragment;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

public class KsContentFragment extends BaseFragment {

    /**
     * Static and shared by all instances; it is read only when a view is created, so a change
     * affects only views created later.
     */
    public static int bottomPadding;
    private KsContentPage contentPage;

    private void loadContentPage() {
        SceneIds sceneIds = CommonContext.getInstance().getConfig().getSceneIds();
        // Missing scene ids or a missing load manager leave contentPage null, and the next show
        // call tries the load again.
        if (sceneIds == null || KsAdSDK.getLoadManager() == null) return;
        KsScene scene = new KsScene.Builder(sceneIds.contentSceneId).build();
        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
    }

    private void showContentPage() {
        if (contentPage == null) loadContentPage();
        if (contentPage == null) return;
        if (getView() == null) return;
        // The frame's generated id serves as the container. commitAllowingStateLoss lets the
        // replace go through even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(getView().getId(),
                contentPage.getFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {
        showContentPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        // replace needs a container id, and a plain FrameLayout has none until one is set here.
        frameLayout.setId(View.generateViewId());
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setPadding(0, 0, 0, bottomPadding);
        return frameLayout;

    }

    @Override
    public void onResume() {
        super.onResume();
        CommonContext.getInstance().getConfig().onEvent("ks_draw_page_show");
    }

    public void refresh() {
        // Reuses the cached page and places its fragment into the frame again.
        if (!isResumed()) return;
        this.showContentPage();
    }
}
