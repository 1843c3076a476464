/*
 * Each load call builds a new placeholder fragment whose title and tap behaviour travel in its
 * argument bundle and are read back in onCreateView; the returned page hands out that one fragment
 * every time.
 */
package com.kwad.sdk.api;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;

/**
 * Stand-in for Kuaishou's content SDK, a content service that isn't served: its content page and
 * horizontal feed are plain placeholder pages; tapping the feed opens the SDK's detail activity.
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static class KsLoadManager {
        public KsContentPage loadContentPage(KsScene scene) {
            Fragment fragment = page("快手 小视频 " + scene.getPosId(), false);
            return () -> fragment;
        }

        public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
            Fragment fragment = page("快手 视频 " + scene.getPosId(), true);
            return () -> fragment;
        }

        private static Fragment page(String title, boolean opensDetail) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putBoolean("opens_detail", opensDetail);
            Fragment fragment = new PageFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static class PageFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            // Grey reads on the hosts' black and white frames alike.
            text.setTextColor(Color.GRAY);
            text.setText(requireArguments().getString("title"));
            if (requireArguments().getBoolean("opens_detail")) {
                text.setOnClickListener(v -> startActivity(
                        new Intent(getContext(), BaseFragmentActivity.FragmentActivity7.class)));
            }
            return text;
        }
    }
}
