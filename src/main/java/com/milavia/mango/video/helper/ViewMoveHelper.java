/*
 * Animates a view so it seems to move from one rectangle in the window to another, using only
 * translation and scale, not layout. move measures where the view really sits, jumps it onto the
 * from rectangle, then animates to the to rectangle and calls back with it. ViewAttr carries a
 * rectangle and is Parcelable, so it can travel in an Intent or Bundle between screens.
 */
package com.milavia.mango.video.helper;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.milavia.mango.video.listener.ResultCallback;

/** Moves a view from one window position and size to another, as the player goes between screens. */
public class ViewMoveHelper {
    private final View target;
    private final ViewAttr from;
    private final ViewAttr to;
    private final long duration;

    public ViewMoveHelper(View target, ViewAttr from, ViewAttr to, long duration) {
        this.target = target;
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    /** The callback gets the end position once the move is over. */
    public void move(ResultCallback<ViewAttr> callback) {
        // The window position includes any translation already set, so it is subtracted to get the
        // view's laid-out spot, which all offsets below are measured from.
        int[] location = new int[2];
        target.getLocationInWindow(location);
        location[0] -= (int) target.getTranslationX();
        location[1] -= (int) target.getTranslationY();
        // A top-left pivot keeps the scaled view's corner on the translated point; with the
        // default centre pivot the corner would drift by half the size change.
        target.setPivotX(0);
        target.setPivotY(0);
        // Example: a view laid out at x 100 with from.x 40 gets translationX -60 and appears at
        // 40.
        target.setTranslationX(from.x - location[0]);
        target.setTranslationY(from.y - location[1]);
        // Example: from.width 540 over a view 1080 wide gives scale 0.5.
        target.setScaleX(scale(from.width, target.getWidth()));
        target.setScaleY(scale(from.height, target.getHeight()));
        target.animate().setDuration(duration)
                .translationX(to.x - location[0]).translationY(to.y - location[1])
                .scaleX(scale(to.width, target.getWidth())).scaleY(scale(to.height, target.getHeight()))
                .withEndAction(() -> callback.onResult(to))
                .start();
    }

    /** A size of 0 means the view's own size. */
    private static float scale(int size, int own) {
        // A zero own size, as before layout, also gives 1, which keeps the division off zero.
        return size > 0 && own > 0 ? size / (float) own : 1f;
    }

    /**
     * Has no getters: move reads the private fields directly as the enclosing class.
     */
    public static class ViewAttr implements Parcelable {
        private int x;
        private int y;
        private int width;
        private int height;

        public ViewAttr() {
        }

        /**
         * Reads in the same order writeToParcel writes; the two orders must stay equal.
         */
        protected ViewAttr(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {
            @Override
            public ViewAttr createFromParcel(Parcel in) {
                return new ViewAttr(in);
            }

            @Override
            public ViewAttr[] newArray(int size) {
                return new ViewAttr[size];
            }
        };
    }
}
