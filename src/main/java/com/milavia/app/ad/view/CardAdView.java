/*
 * Card style ad container that inflates R.layout.ad_card_layout, uses the non-transparent channel
 * logos and shows the ad icon as a circle.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.R;

/**
 * 卡片样式的广告布局
 */
public class CardAdView extends BaseAdContainerView {

    public CardAdView(Context context) {
        super(context);
    }

    public CardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the action button, which is null when the layout has no ad_creative view.
     */
    public View getButton() {
        return creativeButton;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_card_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return false;
    }

    @Override
    protected void bindAdData(FunNativeAd ad) {
        super.bindAdData(ad);
        // Loads the icon again after the base has bound it, this time with a centre crop followed
        // by a circle crop. Starting this request cancels the base's request for the same
        // ImageView, so the circular icon is the one shown.
        if (iconView != null && isActivityAlive()) {
            String imageUrl = ad.getIconUrl();
            if (TextUtils.isEmpty(imageUrl) && ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
                imageUrl = ad.getImageUrls().get(0);
            }

            Glide.with(iconView).load(imageUrl).transform(new CenterCrop(), new CircleCrop()).into(iconView);
        }
    }
}
