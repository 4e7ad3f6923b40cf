package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small working stand-in for a circular progress bar library that no registry serves here: draws
 * its progress, 0 to 100, as an arc that starts at the top.
 */
public class CircleProgressbar extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE65100);
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
    }
}
