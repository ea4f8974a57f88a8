/*
 * Draws a compass dial with two centred text lines, a fixed marker at the top, a tapered needle, a
 * ring of 180 ticks, degree numbers and cardinal letters. setReading stores the negated heading
 * and setTilt the needle offset; both only invalidate, and onDraw then turns the dial by that
 * heading. onSizeChanged must run before the first onDraw, because it sizes every dimension,
 * ringBounds and needlePath from the view size and reports the resulting scale to any
 * ScaleListener. On every draw the view asks CompassFragment.isTargetSet which needle to show.
 */
package com.solletor.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Custom view to display the compass information.
 */
public class CompassView extends View {

    /**
     * Receives the scale factor that onSizeChanged computes, the shorter side of the view divided
     * by 1100.
     */
    interface ScaleListener {
        void onScaleChanged(float scale);
    }

    private final CompassFragment fragment;
    private ScaleListener scaleListener;
    private final int themeColor;

    private final Typeface thinTypeface;
    private final Typeface lightTypeface;
    private final Typeface regularTypeface;
    private final Paint labelPaint;
    private final Paint ringPaint;
    private final Paint needlePaint;
    private final Paint activeNeedlePaint;
    private final Path needlePath;
    private final Rect textBounds;

    /**
     * Every size below is a design unit times scale; scale stays zero until onSizeChanged first
     * runs.
     */
    private float scale;
    private float centerX;
    private float centerY;
    /**
     * Negated device heading in degrees. headingRadians holds the same value in radians for
     * drawLabel.
     */
    private float heading;
    private float headingRadians;

    private float secondaryTextSize;
    private float primaryTextSize;
    private float numberTextSize;
    private float cardinalTextSize;
    private float secondaryTextY;
    private float primaryTextY;

    private RectF ringBounds;
    private float tickStartX;
    private float tickEndX;
    private float majorTickWidth;
    private float minorTickWidth;
    private float numberRadius;
    private float cardinalRadius;

    private boolean inverted = false;
    /**
     * tilt is the value given to setTilt. needleAngle is that value with its sign flipped while
     * inverted is set, and it turns the active needle relative to the dial.
     */
    float tilt = 0;
    private float needleAngle = 0;
    private String primaryText = "−";
    private String secondaryText = "−";

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        themeColor = typedValue.data;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        thinTypeface = ResourcesCompat.getFont(context, R.font.helvetica_neue_thin);
        lightTypeface = ResourcesCompat.getFont(context, R.font.helvetica_neue_light);
        regularTypeface = ResourcesCompat.getFont(context, R.font.helvetica);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(0xfff44336);
        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setAntiAlias(true);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        activeNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeNeedlePaint.setColor(0xfff57c00);
        activeNeedlePaint.setStyle(Paint.Style.FILL);
        activeNeedlePaint.setAntiAlias(true);
        activeNeedlePaint.setStrokeCap(Paint.Cap.ROUND);

        needlePath = new Path();
        textBounds = new Rect();

