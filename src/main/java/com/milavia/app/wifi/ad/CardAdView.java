/*
 * Card-style native ad container. It inflates layout_ad_card with the opaque logo and lets the
 * base class bind the ad, then loads the ad icon into iconView as a circle, using the first ad
 * image when the icon URL is empty.
 */
package com.milavia.app.wifi.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.view.BaseAdContainerView;
import com.wifi.bjyg.fengniao.R;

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

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_card;
    }

    @Override
    protected boolean useTransparentLogo() {
        return false;
    }

    @Override
    protected void bindAdData(FunNativeAd ad) {
        super.bindAdData(ad);
        // The icon step needs an icon view in the layout and a living activity; otherwise only the
        // base binding is kept and no image load starts.
        if (iconView == null || !isActivityAlive()) {
            return;
        }
        String iconUrl = ad.getIconUrl();
        // Fall back to the first ad image when there is no icon
        if (TextUtils.isEmpty(iconUrl) && ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
            // Reached only when the icon URL is null or empty and the image list has at least one
            // entry; otherwise the original URL is loaded as is.
            iconUrl = ad.getImageUrls().get(0);
        }
        // CenterCrop runs first to fill the view, then CircleCrop masks that result, giving a
        // round icon.
        Glide.with(iconView)
                .load(iconUrl)
                .transform(new CenterCrop(), new CircleCrop())
                .into(iconView);
    }

}
