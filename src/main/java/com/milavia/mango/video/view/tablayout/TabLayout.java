/*
 * Material's TabLayout that turns TabItem children inflated from XML into real tabs, copying their
 * text, icon and custom layout. Every other child is added as usual.
 */
package com.milavia.mango.video.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The module's tab strip: Material's TabLayout that also takes the module's TabItem from layouts. */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public interface TabSelectedListener extends OnTabSelectedListener {
    }

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Layout inflation adds children through this overload, so a TabItem never becomes a child
        // view; a tab built from it is added instead.
        if (child instanceof TabItem) {
            TabItem item = (TabItem) child;
            Tab tab = newTab();
            if (item.text != null) {
                tab.setText(item.text);
            }
            if (item.icon != null) {
                tab.setIcon(item.icon);
            }
            if (item.layoutResId != 0) {
                tab.setCustomView(item.layoutResId);
            }
            addTab(tab);
        } else {
            super.addView(child, params);
        }
    }
}