        // getContext() must be a CompassActivity, or this cast throws ClassCastException. The
        // fragment is looked up once here and used by every onDraw.
        FragmentManager fm = ((CompassActivity) getContext()).getSupportFragmentManager();
        fragment = (CompassFragment) fm.findFragmentById(R.id.compass_fragment);
    }

    /**
     * On the canvas, angle 0 points right and angles grow clockwise because y runs downward, so
     * 270 is straight up. Adding headingRadians turns each label with the dial.
     */
    private double computeRadians(int angle) {
        return headingRadians + Math.toRadians(angle);
    }

    private void drawLabel(Canvas canvas, int angle, String text, float dist) {
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        final double rad = computeRadians(angle);
        final float x = centerX + dist * (float) Math.cos(rad);
        // drawText puts the baseline at y, so subtracting the midpoint of the text bounds centres
        // the glyphs on the point. With bounds top −30 and bottom 2, the baseline moves down by
        // 14.
        final float y = centerY + dist * (float) Math.sin(rad) - (textBounds.bottom + textBounds.top) / 2;
        canvas.drawText(text, x, y, labelPaint);
    }

    void clearScaleListener() {
        scaleListener = null;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
        // Recomputed here so that setReading can flip the sign by calling setTilt again when
        // inverted changes.
        needleAngle = inverted ? -this.tilt : this.tilt;
        invalidate();
    }

    public void setReading(float heading, String primary, String secondary, boolean inverted) {
        // The dial turns against the device. For heading 90 the stored value is −90, so the east
        // label at angle 0 gets 0 − 90 = −90 and lands straight up, under the top marker.
        this.heading = -heading;
        headingRadians = (float) Math.toRadians(this.heading);
        primaryText = primary;
        secondaryText = secondary;
        if (this.inverted != inverted) {
            this.inverted = inverted;
            // Applies the stored tilt again so that needleAngle picks up the new sign.
            setTilt(tilt);
        }
        invalidate();
    }

    void setScaleListener(ScaleListener listener) {
        if (scaleListener == listener) {
            return;
        }

        scaleListener = listener;
        // scale is zero until onSizeChanged has run. Once it is known, a newly set listener is
        // told at once instead of waiting for the next size change.
        if (scale != 0) {
            scaleListener.onScaleChanged(scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Secondary text.
        labelPaint.setTypeface(lightTypeface);
        labelPaint.setTextSize(secondaryTextSize);
        canvas.drawText(secondaryText, centerX, secondaryTextY, labelPaint);

        // Primary text.
        labelPaint.setTypeface(thinTypeface);
        labelPaint.setTextSize(primaryTextSize);
        canvas.drawText(primaryText, centerX, primaryTextY, labelPaint);

        // Top marker.
        ringPaint.setColor(Color.WHITE);
        // ringBounds is a narrow rectangle fixed above the centre, from 340 to 510 units out. It
        // is drawn before any rotation, so it never turns.
        canvas.drawRect(ringBounds, ringPaint);

        // With a target set, only the active needle is drawn, turned needleAngle degrees past the
        // dial; otherwise only the plain needle is drawn, turning with the dial.
        if (fragment.isTargetSet()) {
            // Draw active needle.
            canvas.save();
            canvas.rotate(needleAngle + heading, centerX, centerY);
            canvas.drawPath(needlePath, activeNeedlePaint);
            canvas.restore();
        }

        // Draw needle.
        canvas.save();
        canvas.rotate(heading, centerX, centerY);

        if (!fragment.isTargetSet()) {
            canvas.drawPath(needlePath, needlePaint);
        }

        // Themed-color ticks.
        ringPaint.setColor(themeColor);
        // Each line runs along the horizontal radius left of the centre, from 340 to 393 units
        // out. The canvas turns 2° after each line, so 180 steps cover the full circle, and i % 15
        // == 0 makes every 30° tick wide.
        for (int i = 0; i < 180; i++) { // Every 2deg
            ringPaint.setStrokeWidth(i % 15 == 0 ? majorTickWidth : minorTickWidth);
            canvas.drawLine(tickStartX, centerY, tickEndX, centerY, ringPaint);
            canvas.rotate(2, centerX, centerY);
        }

        // Undoes the heading rotation together with the 360° of rotation built up by the tick
        // loop.
        canvas.restore();

        canvas.save();

        // White ticks everywhere except under the top marker.
        canvas.clipRect(ringBounds, Region.Op.DIFFERENCE);
        canvas.rotate(heading, centerX, centerY);

        ringPaint.setColor(Color.WHITE);
        for (int i = 0; i < 180; i++) { // Every 2deg
            ringPaint.setStrokeWidth(i % 15 == 0 ? majorTickWidth : minorTickWidth);
            canvas.drawLine(tickStartX, centerY, tickEndX, centerY, ringPaint);
            canvas.rotate(2, centerX, centerY);
        }

        canvas.restore();

        // Compass numbers.
        labelPaint.setTypeface(regularTypeface);
        labelPaint.setTextSize(numberTextSize);
        // Numbers sit every 30°, placed so that "0" is at canvas angle 270, straight up when
        // heading is 0, and they read clockwise.
        drawLabel(canvas, 30, "120", numberRadius);
        drawLabel(canvas, 60, "150", numberRadius);
        drawLabel(canvas, 90, "180", numberRadius);
        drawLabel(canvas, 120, "210", numberRadius);
        drawLabel(canvas, 150, "240", numberRadius);
        drawLabel(canvas, 180, "270", numberRadius);
        drawLabel(canvas, 210, "300", numberRadius);
        drawLabel(canvas, 240, "330", numberRadius);
        drawLabel(canvas, 270, "0", numberRadius);
        drawLabel(canvas, 300, "30", numberRadius);
        drawLabel(canvas, 330, "60", numberRadius);
        drawLabel(canvas, 360, "90", numberRadius);

        labelPaint.setTextSize(cardinalTextSize);
        // The cardinal letters sit inside the tick ring at 280 units, at the same angles as 90,
        // 180, 270 and 0.
        drawLabel(canvas, 0, getResources().getString(R.string.east), cardinalRadius);
        drawLabel(canvas, 90, getResources().getString(R.string.south), cardinalRadius);
        drawLabel(canvas, 180, getResources().getString(R.string.west), cardinalRadius);
        drawLabel(canvas, 270, getResources().getString(R.string.north), cardinalRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Calculate scale.
        float newScale;
        // Units come from an 1100-unit square fitted to the shorter side. A 1080 × 1920 view gives
        // a scale of about 0.98, so numberRadius is about 461 px.
        if (h > w) {
            newScale = (float) w / 1100;

            // The listener hears only of a real change, and it is called before the sizes below
            // are recomputed.
            if (scale != newScale) {
                scale = newScale;
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(scale);
                }
            }
        } else {
            newScale = (float) h / 1100;
            if (scale != newScale) {
                scale = newScale;
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(scale);
                }
            }
        }

        // Center of circles.
        centerX = w / 2;
        centerY = h / 2;

        // Secondary text.
        secondaryTextSize = scale * 85;
        secondaryTextY = centerY - scale * 95;

        // Primary text.
        primaryTextSize = scale * 183;
        primaryTextY = centerY + scale * 80;

        ringBounds = new RectF(centerX - 5.3f * scale, centerY - 510 * scale,
                centerX + 5.3f * scale, centerY - 340 * scale);

        // The needle is a trapezoid pointing up from the centre: 44 units wide at 403 units out,
        // narrowing to 1.8 units at 443. It sits between the tick ring and the numbers, and onDraw
        // turns it about the centre.
        float needleHalfWidth = 22 * scale;
        float needleHeight = 403 * scale;
        float needleHalfWidthTip = 0.9f * scale;
        float needleHeightTip = 443 * scale;

        tickStartX = centerX - 340 * scale;
        // tickEndX lies further left than tickStartX, which gives ticks 53 units long on a
        // 340-unit inner radius.
        tickEndX = tickStartX - 53 * scale;

        majorTickWidth = 7.6f * scale;
        minorTickWidth = 3f * scale;
        numberTextSize = 44 * scale;
        numberRadius = 470 * scale;
        cardinalTextSize = 70 * scale;
        cardinalRadius = 280 * scale;

        needlePath.reset();
        needlePath.moveTo(centerX - needleHalfWidth, centerY - needleHeight);
        needlePath.lineTo(centerX + needleHalfWidth, centerY - needleHeight);
        needlePath.lineTo(centerX + needleHalfWidthTip, centerY - needleHeightTip);
        needlePath.lineTo(centerX - needleHalfWidthTip, centerY - needleHeightTip);
        needlePath.close();
    }
}
