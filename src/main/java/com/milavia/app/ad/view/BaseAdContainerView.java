/*
 * Self-rendered native ad container that subclasses specialise by layout and logo style. Each
 * constructor inflates the subclass layout into the view and caches the ad views it finds by fixed
 * ids, any of which may be missing. showAd then drives one display: it trims an extra child, fills
 * the views through bindAdData, picks a logo and a download listener by which channel field of the
 * ad is set, hands the clickable and creative views to ad.show, and reports the chosen type name
 * through onAdTypeResolved. The button's tag under R.id.ad_tag_download_listener is shared state
 * that lets only the newest listener change the button text.
 */
package com.milavia.app.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.DelegatingCallback;
import com.milavia.app.ad.R;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 封装广告自渲染容器布局，包括样式，点击事件处理和资源加载、展示
 */
public abstract class BaseAdContainerView extends NativeAdContainer {

    /**
     * Ad views looked up by id in initViews; each is null when the subclass layout lacks that id,
     * so the base class checks each one for null before it uses it.
     */
    protected ViewGroup containerView;
    protected TextView titleView, sourceView;
    protected ImageView iconView, logoView;
    protected FrameLayout contentView;
    protected Button creativeButton;

    /**
     * Views handed to ad.show as clickable. initViews fills the list once and removes its nulls;
     * it is protected so subclasses can add more views before a show.
     */
    protected List<View> clickableViews = new ArrayList<>();
    /**
     * Views handed to ad.show as creative views; the list holds only the action button, or nothing
     * when the layout has none.
     */
    private List<View> creativeViews = new ArrayList<>();

