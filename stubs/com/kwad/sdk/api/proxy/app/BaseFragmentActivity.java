/*
 * FragmentActivity7 shows only a frame holding an empty related-videos RecyclerView with a
 * vertical linear layout.
 */
package com.kwad.sdk.api.proxy.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;

/**
 * Stand-in for the Kuaishou SDK's proxy activities: FragmentActivity7 is its horizontal-feed detail
 * page, a frame holding the (empty) related-videos list.
 */
public class BaseFragmentActivity {

    public static class FragmentActivity7 extends FragmentActivity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            RecyclerView related = new RecyclerView(this);
            related.setId(R.id.ksad_horizontal_detail_video_related_recycler_view);
            related.setLayoutManager(new LinearLayoutManager(this));
            root.addView(related, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(root);
        }
    }
}
