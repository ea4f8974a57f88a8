package com.solletor.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Calibration screen: two rings of 180 ticks of 2° each. The outer ring marks the pitch passed
 * to markAngles, the inner ring the roll, so the user sees which angles the device has been
 * turned through.
 */
public class CompassCalibrationView extends View {
    private final Set<Integer> pitchTicks = new HashSet<>();
    private final Set<Integer> rollTicks = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int emptyColor;
    private final int markColor;

    public CompassCalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        emptyColor = typedValue.data;
        markColor = Color.WHITE;
    }

    /**
     * Index of the 2° tick that an angle in degrees falls on, e.g. -1 gives 179 and 3 gives 1.
     */
    private static int tickOf(float degrees) {
        return (int) (((degrees % 360) + 360) % 360 / 2) % 180;
    }

    void markAngles(float pitch, float roll) {
        // Redraws only when a tick was marked for the first time.
        boolean added = pitchTicks.add(tickOf(pitch));
        added |= rollTicks.add(tickOf(roll));
        if (added) invalidate();
    }

    int getRollTickCount() {
        return rollTicks.size();
    }

    void clearMarks() {
        pitchTicks.clear();
        rollTicks.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Laid out in 1100 units across the shorter side, like CompassView.
        float scale = Math.min(getWidth(), getHeight()) / 1100f;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        drawRing(canvas, pitchTicks, centerX, centerY, 340 * scale, 53 * scale, 4 * scale);
        drawRing(canvas, rollTicks, centerX, centerY, 260 * scale, 53 * scale, 4 * scale);
    }

    /**
     * Tick 0 points up and ticks go clockwise; marked ticks are drawn in white over the theme color.
     */
    private void drawRing(Canvas canvas, Set<Integer> marks, float cx, float cy, float radius, float length,
                          float width) {
        paint.setStrokeWidth(width);
        canvas.save();
        for (int i = 0; i < 180; i++) {
            paint.setColor(marks.contains(i) ? markColor : emptyColor);
            canvas.drawLine(cx, cy - radius, cx, cy - radius - length, paint);
            canvas.rotate(2, cx, cy);
        }
        canvas.restore();
    }
}
