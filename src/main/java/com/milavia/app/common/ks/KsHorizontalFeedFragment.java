/*
 * Hosts a Kuaishou SDK horizontal feed page inside a fragment. onCreateView supplies an empty
 * FrameLayout with a generated id. loadData loads the page once from the configured feed scene id
 * and replaces the frame's content with the page's fragment. Each resume reports a page-show
 * event.
 */
package com.milavia.app.common.ks;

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
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;

public class KsHorizontalFeedFragment extends BaseFragment {

    private KsHorizontalFeedPage feedPage;

    private void loadFeedPage() {
        SceneIds sceneIds = CommonContext.getInstance().getConfig().getSceneIds();
        // Missing scene ids or a missing load manager leave feedPage null, so a later loadData
        // call retries.
        if (sceneIds == null || KsAdSDK.getLoadManager() == null) return;
        KsScene scene = new KsScene.Builder(sceneIds.feedSceneId).build();
        feedPage = KsAdSDK.getLoadManager().loadHorizontalFeedPage(scene);
    }

    private void showFeedPage() {
        if (feedPage == null) loadFeedPage();
        if (feedPage == null) return;
        if (getView() == null) return;
        // The generated frame id is the target container; the commit still goes through after
        // state has been saved.
        getChildFragmentManager().beginTransaction().replace(getView().getId(),
                feedPage.getFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {
        showFeedPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        // Gives the frame the id that the child transaction uses as its container.
        frameLayout.setId(View.generateViewId());
        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonContext.getInstance().getConfig().onEvent("ks_horizontal_page_show");
    }
}
