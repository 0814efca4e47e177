/*
 * Draws a translucent ring behind a check box that grows while the box is pressed and shrinks when
 * released. setPressed drives an ObjectAnimator on the animationProgress property, whose setter
 * stores the extra radius and invalidates. onDraw adds that extra radius to a base radius computed
 * in onSizeChanged. Ring color and width come from attributes, and the pressed fill color is the
 * base color lightened.
 */
package de.galvotia.combat.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckBox;

import de.galvotia.combat.R;

public class CircleAnimatedCheckBox extends AppCompatCheckBox {
    private final static int PRESSED_COLOR_LIGHTUP = 10;
    private static final int ANIMATION_TIME_ID = android.R.integer.config_shortAnimTime;
    private static final int PRESSED_RING_ALPHA = 75;
    private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    private Paint circlePaint;
    private Paint focusPaint;
    private int defaultColor = Color.GRAY;
    private int pressedColor;
    private int pressedRingRadius;
    private int pressedRingWidth;
    private int centerX;
    private int centerY;
    private ObjectAnimator pressedAnimator;
    /**
     * Extra radius in pixels added to pressedRingRadius, from 0 at rest up to pressedRingWidth
     * when fully pressed.
     */
    private float animationProgress;

    public CircleAnimatedCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public CircleAnimatedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleAnimatedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // The null check covers calls made before init has created the paint.
        if (circlePaint != null) {
            circlePaint.setColor(pressed ? pressedColor : defaultColor);
        }

        if (pressed) {
            showPressedRing();
        } else {
            hidePressedRing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn before super.onDraw, so the check box is painted over it.
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, focusPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // The base radius leaves one and a half ring widths inside the smaller side: w 48, h 40
        // and width 4 give 20 - 4 - 2 = 14, growing to 18 when pressed.
        pressedRingRadius = Math.min(w, h) / 2 - pressedRingWidth - pressedRingWidth / 2;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * ObjectAnimator finds this setter by the property name "animationProgress", so renaming it
     * breaks the ring animation.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setColor(int color) {
        defaultColor = color;
        pressedColor = getHighlightColor(defaultColor, PRESSED_COLOR_LIGHTUP);
        circlePaint.setColor(defaultColor);
        focusPaint.setColor(defaultColor);
        // The ring that onDraw draws is translucent. The alpha comes after setColor, because
        // setColor replaces the paint's alpha.
        focusPaint.setAlpha(PRESSED_RING_ALPHA);

        invalidate();
    }

    private void hidePressedRing() {
        // Shrinking always starts from the full ring width, whatever the current progress.
        pressedAnimator.setFloatValues(pressedRingWidth, 0);
        pressedAnimator.start();
    }

    private void showPressedRing() {
        // Growing starts from the current progress, so a press during a shrink continues from
        // where the ring is.
        pressedAnimator.setFloatValues(animationProgress, pressedRingWidth);
        pressedAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        int color = Color.BLACK;
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStyle(Paint.Style.STROKE);

        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleAnimatedCheckBox);
            color = a.getColor(R.styleable.CircleAnimatedCheckBox_checkBoxColor, color);
            // pressedRingWidth overrides the 4 dp default, truncated to whole pixels.
            pressedRingWidth = (int) a.getDimension(R.styleable.CircleAnimatedCheckBox_pressedRingWidth, pressedRingWidth);
            a.recycle();
        }

        // setColor needs both paints, so it runs after they are created.
        setColor(color);
        focusPaint.setStrokeWidth(pressedRingWidth);

        int animationTime = getResources().getInteger(ANIMATION_TIME_ID);
        // The start and end values are set by showPressedRing and hidePressedRing before each
        // start.
        pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        pressedAnimator.setDuration(animationTime);
    }

    /**
     * Lighten a color.
     *
     * @param baseColor The base color
     * @param amount    The amount to lighten the color
     * @return The highlighted color
     */
    private int getHighlightColor(int baseColor, int amount) {
        // Each RGB channel gains amount, capped at 255, and alpha is kept: (100, 250, 30) with 10
        // becomes (110, 255, 40).
        return Color.argb(Math.min(255, Color.alpha(baseColor)),
                Math.min(255, Color.red(baseColor) + amount),
                Math.min(255, Color.green(baseColor) + amount),
                Math.min(255, Color.blue(baseColor) + amount));
    }
}
