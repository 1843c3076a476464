package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for a DP content widget (see DPSdk).
 */
public interface IDPWidget {
    Fragment getFragment();

    void refresh();

    void destroy();
}
