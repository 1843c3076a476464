package com.bytedance.sdk.dp;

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

/**
 * Stand-in for Pangle's content SDK (DP), a content service that isn't served: each widget's
 * fragment is a plain placeholder page naming what the real SDK would show there.
 */
public class DPSdk {
    private static final DPSdk FACTORY = new DPSdk();

    public static DPSdk factory() {
        return FACTORY;
    }

    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new Widget("DP 小视频");
    }

    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new Widget("DP 资讯");
    }

    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new Widget("DP 资讯: " + params.channelCategory);
    }

    private static class Widget implements IDPWidget {
        private final Fragment fragment = new PageFragment();

        Widget(String title) {
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void destroy() {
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
            return text;
        }
    }
}
