/*
 * Shows the first privacy consent prompt, which cannot be dismissed by back or an outside touch
 * and must be answered with accept or reject. Its body is built from three string resources. The
 * middle one holds two clickable ranges that open web pages for the user agreement and the privacy
 * policy. One listener serves both buttons: it dismisses first, then reports true for accept and
 * false for reject.
 */
package com.milavia.app.wifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.app.wifi.callback.Callback;
import com.milavia.app.wifi.activity.WebActivity;
import com.wifi.bjyg.fengniao.R;

public class PrivacyStep1Dialog extends Dialog {

    public PrivacyStep1Dialog(@NonNull Context context, @NonNull Callback<Boolean> callback) {
        super(context);
        setContentView(R.layout.dialog_privacy_step1);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View reject = findViewById(R.id.reject);
        View accept = findViewById(R.id.accept);
        View.OnClickListener onClickListener = v -> {
            dismiss();
            // Comparing by identity against the accept view sends every other click, reject
            // included, to false.
            if (v == accept) {
                callback.call(true);
            } else {
                callback.call(false);
            }
        };
        reject.setOnClickListener(onClickListener);
        accept.setOnClickListener(onClickListener);
        TextView content = findViewById(R.id.content);
        // The first part is formatted with the app name, so its length, and with it step2Start,
        // changes with that name and the locale.
        SpannableStringBuilder sb = new SpannableStringBuilder(context.getString(R.string.splash_privacy_step1_1, context.getString(R.string.app_name)));
        // step2Start marks where step1_2 starts. Both link ranges below are offsets from it.
        int step2Start = sb.length();
        sb.append(context.getString(R.string.splash_privacy_step1_2));
        // Covers step2Start+1 up to step2Start+5, end exclusive, which is four characters of
        // step1_2. With step2Start = 30 the link spans 31 to 34. Changing that string's text needs
        // these offsets rechecked.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(context, context.getString(R.string.user_agreement), "http://config.example/wifi/user-agreement.html");
            }
        }, step2Start + 1, step2Start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second link covers step2Start+8 up to step2Start+12, again four characters measured from
        // the start of step1_2.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(context, context.getString(R.string.privacy), "http://config.example/wifi/privacy.html");
            }
        }, step2Start + 8, step2Start + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The third part is appended after both spans are set, so it shifts neither link.
        // SPAN_EXCLUSIVE_EXCLUSIVE also keeps the links from growing over text appended at their
        // edges.
        sb.append(context.getString(R.string.splash_privacy_step1_3));
        content.setText(sb);
        // Without LinkMovementMethod the spans would still render, but taps on them would not
        // reach onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
