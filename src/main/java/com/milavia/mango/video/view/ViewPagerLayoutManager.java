/*
 * A LinearLayoutManager that snaps to whole pages with a PagerSnapHelper and reports page events
 * to one PageListener. The last scroll delta, saved by the scroll overrides, gives every event its
 * direction, with zero or positive counting as forward. A page is released as its view detaches
 * and selected each time scrolling settles on a snapped view.
 */
package com.milavia.mango.video.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** One page at a time: the list snaps to whole pages and tells which page came and which left. */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface PageListener {
        void onPageRelease(boolean isNext, int position);

        void onInitComplete();

        /** isNext: reached by scrolling forward; isBottom: the last page */
        void onPageSelected(int position, boolean isNext, boolean isBottom);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageListener pageListener;
    /**
     * The last dy or dx passed to scrolling. It keeps the previous scroll's value until a new
     * scroll happens, so later events reuse the old direction.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // Fires whenever a child attaches while it is the only child, e.g. the first page
                // of a fresh list.
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                if (pageListener != null) {
                    // Reports the adapter position of the leaving child, with direction taken from
                    // the last scroll delta.
                    pageListener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && pageListener != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                // isBottom compares with the last adapter position; e.g. 10 items and snapped
                // position 9 gives true.
                pageListener.onPageSelected(position, drift >= 0, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
