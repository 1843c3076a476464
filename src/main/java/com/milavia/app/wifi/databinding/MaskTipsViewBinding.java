/*
 * Binds a tip overlay whose views are inflated straight into a caller's container rather than
 * under a root of their own. inflate adds the layout's content to parent and then calls bind on
 * parent itself. As a result, getRoot returns that same container, and the four found views are
 * its descendants. bind finds two guide images, a button and a text, and throws naming the first
 * id that is absent.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

public final class MaskTipsViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container was passed in, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView downGuide;

  @NonNull
  public final TextView guideBtn;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ImageView upGuide;

  private MaskTipsViewBinding(@NonNull View rootView, @NonNull ImageView downGuide,
      @NonNull TextView guideBtn, @NonNull TextView guideText, @NonNull ImageView upGuide) {
    this.rootView = rootView;
    this.downGuide = downGuide;
    this.guideBtn = guideBtn;
    this.guideText = guideText;
    this.upGuide = upGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the two-argument inflate below needs a parent to put the views
    // into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent right away, which is why
    // bind searches parent instead of a returned view.
    inflater.inflate(R.layout.mask_tips_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MaskTipsViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    missingId: {
      id = R.id.down_guide;
      ImageView downGuide = rootView.findViewById(id);
      if (downGuide == null) {
        break missingId;
      }

      id = R.id.guide_btn;
      TextView guideBtn = rootView.findViewById(id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.up_guide;
      ImageView upGuide = rootView.findViewById(id);
      if (upGuide == null) {
        break missingId;
      }

      return new MaskTipsViewBinding(rootView, downGuide, guideBtn, guideText, upGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