    /**
     * Every constructor inflates the layout during construction, so getLayoutId runs before
     * subclass fields are initialised and must not depend on them.
     */
    public BaseAdContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Attaches a TT download listener that rewrites the button text on each download state change.
     * The listener is stored as the button's tag, and every callback first compares the current
     * tag with itself. Once a later showAd clears or replaces the tag, the callbacks do nothing,
     * so a reused view never shows an older ad's progress.
     */
    private void bindTtDownloadListener(TTNativeAd ttNativeAd) {
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_download);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    // The percentage is shown only when the total size is known. For example, 50
                    // of 200 bytes gives 50 * 100 / 200 = 25 and the text "25/100"; a total of
                    // zero or less falls back to the generic downloading text.
                    if (totalBytes > 0) {
                        creativeButton.setText(getResources().getString(R.string.ad_interaction_type_downloading, String.format("%s/100", currBytes * 100 / totalBytes)));
                    } else {
                        creativeButton.setText(R.string.ad_interaction_type_downloading_common);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // A paused download shows the same progress text as an active one, using the same
                // formula.
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    if (totalBytes > 0) {
                        creativeButton.setText(getResources().getString(R.string.ad_interaction_type_downloading, String.format("%s/100", currBytes * 100 / totalBytes)));
                    } else {
                        creativeButton.setText(R.string.ad_interaction_type_downloading_common);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_download);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_install);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_open);
                }
            }
        };
        // The tag is set before the listener is registered, so the identity check passes from the
        // first callback on.
        creativeButton.setTag(R.id.ad_tag_download_listener, listener);
        ttNativeAd.setDownloadListener(listener);
    }

    /**
     * Attaches a GDT app status listener with the same tag identity check as the TT listener. The
     * button text depends on whether the ad is an app ad and, if it is, on its status code.
     */
    private void bindGdtDownloadListener(ChannelNativeAds gdtNativeAdData) {
        ChannelNativeAds.AppStatusListener listener = new ChannelNativeAds.AppStatusListener() {
            @Override
            public void onAppStatusChanged(NativeUnifiedADData ad) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) != this) {
                    return;
                }
                if (!ad.isAppAd()) { // 若不是 App 广告，则无需获取 AppStatus
                    creativeButton.setText(R.string.ad_interaction_type_browser);
                    return;
                }
                // 按应用状态码设置按钮文案
                switch (ad.getAppStatus()) {
                    // Each listed status code selects one button text. The progress case fills in
                    // ad.getProgress(), so 40 gives "40/100", and any code not listed falls back
                    // to the download text.
                    case 0:
                        creativeButton.setText(R.string.ad_interaction_type_download);
                        break;
                    case 8:
                        creativeButton.setText(R.string.ad_interaction_type_tap_install);
                        break;
                    case 2:
                        creativeButton.setText(R.string.ad_interaction_type_update);
                        break;
                    case 4:
                        creativeButton.setText(getResources().getString(R.string.ad_interaction_type_downloading, String.format("%s/100", ad.getProgress())));
                        break;
                    case 1:
                        creativeButton.setText(R.string.ad_interaction_type_start);
                        break;
                    case 16:
                        creativeButton.setText(R.string.ad_interaction_type_redownload);
                        break;
                    default:
                        creativeButton.setText(R.string.ad_interaction_type_download);
                        break;
                }
            }
        };

        creativeButton.setTag(R.id.ad_tag_download_listener, listener);
        gdtNativeAdData.setAppStatusListener(listener);
    }

    /**
     * Attaches a KS download listener with the same tag identity check. The action description is
     * read once, when the listener is bound; the idle and failed states show it, or the download
     * text when it is null or empty.
     */
    private void bindKsDownloadListener(KsNativeAd ksNativeAd) {
        final String actionDescription = ksNativeAd.getActionDescription();
        KsAppDownloadListener downloadListener = new KsAppDownloadListener() {

            @Override
            public void onIdle() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    if (TextUtils.isEmpty(actionDescription)) {
                        creativeButton.setText(R.string.ad_interaction_type_download);
                    } else {
                        creativeButton.setText(actionDescription);
                    }
                }
            }

            @Override
            public void onDownloadStarted() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    // A started download shows zero progress until the first percentage update
                    // arrives.
                    creativeButton.setText(getResources().getString(R.string.ad_interaction_type_downloading, "0/100"));
                }
            }

            @Override
            public void onProgressUpdate(int percent) {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(getResources().getString(R.string.ad_interaction_type_downloading, String.format("%s/100", percent)));
                }
            }

            @Override
            public void onDownloadFailed() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    if (TextUtils.isEmpty(actionDescription)) {
                        creativeButton.setText(R.string.ad_interaction_type_download);
                    } else {
                        creativeButton.setText(actionDescription);
                    }
                }
            }

            @Override
            public void onDownloadFinished() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_install);
                }
            }

            @Override
            public void onInstalled() {
                if (creativeButton.getTag(R.id.ad_tag_download_listener) == this) {
                    creativeButton.setText(R.string.ad_interaction_type_open);
                }
            }
        };
        creativeButton.setTag(R.id.ad_tag_download_listener, downloadListener);
        ksNativeAd.setDownloadListener(downloadListener);
    }

    /**
     * Removes the last child when the container holds at least two children; with zero or one
     * child it does nothing. showAd calls it only for ads without gdtNativeUnified data.
     */
    private void removeLastChildView() {
        if (getChildCount() > 1) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * Follows the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null for a null context or for a chain that ends in any other context, such as an
     * application context.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Inflates the subclass layout into this container and caches its views. An override must call
     * this first, because the view fields stay null until it runs.
     */
    protected void initViews(Context context) {
        inflate(context, getLayoutId(), this);
        containerView = findViewById(R.id.ad_container);
        titleView = findViewById(R.id.ad_title);
        contentView = findViewById(R.id.ad_content);
        sourceView = findViewById(R.id.ad_source);
        creativeButton = findViewById(R.id.ad_creative);
        iconView = findViewById(R.id.ad_icon);
        logoView = findViewById(R.id.ad_logo);

        // The order of clickable views is fixed here; ids missing from the layout give null
        // entries, which are removed just below.
        clickableViews.add(containerView);
        clickableViews.add(creativeButton);
        clickableViews.add(titleView);
        clickableViews.add(contentView);
        clickableViews.add(sourceView);

        creativeViews.add(creativeButton);

        // removeAll with a singleton null list deletes every null entry, so ad.show receives only
        // views that exist.
        clickableViews.removeAll(Collections.singletonList(null));
        creativeViews.removeAll(Collections.singletonList(null));

        // The logo starts hidden; showAd shows it only once it has a logo resource.
        if (logoView != null) {
            logoView.setVisibility(GONE);
        }
    }

    /**
     * Layout resource inflated by initViews; it is called from the base constructor.
     */
    protected abstract int getLayoutId();

    /**
     * True only when the view's context leads to an Activity that is neither finishing nor
     * destroyed; otherwise bindAdData skips its Glide image loads.
     */
    public boolean isActivityAlive() {
        Activity activity = findActivity(getContext());
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Fills each view that exists from the ad's common fields; a null ad leaves everything
     * unchanged. The button gets a first text from the interaction type, which a download listener
     * bound later in showAd may replace.
     */
    protected void bindAdData(FunNativeAd ad) {
        if (ad == null) {
            return;
        }
        if (iconView != null && isActivityAlive()) {
            String imageUrl = ad.getIconUrl();
            // The icon falls back to the first image URL when the icon URL is null or empty.
            if (TextUtils.isEmpty(imageUrl) && ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
                imageUrl = ad.getImageUrls().get(0);
            }
            Glide.with(iconView).load(imageUrl).into(iconView);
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
            // A video view replaces whatever the content frame held. Otherwise a new ImageView
            // replaces it, loaded from the first image URL, or from the icon URL when there are no
            // images.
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
                // When the activity is gone, the content frame keeps the previous ad's view,
                // because nothing is removed.
                if (isActivityAlive()) {
                    ImageView imageView = new ImageView(getContext());
                    contentView.removeAllViews();
                    contentView.addView(imageView);
                    // The placeholder drawable shows while the image loads and also replaces an
                    // image that fails to load.
                    Glide.with(imageView).load(imageUrl).centerCrop().error(R.drawable.ad_placeholder).placeholder(R.drawable.ad_placeholder).into(imageView);
                }
            }
        }
    }

    /**
     * 样式，使用透明的logo
     */
    protected abstract boolean useTransparentLogo();

    /**
     * Displays one ad, and the order of steps matters. bindAdData sets the default button text
     * before a listener is bound; the tag is cleared before binding so older listeners stop
     * updating; onAdTypeResolved runs last so subclasses can override the logo or layout state set
     * here.
     */
    public void showAd(@NonNull FunNativeAd ad, AdCallback callback) {
        // Only ads without gdtNativeUnified data lose the container's last child.
        if (ad.getChannelNativeAds().gdtNativeUnified == null) {
            removeLastChildView();
        }
        bindAdData(ad);
        if (creativeButton != null) {
            // Clearing the tag silences any listener from a previous ad; channels that bind no
            // listener leave the tag cleared.
            creativeButton.setTag(R.id.ad_tag_download_listener, null);
        }

        // The channel fields are checked in a fixed order, and the first non-null one decides the
        // logo, the listener and the type name. gdtNativeUnified gets a logo id of 0, so the logo
        // is hidden for it.
        boolean useTransparentLogo = useTransparentLogo();
        int logoResId;
        String adType;
        if (ad.getChannelNativeAds().gdtNativeUnified != null) {
            // 优量汇原生自渲染
            logoResId = 0;
            adType = "gdtNativeUnified";

            if (creativeButton != null) {
                bindGdtDownloadListener(ad.getChannelNativeAds());
            }
        } else if (ad.getChannelNativeAds().csjNative != null) {
            // 穿山甲原生自渲染
            logoResId = useTransparentLogo ? com.milavia.ad.sdk.R.drawable.csj_ad_logo_transparent : com.milavia.ad.sdk.R.drawable.csj_ad_logo;
            adType = "csjNative";

            if (creativeButton != null) {
                bindTtDownloadListener(ad.getChannelNativeAds().csjNative);
            }
        } else if (ad.getChannelNativeAds().ksNative != null) {
            // 快手自渲染
            logoResId = useTransparentLogo ? com.milavia.ad.sdk.R.drawable.ks_ad_logo_transparent : com.milavia.ad.sdk.R.drawable.ks_ad_logo;
            adType = "ksNative";

            if (creativeButton != null) {
                bindKsDownloadListener(ad.getChannelNativeAds().ksNative);
            }
        } else if (ad.getChannelNativeAds().baiduFeed != null) {
            // 百度FeedAd
            logoResId = useTransparentLogo ? com.milavia.ad.sdk.R.drawable.baidu_ad_logo_transparent : com.milavia.ad.sdk.R.drawable.baidu_ad_logo;
            adType = "baiduFeed";
        } else if (ad.getChannelNativeAds().baiduNativeCpu != null) {
            // 百度CpuAd
            logoResId = useTransparentLogo ? com.milavia.ad.sdk.R.drawable.baidu_ad_logo_transparent : com.milavia.ad.sdk.R.drawable.baidu_ad_logo;
            adType = "baiduNativeCpu";
        } else {
            // 默认的
            logoResId = useTransparentLogo ? com.milavia.ad.sdk.R.drawable.ad_logo_transparent : com.milavia.ad.sdk.R.drawable.ad_logo;
            // Ads that match none of the checked channels get the generic logo and an empty type
            // name.
            adType = "";
        }

        // logo
        if (logoView != null) {
            logoView.setImageResource(logoResId);
            // A resource id of zero or less hides the logo instead of showing an empty image.
            logoView.setVisibility(logoResId <= 0 ? GONE : VISIBLE);
        }

        // The caller's callback is wrapped in a DelegatingCallback before it is passed to the ad.
        ad.show(getContext(), this, clickableViews, creativeViews, new DelegatingCallback(callback));

        onAdTypeResolved(adType);
    }

    /**
     * Hook called at the end of showAd with the type name: gdtNativeUnified, csjNative, ksNative,
     * baiduFeed, baiduNativeCpu or empty. By default it does nothing.
     */
    protected void onAdTypeResolved(String adType) {
    }
}
