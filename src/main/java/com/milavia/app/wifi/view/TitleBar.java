/*
 * Inflates a title bar with a back button and a title, and sets the title from XML attributes when
 * they are present. Every constructor funnels into the three-argument one, so initView runs once
 * however the bar is made. By default the back button calls onBackPressed on the hosting
 * AppCompatActivity. setBackListener replaces that handler, and the two theme methods change text
 * colour, back icon and background together.
 */
package com.milavia.app.wifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.wifi.bjyg.fengniao.R;

public class TitleBar extends ConstraintLayout {
    private ImageView backView;
    private TextView titleView;


    public TitleBar(Context context) {
        this(context,null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        // Passing this as root attaches the layout's views directly, so the findViewById calls
        // below find them.
        inflate(context, R.layout.layout_title_bar,this);
        backView = findViewById(R.id.top_bar_back);
        titleView = findViewById(R.id.top_bar_title);

        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TitleBar);

            String title = ta.getString(R.styleable.TitleBar_barTitle);
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }

            // Applied after barTitle, so when both are given the resource id wins.
            int titleRes = ta.getResourceId(R.styleable.TitleBar_barTitleRes,0);
            if(titleRes != 0){
                titleView.setText(titleRes);
            }

            // Recycled after both reads, as TypedArray requires.
            ta.recycle();
        }

        backView.setOnClickListener(this::onBackClicked);

    }

    private void onBackClicked(View v) {
        // In any other context the default back button does nothing.
        if(getContext() instanceof AppCompatActivity){
            ((AppCompatActivity) getContext()).onBackPressed();
        }
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Replaces the default onBackClicked handler rather than adding to it.
     */
    public void setBackListener(OnClickListener l){
        backView.setOnClickListener(l);
    }

    public void setTitle(int titleRes){
        titleView.setText(titleRes);
    }

    public void applyLightTheme() {
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        backView.setImageResource(R.drawable.ic_back_nav);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void applyDarkTheme() {
        titleView.setTextColor(0xFFFFFFFF);
        backView.setImageResource(R.drawable.ic_back_white);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    }
}
