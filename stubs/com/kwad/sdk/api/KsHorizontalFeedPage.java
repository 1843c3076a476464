package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Kuaishou's horizontal video feed page (see KsAdSDK).
 */
public interface KsHorizontalFeedPage {
    Fragment getFragment();
}
