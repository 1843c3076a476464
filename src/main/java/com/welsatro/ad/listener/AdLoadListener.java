package com.welsatro.ad.listener;

import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;

/**
 * Result of the preload request that DoubleTaskHelper runs against both backends.
 */
public interface AdLoadListener {
    void onAdLoadSuccess(PreLoadEntity preLoadEntity);

    void onAdLoadFail(int code, String message);
}
