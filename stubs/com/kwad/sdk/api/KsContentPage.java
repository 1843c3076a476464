package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Kuaishou's short-video content page (see KsAdSDK).
 */
public interface KsContentPage {
    Fragment getFragment();
}
