/*
 * Cycles through a list of strings in a TextSwitcher, moving to the next one every five seconds
 * with a slide-and-fade. setData copies the list and calls startScroll, which picks a random start
 * and runs scrollTask. scrollTask then reposts itself on the shared handler until paused. While
 * the view is attached to a FragmentActivity, a lifecycle observer stops the loop on pause and
 * restarts it from a new random index on resume.
 */
package com.milavia.app.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScrollTextView extends TextSwitcher {
    private List<String> texts = new ArrayList<>();
    private Handler handler = new Handler();
    private int index;
    /**
     * Set on pause and cleared by startScroll; scrollTask checks it before reposting.
     */
    private boolean paused = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the ever-growing index: with 3 texts and a start of 2, it shows
            // items 2, 0, 1, 2 and so on.
            setText(texts.get(index % texts.size()));
            index ++;
            if (!paused) {
                handler.postDelayed(this, 5000);
            }
        }
    };

    private LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner owner,
                                   @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                paused = true;
                // Passing null drops every pending post on this handler, including the queued
                // scrollTask.
                handler.removeCallbacksAndMessages(null);
            } else if (event == Lifecycle.Event.ON_RESUME) {
                startScroll();
            }
        }
    };


    public ScrollTextView(Context context) {
        super(context);
        initAnimations();
    }

    private void initAnimations() {
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.parseColor("#66000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setSingleLine(true);
                return textView;
            }
        });


        // These offsets are pixels. The incoming text rises from 80 below while fading in, and the
        // outgoing text rises to 80 above while fading out, each over 2000 ms.
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(0, 0, 80, 0);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(0, 0, 0, -80);

        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);

        AnimationSet inAnimationSet = new AnimationSet(true);
        inAnimationSet.addAnimation(inTranslateAnimation);
        inAnimationSet.addAnimation(inAlphaAnimation);
        inAnimationSet.setDuration(2000);

        AnimationSet outAnimationSet = new AnimationSet(true);
        outAnimationSet.addAnimation(outTranslateAnimation);
        outAnimationSet.addAnimation(outAlphaAnimation);
        outAnimationSet.setDuration(2000);

        setInAnimation(inAnimationSet);
        setOutAnimation(outAnimationSet);
    }


    private void startScroll() {
        // Returning here keeps scrollTask from taking a modulo by a size of zero.
        if (texts.isEmpty()) {
            return;
        }
        paused = false;
        // Clears any earlier post first, so repeated calls never leave two loops running.
        handler.removeCallbacksAndMessages(null);
        index = new Random().nextInt(texts.size());
        scrollTask.run();
    }

    public String getCurrentText() {
        // The cast holds because the factory only makes TextViews.
        return ((TextView)getCurrentView()).getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getContext() instanceof FragmentActivity){
            Lifecycle lifecycle = ((FragmentActivity)getContext()).getLifecycle();
            // Removing before adding avoids a second registration when the view is attached again.
            // Adding to a resumed lifecycle delivers ON_RESUME at once, which starts the loop.
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle.addObserver(lifecycleObserver);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop and stops following the activity. It restarts on the next attach while
        // resumed, or on setData.
        handler.removeCallbacksAndMessages(null);
        if(getContext() instanceof FragmentActivity){
            ((FragmentActivity)getContext()).getLifecycle().removeObserver(lifecycleObserver);
        }
    }


    public void setData(@NonNull List<String> texts) {
        handler.removeCallbacksAndMessages(null);
        // The caller's elements are copied, so later edits to the passed list do not change what
        // scrolls.
        this.texts.clear();
        this.texts.addAll(texts);
        startScroll();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }
}
