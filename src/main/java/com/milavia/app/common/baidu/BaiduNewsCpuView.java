/*
 * Shows one feed item as a title, either one large image or three small ones, and an author and
 * time line. setItemData copies fields from an IBasicCPUData into the view's own strings, picking
 * image URLs by item type, and formats the publish time or play count. refreshViews then pushes
 * those strings into the child views. bindViewValue hides any view whose value is empty. The
 * fields persist between calls, so a type other than news, image, video or ad keeps the previous
 * item's author, time text and logo state.
 */
package com.milavia.app.common.baidu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.milavia.app.common.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 百度原生信息流
 */
public class BaiduNewsCpuView extends RelativeLayout {

    private View rootView;

    private TextView titleView;

    private ImageView leftImage;

    private ImageView midImage;

    private ImageView rightImage;

    private ImageView bigImage;

    private TextView authorView;

    private TextView timeView;

    private ImageView playIcon;

    private ImageView logoView;

    // 数据
    private String type;
    private String title;
    private String image1Url;
    private String image2Url;
    private String image3Url;
    private String author;
    private String timeText;

    public BaiduNewsCpuView(Context context) {
        this(context, null);
    }

    public BaiduNewsCpuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduNewsCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * A non-empty value makes the view visible and binds text or loads an image URL through Glide
     * with a light grey placeholder. An empty or null value hides the view. Other view types are
     * only made visible.
     */
    private void bindViewValue(View view, String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setVisibility(View.VISIBLE);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(value);
            } else if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                Glide.with(view).load(value).placeholder(
                        new ColorDrawable(0xFFE6E6E6)).into(iv);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void refreshViews() {
        // Cleared first so a recycled view doesn't keep the play icon from a previous video item.
        // It is shown again only in the single-image branch for video items.
        playIcon.setVisibility(View.GONE);
        // 标题
        bindViewValue(titleView, title);
        // 纯图模式、含一张大图
        if (TextUtils.isEmpty(image2Url) || TextUtils.isEmpty(image3Url)) {
            // 大图
            bindViewValue(bigImage, image1Url);
            // 小图一律不显示
            leftImage.setVisibility(GONE);
            // If either the second or third URL is empty, the layout falls back to one large image
            // using the first URL. Three small images are used only when all of the second and
            // third URLs are present.
            midImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            // 视频需要显示一个播放标识
            if ("video".equalsIgnoreCase(type)) {
                playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // 图文
            bindViewValue(leftImage, image1Url);
            bindViewValue(midImage, image2Url);
            bindViewValue(rightImage, image3Url);
            // 大图一律不显示
            bigImage.setVisibility(GONE);
        }
        // 作者
        bindViewValue(authorView, author);
        // 时间
        bindViewValue(timeView, timeText);
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are shown in ten-thousands with one
     * truncated decimal: 123456 gives 12.3, 120000 gives 12 with no decimal, and 100500 gives
     * 10.0. Negative counts show 0.
     */
    private String formatPlayCount(int count) {
        StringBuilder builder = new StringBuilder("播放: ");
        if (count < 0) {
            builder.append(0);
        } else if (count < 10000) {
            builder.append(count);
        } else {
            int tenThousands = count / 10000;
            builder.append(tenThousands);
            int remainder = count % 10000;
            if (remainder > 0) {
                builder.append(".");
                // Integer division truncates, so a remainder of 3999 adds .3 and anything under
                // 1000 adds .0.
                builder.append(remainder / 1000);
            }
            builder.append("万");
        }
        return builder.toString();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" time, read in the device's default time zone, into a relative
     * age. It returns the input unchanged if parsing fails, if the input is null, or if the time
     * is in the future.
     */
    private String formatPublishTime(String updateTime) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = df.parse(updateTime);
            if (date == null) {
                return updateTime;
            }
            long ts = date.getTime();
            long now = System.currentTimeMillis();
            if (now < ts) {
                return updateTime;
            }
            // 计算时间差
            long distance = (now - ts) / 1000;
            // Thresholds are in seconds: under 60 gives the "just now" text, under 3600 minutes,
            // under 86400 hours, under 30 days days.
            if (distance < 60) {
                // 刚刚
                return "刚刚";
            }
            if (distance < 3600) {
                // 分钟
                int minutes = (int) (distance / 60);
                return minutes + "分钟前";
            }
            if (distance < 86400) {
                // 一天
                int hours = (int) (distance / 3600);
                return hours + "小时前";
            }
            if (distance < 86400 * 30) {
                // 月份
                int days = (int) (distance / 86400);
                return days + "天前";
            }
            // Months are 30-day blocks: 60 days (5184000 s) gives 2. Years are 365-day blocks.
            if (distance < 86400 * 365) {
                // 年份
                int months = (int) (distance / (86400 * 30));
                return months + "月前";
            }
            int years = (int) (distance / (86400 * 365));
            return years + "年前";
        } catch (Throwable e) {
            // Any parse or arithmetic failure falls back to showing the raw string.
            return updateTime;
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout directly to this view, so every child lookup below is relative to
        // it.
        rootView = inflater.inflate(R.layout.baidu_native_cpu_view, this, true);
        titleView = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        bigImage = rootView.findViewById(R.id.image_big_pic);
        authorView = rootView.findViewById(R.id.bottom_first_text);
        timeView = rootView.findViewById(R.id.bottom_second_text);
        playIcon = rootView.findViewById(R.id.image_play);
        logoView = rootView.findViewById(R.id.ad_logo);
    }

    private void extractImageUrls(IBasicCPUData data) {
        List<String> newsImageUrls = data.getImageUrls();
        List<String> adImageUrls = data.getSmallImageUrls();
        // 普通信息流
        if (adImageUrls != null && adImageUrls.size() > 2) {
            // Three or more small images take priority. Otherwise the first entry of getImageUrls
            // is used, and then the thumbnail. Clearing the second and third URLs forces the
            // single large-image layout in refreshViews.
            image1Url = adImageUrls.get(0);
            image2Url = adImageUrls.get(1);
            image3Url = adImageUrls.get(2);
        } else if (newsImageUrls != null && newsImageUrls.size() > 0) {
            image1Url = newsImageUrls.get(0);
            image2Url = "";
            image3Url = "";
        } else {
            image1Url = data.getThumbUrl();
            image2Url = "";
            image3Url = "";
        }
        // 广告信息流
        if ("ad".equalsIgnoreCase(type)) {
            // For ad items, three or more entries in getImageUrls override whatever was chosen
            // above. This reads type, so setItemData must set type before calling this method.
            if (newsImageUrls != null && newsImageUrls.size() > 2) {
                image1Url = newsImageUrls.get(0);
                image2Url = newsImageUrls.get(1);
                image3Url = newsImageUrls.get(2);
            }
        }
    }

    /**
     * A null argument changes nothing and leaves the view showing its previous content.
     */
    public void setItemData(IBasicCPUData cpuData) {
        if (cpuData != null) {
            // Must be set first: extractImageUrls and refreshViews both branch on it.
            type = cpuData.getType();
            // 标题
            title = cpuData.getTitle();
            // 图片
            extractImageUrls(cpuData);
            if ("news".equalsIgnoreCase(type)) {
                // 作者
                author = cpuData.getAuthor();
                // 时间
                timeText = formatPublishTime(cpuData.getUpdateTime());
                logoView.setVisibility(View.GONE);
            } else if ("image".equalsIgnoreCase(type)) {
                // 图集
                // 作者
                author = cpuData.getAuthor();
                // 时间
                timeText = formatPublishTime(cpuData.getUpdateTime());
                logoView.setVisibility(View.GONE);
            } else if ("video".equalsIgnoreCase(type)) {
                // 视频
                // 作者
                author = cpuData.getAuthor();
                // 播放
                timeText = formatPlayCount(cpuData.getPlayCounts());
                logoView.setVisibility(View.GONE);
            } else if ("ad".equalsIgnoreCase(type)) {
                // 广告
                // 作者
                this.author = cpuData.getBrandName();
                // When the brand name is empty, ad items fall back to a fixed label.
                if (TextUtils.isEmpty(author)) {
                    author = "精选推荐";
                }
                timeText = "";
                // Only ad items show the logo; the other three types hide it.
                logoView.setImageResource(com.milavia.ad.sdk.R.drawable.baidu_ad_logo);
                logoView.setVisibility(View.VISIBLE);
            }
            // Runs after every non-null item, so views reflect the fields just set.
            refreshViews();
        }
    }
}
