package com.milavia.mango.video.view.refresh.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * A refresh header or footer made of any view, which it wraps.
 */
@SuppressLint("ViewConstructor")
public class BaseRefreshView extends SimpleComponent {
    public BaseRefreshView(View wrapped) {
        super(wrapped);
    }
}
