/*
 * Draws a spirit level from the pitch and roll passed to setAngles. Within 45° of flat it shows a
 * tilted horizon fill with the roll in degrees. Steeper than that, it shows two circles whose
 * spacing follows the pitch, with the angle still left to vertical. setAngles also drives a small
 * state machine in animState and cancelRequested: a level or vertical reading starts a delayed
 * flash of the fill colour, moving away runs a short reset to the theme colour, and near ±90 the
 * pitch itself is eased. draw depends on the corner points and sizes that onSizeChanged sets.
 */
package com.solletor.compass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;

public class LevelView extends View {
    /**
     * Angles shown on screen, in degrees, already sign-flipped by setAngles. While an ease runs,
     * animatePitch also writes pitch.
     */
    private float pitch = 0, roll = 0;
    private boolean useDecimal;
    /**
     * baseColor is the theme colour the fill returns to. currentColor is the animated colour used
     * for the fill, the lines and the text.
     */
    private int baseColor;
    private int currentColor;

    private final DecimalFormat decimalFormat;

    /**
     * Fill for the horizon area. Every frame of a colour animation updates its colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint;
    private final Paint textPaint;
    private final Paint linePaint;

    /**
     * scale turns design units into pixels, from an 1100-unit square fitted to the shorter side.
     */
    private float scale, centerX, centerY;
    private float fractionTextSize, wholeTextSize;
    private int height, width;

    /**
     * Corners of the horizon area before pitch and roll are applied. onSizeChanged sets them.
     */
    private Point leftCenter, rightCenter;
    private Point rightBottom, leftBottom;
    private final Matrix matrix;
    /**
     * Scratch pair reused on every draw to map one corner at a time through matrix.
     */
    private final float[] points;
    private final Path horizonPath;
    private final Path upperCirclePath, lowerCirclePath;

    // Animation state: 0 means no animation, 1 means the flash is scheduled or running,
    // 2 means the flash has finished, 3 means the color is being reset.
    private int animState = 0;
    /**
     * Set when a new reading wants a running animation stopped. The colour animators clear it when
     * they act on it; the pitch ease only reads it.
     */
    private boolean cancelRequested = false;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentColor = ThemeUtils.getPrimaryDarkColor(context);
        baseColor = currentColor;
        paint.setColor(baseColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);

