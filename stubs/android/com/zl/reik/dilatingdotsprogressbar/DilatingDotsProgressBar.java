/*
 * Stand-in for the dilating dots library's
 * com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar, which no registry serves:
 * a view that draws a row of dots, shown by showNow() and hidden by hideNow().
 */
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DilatingDotsProgressBar extends View {
    private static final int DOT_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    public void showNow() {
        setVisibility(View.VISIBLE);
    }

    public void hideNow() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
