/*
 * Paints a dim layer over its whole area and punches a rounded-rectangle hole through it for each
 * registered Hole. addHole and addWindowHole only append to the shared holes list, and onDraw
 * reads that list on every frame. When a finger lifts inside a hole, onTouchEvent clicks the
 * hole's view, runs its callback and removes the hole, then redraws so the hole closes.
 */
package com.milavia.app.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavia.app.wifi.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaskView extends View {

    private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Paint paint;
    private List<Hole> holes = new ArrayList<>();

    public MaskView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        // A software layer gives the view its own bitmap, so the CLEAR mode in onDraw erases only
        // the mask's pixels and leaves see-through holes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void addHole(View view, float radius, Runnable onClick) {
        int marginLeft = DensityUtils.dp2px(10);
        int marginTop = DensityUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(10);

        int marginBottom = DensityUtils.dp2px(10) + DensityUtils.dp2px(42.5f);
        int marginRight = DensityUtils.dp2px(10);

        // Built from the view's measured size, so the view must be measured first. The rect starts
        // at the mask's origin plus fixed insets, not at the view's position.
        RectF rectF = new RectF(marginLeft, marginTop, view.getMeasuredWidth() - marginRight, view.getMeasuredHeight() - marginBottom);

        if (radius == 0) {
            // A zero radius means a pill shape: a rect 100 pixels tall gets radius 50.
            radius = rectF.height() / 2;
        }
        holes.add(new Hole(view, rectF, radius, onClick));
    }

    public void addWindowHole(View view, float radius, Runnable onClick) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // These are window coordinates, while drawing and touches use the mask's own coordinates,
        // so the hole lines up when the mask's top-left corner is the window's top-left corner.
        RectF rectF = new RectF(loc[0], loc[1], view.getMeasuredWidth() + loc[0], view.getMeasuredHeight() + loc[1]);
        if (radius == 0) {
            radius = rectF.height() / 2;
        }
        holes.add(new Hole(view, rectF, radius, onClick));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#B3000000"));

        paint.setXfermode(clearMode);
        // Under CLEAR the paint colour is ignored, and each rounded rect wipes the dim colour to
        // transparent.
        for (Hole hole : holes) {
            canvas.drawRoundRect(hole.rect, hole.radius, hole.radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The iterator allows removal inside the loop, and every hole containing the lift
            // point fires, not just the first.
            Iterator<Hole> iterator = holes.iterator();
            while (iterator.hasNext()) {
                Hole hole = iterator.next();
                if (hole.rect.contains(event.getX(), event.getY())) {
                    hole.view.performClick();
                    if (hole.onClick != null) {
                        hole.onClick.run();
                    }
                    iterator.remove();
                    invalidate();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public static class Hole {
        public View view;
        public RectF rect;
        public float radius;
        public Runnable onClick;

        public Hole(View view, RectF rect, float radius, Runnable onClick) {
            this.view = view;
            this.rect = rect;
            this.radius = radius;
            this.onClick = onClick;
        }
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
