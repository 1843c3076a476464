/*
 * Banner ad container with its own data binding and an animated change between ads. bindAdData
 * repeats the base binding, but it loads images through the application context without the
 * activity check and rounds the corners of the content image. showAd grows a hidden view in from
 * zero height. A visible view instead flips the current ad away around the X axis, binds the new
 * ad and flips it back in.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.R;

/**
 * 快手BannerAd 自渲染样式
 */
public class KsBannerAdContainerView extends BaseAdContainerView {

    public KsBannerAdContainerView(Context context) {
        super(context);
    }

    public KsBannerAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsBannerAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_ks_banner_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    /**
     * Replaces the whole base binding instead of calling super, so later changes to the base
     * bindAdData do not reach this class.
     */
    @Override
    protected void bindAdData(FunNativeAd ad) {
        if (ad == null) {
            return;
        }

        if (iconView != null) {
            String imageUrl = ad.getIconUrl();
            if (TextUtils.isEmpty(imageUrl) && ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
                imageUrl = ad.getImageUrls().get(0);
            }
            // Glide is tied to the application context here, so loads go ahead while the activity
            // is finishing and are not cancelled along with it.
            Glide.with(getContext().getApplicationContext()).load(imageUrl).into(iconView);
        }

        if (titleView != null) {
            titleView.setText(ad.getTitle());
        }

        if (sourceView != null) {
            sourceView.setText(ad.getDescription());
        }

        if (creativeButton != null) {
            if (ad.getInteractionType() == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
                creativeButton.setText(R.string.ad_interaction_type_download);
            } else if (ad.getInteractionType() == FunNativeAd.InteractionType.TYPE_DIAL) {
                creativeButton.setText(R.string.ad_interaction_type_dial);
            } else {
                creativeButton.setText(R.string.ad_interaction_type_browser);
            }
        }

        if (contentView != null) {
            if (ad.getVideoView() != null) {
                View videoView = ad.getVideoView();
                contentView.removeAllViews();
                contentView.addView(videoView);
            } else {
                String imageUrl = null;
                if (ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
                    imageUrl = ad.getImageUrls().get(0);
                } else {
                    imageUrl = ad.getIconUrl();
                }
                // Unlike the base, a new content image replaces the old one even when the activity
                // is gone.
                ImageView imageView = new ImageView(getContext());
                contentView.removeAllViews();
                contentView.addView(imageView);
                // The content image is loaded with 15px rounded corners rather than the base
                // placeholder chain.
                Glide.with(getContext().getApplicationContext()).load(imageUrl).transform(new RoundedCorners(15)).centerCrop().into(imageView);
            }
        }
    }

    @Override
    public void showAd(FunNativeAd ad, final AdCallback callback) {
        // A hidden view is bound at once and then shown by scaling from zero height to full height
        // with the default duration.
        if (getVisibility() == GONE) {
            super.showAd(ad, callback);
            setScaleY(0);
            setVisibility(VISIBLE);
            animate().scaleY(1).start();
        } else {
            // A visible view keeps showing the old ad while it rotates to 90 degrees over one
            // second; the new ad is bound only in the end action.
            animate().rotationX(90).setDuration(1000).withEndAction(() -> showAdAfterFlip(ad, callback)).start();
        }
    }

    /**
     * Binds the new ad while the view is edge-on, then turns it from -90 degrees back to 0 over
     * one second, so a whole change takes two seconds.
     */
    private void showAdAfterFlip(FunNativeAd ad, AdCallback callback) {
        super.showAd(ad, callback);
        setRotationX(-90);
        animate().rotationX(0).setDuration(1000).start();
    }
}