        Typeface tf = ResourcesCompat.getFont(context, R.font.helvetica_neue_thin);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(tf);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        matrix = new Matrix();
        points = new float[2];
        horizonPath = new Path();
        upperCirclePath = new Path();
        lowerCirclePath = new Path();
        decimalFormat = new DecimalFormat("0.0");
    }

    /**
     * Eases pitch from start to end over 500 ms. It also queues the flash 750 ms out, so the
     * colour change begins 250 ms after the ease would finish.
     */
    private void animatePitch(float start, float end) {
        animState = 1;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The ease stops, and leaves pitch to the readings, once a colour reset has ended
                // (animState 0) or a reading off vertical has asked for a reset.
                if(animState == 0 || cancelRequested) {
                    animation.cancel();
                    return;
                }
                pitch = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setRepeatCount(0);
        valueAnimator.start();
        // scheduleFlash sets animState to 1 again, and its end listener later moves it to 2.
        scheduleFlash(750);
    }

    /**
     * Animates currentColor from its present value to the flash colour over 200 ms, starting after
     * delayMillis, and repaints on each frame.
     */
    private void scheduleFlash(final int delayMillis) {
        animState = 1;
        ValueAnimator valueAnimator = ValueAnimator.ofArgb(currentColor, 0xff84d660);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(cancelRequested) {
                    cancelRequested = false;
                    // The value read after cancel still applies, so the colour stops part way.
                    // ValueAnimator also calls onAnimationEnd on cancel, so animState still
                    // becomes 2 and a later reading resets the colour.
                    animation.cancel();
                }
                currentColor = (int) animation.getAnimatedValue();
                paint.setColor(currentColor);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State 2 means the fill may still hold the flash colour, so setAngles answers a
                // reading outside the flash cases with animateColor.
                animState = 2;
            }
        });
        valueAnimator.setRepeatCount(0);
        valueAnimator.setStartDelay(delayMillis);
        valueAnimator.start();
    }

    /**
     * Returns currentColor to baseColor over 100 ms. animState is 3 while this runs and 0 once it
     * ends, including after a cancel.
     */
    private void animateColor() {
        animState = 3;
        ValueAnimator valueAnimator = ValueAnimator.ofArgb(currentColor, baseColor);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(cancelRequested) {
                    cancelRequested = false;
                    animation.cancel();
                }
                currentColor = (int) animation.getAnimatedValue();
                paint.setColor(currentColor);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animState = 0;
            }
        });
        valueAnimator.setRepeatCount(0);
        valueAnimator.start();
    }

    public void setAngles(float p, float r, boolean decimalPreference) {
        useDecimal = decimalPreference;
        // Both angles are sign-flipped here, and every value below and in draw uses the flipped
        // sense.
        p = -p;
        float absPitch = Math.abs(p);
        r = -r;
        // A pitch of 87° or more goes to the near-vertical cases, where pitch past 89.5 is only
        // ever eased and never set directly.
        if(absPitch >= 87) {
            // Pitch is left to animatePitch here. A reset in progress is cancelled first, and the
            // ease starts on a later reading once animState is back to 0, or at once after a flash
            // that was cut short (animState 2 with pitch not yet eased to ±90).
            if(p >= 89.5) {
                // animation for just before reaching 90
                if(animState == 3) {
                    cancelRequested = true;
                } else if(animState == 0 || (animState == 2 && pitch != 90)) {
                    // Roll is not touched on this path, so it keeps the value from the last
                    // reading below 89.5°.
                    animatePitch(89.5f, 90f);
                }
            } else if(p <= -89.5) {
                // animation for just before reaching -90
                if(animState == 3) {
                    cancelRequested = true;
                } else if(animState == 0 || (animState == 2 && pitch != -90)) {
                    animatePitch(-89.5f, -90f);
                }
            } else {
                // Reset animation if some animation is running.
                if(animState == 1) {
                    cancelRequested = true;
                } else if(animState == 2){
                    animateColor();
                }

                // Between 87° and 89.5°, pitch follows the reading while roll is drawn toward the
                // nearest multiple of 90.
                pitch = p;
                // offset runs from 2.5 at 87° down to 0 at 89.5°. Each case below sets roll to r ×
                // offset/3 plus the snap angle × (3 − offset)/3, and the two weights add up to 1.
                // For |pitch| 88.5 and roll 60, offset is 1, so roll becomes 60/3 + 2 × 90/3 = 80.
                float offset = 89.5f - absPitch;
                if(-45 < r && r < 45) {
                    r = r * offset / 3f;
                } else if(45 < r && r < 135) {
                    r = r * offset / 3f + (3f - offset) * 90f / 3f;
                } else if((135 < r && r < 180) || (-180 < r && r < -135)) {
                    r = r * offset / 3f + (3f - offset) * 180f / 3f;
                } else{
                    // This case snaps toward −90 and covers rolls between −135 and −45, along with
                    // any value not matched above.
                    r = r * offset / 3f - (3f - offset) * 90f / 3f;
                }
                roll = r;
            }
        } else if((Math.abs(r) < 0.5f || ( (Math.abs(r) > 89.5) && (Math.abs(r) < 90.5) ) || (Math.abs(r) > 179.5)) && absPitch <= 45f ) {
            // Flash when the roll is near a multiple of 90 degrees.
            if(animState != 1 && animState != 3) {
                // Only states 0 and 2 start a flash; a running flash or a reset in progress is
                // left to finish. The level test needs roll within 0.5° of 0, ±90 or ±180 and
                // |pitch| at most 45, which is the horizon view.
                scheduleFlash(500);
            }
            pitch = p;
            roll = r;
        } else {
            // Reset animation if some animation is running.
            if(animState == 2) {
                // From state 2 the flash colour is reset. A flash still pending or running is only
                // flagged for cancel, and its colour stays until a later reading finds state 2.
                animateColor();
            } else if(animState == 1) {
                cancelRequested = true;
            }
            pitch = p;
            roll = r;
        }

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // This overrides draw, not onDraw, so everything below is painted over whatever super.draw
        // produced.
        super.draw(canvas);

        String val;
        float absPitch = Math.abs(pitch);
        // A pitch at or below −45 selects the upside-down colour scheme in the two-circle view.
        final boolean isUpsideDown = pitch <= -45;

        if (!useDecimal) {
            textPaint.setTextSize(wholeTextSize);
        } else {
            textPaint.setTextSize(fractionTextSize);
        }

        if(absPitch <= 45f) {
            // Horizon view.
            canvas.drawColor(0xFFFFFFFF); // white background
            matrix.reset();
            // The horizon shifts down by pitch/78 of the height and then turns by roll about the
            // centre. At pitch 39 and roll 0 its edge moves from the centre to the bottom of the
            // view. The canvas gets the same transform below, so horizonPath follows the filled
            // edge and later serves as a clip.
            matrix.postTranslate(0, pitch / 78 * getMeasuredHeight());
            matrix.postRotate(roll, centerX, centerY);
            horizonPath.reset();
            points[0] = leftCenter.x;
            points[1] = leftCenter.y;
            matrix.mapPoints(points);
            horizonPath.moveTo(points[0], points[1]);
            points[0] = rightCenter.x;
            points[1] = rightCenter.y;
            matrix.mapPoints(points);
            horizonPath.lineTo(points[0], points[1]);
            points[0] = rightBottom.x;
            points[1] = rightBottom.y;
            matrix.mapPoints(points);
            horizonPath.lineTo(points[0], points[1]);
            points[0] = leftBottom.x;
            points[1] = leftBottom.y;
            matrix.mapPoints(points);
            horizonPath.lineTo(points[0], points[1]);
            horizonPath.close();

            canvas.save();
            canvas.rotate(roll, centerX, centerY);
            canvas.translate(0, pitch / 78 * height);
            // The rectangle reaches a full width past each side and far below, so no edge shows
            // once it is rotated.
            canvas.drawRect(-width, centerY, 2 * width, 3 * height, paint);
            canvas.restore();

            // rollAbs is 180 − |roll|, so 45 to 135 matches |roll| between 45 and 135. In that
            // range the guide lines run vertically at top and bottom; otherwise they run
            // horizontally at the left and right edges.
            float rollAbs = 180 - Math.abs(roll);
            float distance = 4 * scale;
            linePaint.setStrokeWidth(distance);
            // In a 1080 × 1920 view, padding is 420, which puts the vertical lines at the top and
            // bottom edges of a centred square.
            float padding = (height - width) / 2;
            float lineLength = 140 * scale;
            if(rollAbs <= 135 && rollAbs >= 45) {
                // use vertical lines
                if(!useDecimal) {
                    // The text shows the negated roll. For roll −12.34, the whole form is "12°";
                    // the decimal form rounds to tenths, −123/10 negated, which gives "12.3°".
                    val = -Math.round(roll) + "°";
                } else {
                    float f = Math.round(roll * 10);
                    val = decimalFormat.format(-f/10) + "°";
                }

                // Hyphens become the Unicode minus sign '−' for display.
                val = val.replace('-', '−');
                // Lines and text are drawn twice: first in currentColor everywhere, then in white
                // clipped to horizonPath, so each part contrasts with whatever lies beneath it.
                canvas.save();
                linePaint.setColor(currentColor);
                canvas.drawLine(centerX, padding, centerX, padding + lineLength, linePaint);
                canvas.drawLine(centerX, height - padding, centerX, height - padding - lineLength, linePaint);
                canvas.rotate(roll, centerX, centerY);
                textPaint.setColor(currentColor);

                canvas.drawText(val, centerX, centerY + 60*scale, textPaint);
                canvas.restore();

                // The save just below is closed only by the final restore at the end of draw,
                // which both branches share.
                canvas.clipPath(horizonPath);
                linePaint.setColor(0xffffffff);
                canvas.drawLine(centerX, padding, centerX, padding + lineLength, linePaint);
                canvas.drawLine(centerX, height - padding, centerX, height - padding - lineLength, linePaint);


                canvas.save();
                canvas.rotate(roll, centerX, centerY);
                textPaint.setColor(0xffffffff);
                canvas.drawText(val, centerX, centerY + 60*scale, textPaint);
            } else{
                if(!useDecimal) {
                    val = -Math.round(roll) + "°";
                } else {
                    float f = Math.round(roll * 10);
                    val = decimalFormat.format(-f/10) + "°";
                }

                val = val.replace('-', '−');
                canvas.save();
                linePaint.setColor(currentColor);
                canvas.drawLine(0, centerY, lineLength, centerY, linePaint);
                canvas.drawLine(width - lineLength, centerY, width, centerY, linePaint);
                canvas.rotate(roll, centerX, centerY);
                textPaint.setColor(currentColor);
                canvas.drawText(val, centerX, centerY + 60*scale, textPaint);
                canvas.restore();

                canvas.clipPath(horizonPath);
                linePaint.setColor(0xffffffff);
                canvas.drawLine(0, centerY, lineLength, centerY, linePaint);
                canvas.drawLine(width - lineLength, centerY, width, centerY, linePaint);
                canvas.save();
                canvas.rotate(roll, centerX, centerY);
                textPaint.setColor(0xffffffff);
                canvas.drawText(val, centerX, centerY + 60*scale, textPaint);
            }
        } else {
            // Two-circle view for steep pitch.
            // Offset of the circles per degree of pitch.
            final float increment = height / 60 ;

            float circlePitch;
            if(isUpsideDown){
                canvas.drawColor(currentColor);
                circlePitch = -pitch;
            } else {
                canvas.drawColor(0xFFFFFFFF);
                circlePitch = pitch;
            }

            // This puts circlePitch between −45 at the edge of this view and 0 at vertical, for
            // both faces.
            circlePitch = circlePitch - 90;

            canvas.save();
            canvas.rotate(roll, centerX, centerY);

            upperCirclePath.reset();
            // The upper circle sits circlePitch × increment above the centre and the lower one the
            // same distance below. At pitch 80 in a 1920-high view both are 320 px from the
            // centre, and at 90 they coincide.
            upperCirclePath.addCircle(centerX, centerY + circlePitch * increment, height / 6.8f, Path.Direction.CW);
            if(isUpsideDown) {
                circlePaint.setColor(0xffffffff);
            } else {
                circlePaint.setColor(currentColor);
            }
            canvas.drawPath(upperCirclePath, circlePaint);

            lowerCirclePath.reset();
            // height / 7 uses integer division, unlike the upper circle's height / 6.8f, so 1920
            // gives 274 here against about 282.
            lowerCirclePath.addCircle(centerX, centerY - circlePitch * increment, height / 7, Path.Direction.CW);
            if(isUpsideDown) {
                circlePaint.setColor(currentColor);
            } else {
                circlePaint.setColor(0xffffffff);
            }
            canvas.drawPath(lowerCirclePath, circlePaint);


            canvas.restore();

            // The number is the angle still left to vertical: pitch 80.4 rounds to 80 and shows
            // "10°", and upside down the value is negative.
            if (!useDecimal) {
                if (absPitch > 89.5) {
                    val = "0°";
                } else {
                    if (isUpsideDown) {
                        val = -(90 - Math.abs(Math.round(pitch))) + "°";
                    } else {
                        val = 90 - Math.abs(Math.round(pitch)) + "°";
                    }
                    val = val.replace('-', '−');
                }
            } else {
                // 'f' is 10 x (90 - |pitch|). Need to divide by 10 to get one decimal digit.
                float f = 900 - Math.abs(Math.round(pitch * 10));

                // With decimals, pitch 80.4 gives f = 900 − 804 = 96, shown as "9.6°"; beyond 89.9
                // it shows zero.
                if(absPitch > 89.9) {
                    val = decimalFormat.format(0) + "°";
                } else {
                    if(isUpsideDown) {
                        val = decimalFormat.format(-f / 10) + "°";
                    } else {
                        val = decimalFormat.format(f / 10) + "°";
                    }
                    val = val.replace('-', '−');
                }
            }

            // Part of the lower circle outside the upper circle.
            canvas.save();
            canvas.rotate(roll, centerX, centerY);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The same clip either way; clipOutPath is the API 26 replacement for the
                // Region.Op form. The lower circle outside the upper one is repainted in the
                // upper's colour, so only their overlap keeps the lower circle's colour.
                canvas.clipOutPath(upperCirclePath);
            } else {
                canvas.clipPath(upperCirclePath, Region.Op.DIFFERENCE);
            }
            if(isUpsideDown) {
                circlePaint.setColor(0xffffffff);
            } else {
                circlePaint.setColor(currentColor);
            }
            canvas.drawPath(lowerCirclePath, circlePaint);

            canvas.restore();
            // Text is drawn three times. First it goes everywhere in the colour that contrasts
            // with the single-circle areas; then it is drawn again in the other colour, clipped
            // first to outside both circles and then to their overlap.
            canvas.save();
            canvas.rotate(roll, centerX, centerY);
            if(isUpsideDown) {
                textPaint.setColor(currentColor);
            } else {
                textPaint.setColor(0xffffffff);
            }
            canvas.drawText(val, centerX, centerY + 60 * scale, textPaint);


            // Text outside both circles.
            if(isUpsideDown) {
                textPaint.setColor(0xffffffff);
            } else {
                textPaint.setColor(currentColor);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(upperCirclePath);
                canvas.clipOutPath(lowerCirclePath);
            } else {
                canvas.clipPath(upperCirclePath, Region.Op.DIFFERENCE);
                canvas.clipPath(lowerCirclePath, Region.Op.DIFFERENCE);
            }
            canvas.drawText(val, centerX, centerY + 60 * scale, textPaint);
            canvas.restore();

            // Text inside both circles.
            canvas.save();
            canvas.rotate(roll, centerX, centerY);
            canvas.clipPath(upperCirclePath);
            canvas.clipPath(lowerCirclePath);
            canvas.drawText(val, centerX, centerY + 60 * scale, textPaint);
        }
        // Closes the last save of whichever branch ran.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

        float newScale;
        if (h > w) {
            // The same rule as the compass: the shorter side divided by 1100.
            newScale = (float) w / 1100;
            if (scale != newScale) {
                scale = newScale;
            }
        } else {
            newScale = (float) h / 1100;
            if (scale != newScale) {
                scale = newScale;
            }
        }

        // Center of circles.
        centerX = w / 2;
        centerY = h / 2;

        // Corners of the horizon area.
        leftCenter = new Point(0, (int)centerY);
        rightCenter = new Point(width, (int)centerY);
        rightBottom = new Point(width, (int)Math.round(height * 1.45));
        leftBottom = new Point(0, (int)Math.round(height * 1.45));

        // Decimal readings use 230 units and whole-degree readings 240.
        fractionTextSize = scale * 230;
        wholeTextSize = scale * 240;
    }
}
