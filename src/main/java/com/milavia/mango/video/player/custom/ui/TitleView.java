/*
 * A single-line white title along the top of the player, padded by 8 dp on every side. It takes no
 * part in the controller's state changes, because attach and both state callbacks are empty, so
 * its text changes only through setTitle.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.milavia.mango.video.util.DisplayUtils;

/** The video's title along the player's top edge. */
public class TitleView extends AppCompatTextView implements IComponent {

    public TitleView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        // For example, at density 2.0, 8 dp becomes 16 px.
        int pad = DisplayUtils.dp2px(8);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(VideoController controller) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
