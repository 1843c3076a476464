/*
 * Shows a ranked list of hot words, with one ad card above it at adapter position 0.
 * getItemViewType marks only position 0 as type 1, onCreateViewHolder turns that into an
 * AdViewHolder, and every other row is a HotViewHolder that reads items at position - 1, so the
 * shown rank equals the adapter position. The first ten ranks show the hot icon at random, and
 * each choice is stored in randomVisibility so it stays the same across rebinds. Ranks 1 to 3 get
 * their own number colors.
 */
package com.milavia.app.wifi.home;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.view.BannerAdContainerView;
import com.milavia.app.wifi.databinding.ItemHotBinding;
import com.milavia.app.wifi.utils.DensityUtils;
import com.wifi.bjyg.fengniao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Hot-word data rows; only the first 50 are ever shown.
   */
  private List<IBasicCPUData> items = new ArrayList<>();
  private Context context;
  /**
   * Maps a rank to whether its hot icon shows, filled lazily on first bind and kept for the
   * adapter's lifetime, so scrolling back does not flip the icon.
   */
  private SparseArray<Boolean> randomVisibility = new SparseArray<>();

  class HotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemHotBinding binding;

    public HotViewHolder(@NonNull ItemHotBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      // A negative skew slants the rank digits like italics.
      binding.number.getPaint().setTextSkewX(-0.2f);
      this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
  }

  class AdViewHolder extends RecyclerView.ViewHolder {
    private CardView cardView;
    private BannerAdContainerView bannerView;

    public AdViewHolder(@NonNull View itemView) {
      super(itemView);
      // The cast holds because onCreateViewHolder builds this holder only around a new CardView.
      cardView = (CardView) itemView;
      int margin = DensityUtils.dp2px(10.0F);
      // Margins are 10dp on the sides and top, and the corner radius is half of that, 5dp.
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = margin;
      layoutParams.rightMargin = margin;
      layoutParams.topMargin = margin;
      cardView.setLayoutParams(layoutParams);
      cardView.setRadius(margin / 2F);
    }

    /**
     * Pulls a native ad from NativeAdCache on every bind; when none is available the card keeps
     * whatever it already shows, or stays empty. The banner view is made once per holder at 180dp
     * high and reused when the holder is recycled.
     */
    public void bindAd() {
      FunNativeAd nativeAd = NativeAdCache.get(
          "YOUR_CACHE_AD_SID").getNativeAd(context, "YOUR_NATIVE_AD_SID");
      Log.e("Hot", "onBindViewHolder nativeAd = " + nativeAd);
      if (nativeAd != null) {
        Log.e("Hot", "onBindViewHolder nativeAd.getTitle = " + nativeAd.getTitle());
        if (bannerView == null) {
          bannerView = new BannerAdContainerView(context);
          cardView.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(180.0F));
        }
        bannerView.showAd(nativeAd, null);
      }
    }
  }

  public HotAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // One extra row is the ad slot: 73 items give 50 + 1 = 51 rows, and an empty list gives 1 row,
    // the ad card alone.
    int size = Math.min(items.size(), 50);
    return size + 1;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return new AdViewHolder(new CardView(context));
    }
    return new HotViewHolder(ItemHotBinding.inflate(LayoutInflater.from(context), parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof HotViewHolder) {
      HotViewHolder hotViewHolder = (HotViewHolder) holder;
      if (position > -1) {
        // Row 0 is the ad, so rank 1 reads items[0] and rank 50 reads items[49].
        IBasicCPUData data = items.get(position - 1);
        hotViewHolder.binding.number.setText(String.valueOf(position));
        if (position <= 10) {
          //前十名随机显示火热图标,
          Boolean random = null;
          // A negative index means this rank has no stored choice yet, so one is drawn and saved.
          int index = randomVisibility.indexOfKey(position);
          if (index < 0) {
            random = new Random().nextBoolean();
            randomVisibility.put(position, random);
          } else {
            random = randomVisibility.get(position);
          }
          if (random != null && random) {
            hotViewHolder.binding.hotIcon.setVisibility(View.VISIBLE);
          } else {
            // INVISIBLE keeps the icon's space so the text lines up across rows, and the reset
            // clears a visible icon left on a recycled holder.
            hotViewHolder.binding.hotIcon.setVisibility(View.INVISIBLE);
          }
          hotViewHolder.binding.content.setText(data.getHotWord());
        } else {
          hotViewHolder.binding.hotIcon.setVisibility(View.INVISIBLE);
          hotViewHolder.binding.content.setText(data.getHotWord());
        }
        // The color is set on every bind because holders are recycled; without the default, a
        // rank-1 color could carry over to a later row.
        int colorRes = R.color.black50;
        if (position == 1) {
          colorRes = R.color.rank1;
        } else if (position == 2) {
          colorRes = R.color.rank2;
        } else if (position == 3) {
          colorRes = R.color.rank3;
        }
        hotViewHolder.binding.number.setTextColor(ContextCompat.getColor(context, colorRes));
      }
    } else if (holder instanceof AdViewHolder) {
      ((AdViewHolder) holder).bindAd();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Only the first position is the ad card (type 1); every other position is a hot-word row
    // (type 0).
    if (position == 0) {
      return 1;
    }
    return 0;
  }


}
