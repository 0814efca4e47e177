/*
 * Draws a bar along the bottom edge whose filled length is progress percent of the width, a goal
 * marker at goal percent, and a labelled box near that marker. init reads sizes, colors, label and
 * marker shape from attributes. setProgress either animates the value from 0 over 700 ms or
 * applies it at once, and each step goes through updateProgress, which stores it as both progress
 * and goal and posts a redraw. Progress and goal survive recreation in a Bundle that also wraps
 * the superclass state.
 */
package de.galvotia.combat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import de.galvotia.combat.R;
import de.galvotia.combat.util.PixelUtil;

/**
 * A progress bar that animates progress updates
 */
public class BottomProgressBar extends View {
  private int barThickness;
  private int goal;
  private int progress;
  private Paint progressPaint;
  private Paint textPaint;
  private Paint rectPaint;
  private Rect rect;
  private String rectText;

  private int prevProgress;
  private ValueAnimator barAnimator;

  // User set variables
  private float customHeight;
  private float customIndicatorHeight;
  private float customIndicatorThickness;
  private int customReachedColor;
  private int customNotReachedColor;
  private int unfilledSectionColor;
  private IndicatorType indicatorType;

  public BottomProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  /**
   * Reads the BottomProgressBar styleable's attributes. Each setter also posts an invalidate.
   */
  private void init(AttributeSet attrs) {
    progressPaint = new Paint();
    progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    textPaint = new Paint();
    rectPaint = new Paint();
    rect = new Rect();
    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BottomProgressBar, 0, 0);
    try {
      // The numeric fallbacks are raw pixels, used when the attribute is missing.
      setCustomHeight(a.getDimensionPixelSize(R.styleable.BottomProgressBar_customHeight, 10));
      setCustomIndicatorHeight(a.getDimensionPixelSize(R.styleable.BottomProgressBar_indicatorHeight, 10));
      setCustomIndicatorThickness(a.getDimensionPixelSize(R.styleable.BottomProgressBar_indicatorThickness, 5));
      setCustomReachedColor(a.getColor(R.styleable.BottomProgressBar_reachedColor, Color.BLUE));
      setCustomNotReachedColor(a.getColor(R.styleable.BottomProgressBar_notReachedColor, Color.BLACK));
      setUnfilledSectionColor(a.getColor(R.styleable.BottomProgressBar_unfilledSectionColor, Color.RED));
      setBarThickness(a.getDimensionPixelOffset(R.styleable.BottomProgressBar_barThickness, 4));
      setRectText(a.getString(R.styleable.BottomProgressBar_rectText));
      int indicatorId = a.getInt(R.styleable.BottomProgressBar_indicatorType, 0);
      // The stored int indexes the enum in declaration order: 0 Line, 1 Circle, 2 Square; any
      // other value throws ArrayIndexOutOfBoundsException.
      setIndicatorType(IndicatorType.values()[indicatorId]);
    } finally {
      a.recycle();
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // The superclass state is nested under "superState" so onRestoreInstanceState can unwrap it
    // before passing it on.
    Bundle bundle = new Bundle();
    bundle.putInt("progress", progress);
    bundle.putInt("goal", goal);
    bundle.putParcelable("superState", super.onSaveInstanceState());
    return bundle;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // A state that is not a Bundle goes to the superclass unchanged.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      // Restoring progress goes through the animated setter, so the bar refills from 0 after
      // recreation.
      setProgress(bundle.getInt("progress"));
      setGoal(bundle.getInt("goal"));
      state = bundle.getParcelable("superState");
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int strokeWidthTop = getHeight() / 2;
    // Progress is a percentage of the width: width 1000 and progress 40 give endX 400.
    int endX = (int) ((getWidth() * progress) / 100f);

    progressPaint.setStrokeWidth(barThickness);

    // Draw the unfilled line section (partial customNotReachedColor then unfilledSectionColor)
    progressPaint.setColor(progress >= goal ? customReachedColor : customNotReachedColor);
    // Both segments are drawn at y = getHeight(), so half of the stroke width lies below the
    // view's bottom edge.
    canvas.drawLine(0, getHeight(), endX, getHeight(), progressPaint);
    progressPaint.setColor(unfilledSectionColor);
    canvas.drawLine(endX, getHeight(), getWidth(), getHeight(), progressPaint);

    // The goal marker uses the same percent scale: goal 75 on width 1000 gives x 750.
    int endXGoal = (int) ((getWidth() * goal) / 100f);

    // Draw the Goal Indicator
    progressPaint.setColor(customReachedColor);
    progressPaint.setStrokeWidth(customIndicatorThickness);
    switch (indicatorType) {
      case Line:
        canvas.drawLine(endXGoal, getHeight() - customIndicatorHeight / 2, endXGoal,
            getHeight() + customIndicatorHeight / 2, progressPaint);
        break;
      case Circle:
        // The circle is centred on the bottom edge with a radius equal to the full view height.
        canvas.drawCircle(endXGoal, getHeight(), getHeight(), progressPaint);
        break;
      case Square:
        // The square is customIndicatorHeight wide and tall, starts at the top of the view and is
        // centred on the goal x.
        canvas.drawRect(endXGoal - customIndicatorHeight / 2, 0,
            endXGoal + customIndicatorHeight / 2, customIndicatorHeight, progressPaint);
    }
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeue_Bold.otf");
    textPaint.setTypeface(typeface);
    textPaint.setColor(Color.WHITE);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        14, getResources().getDisplayMetrics()));
    rectPaint.setColor(ContextCompat.getColor(getContext(), R.color.bottom_progress_color));
    rectPaint.setStyle(Paint.Style.FILL);
    rectPaint.setAntiAlias(true);
    // Horizontal padding grows with the square root of the label length: 5 characters give
    // ceil(sqrt 5) = 3, so (1 + 3) * 8 = 32 px.
    int textPadding = (1 + ((int) Math.ceil(Math.sqrt(rectText.length())))) * 8;

    textPaint.getTextBounds(rectText, 0, rectText.length(), rect);
    // The box width is the measured text advance plus that padding, while its height comes from
    // the glyph bounds just written into rect.
    int rectWidth = (int) (textPaint.measureText(rectText) + textPadding);
    int rectHeight = rect.height();

    int x = 0;

    // x stays 0 when the box is wider than the distance to the goal. Otherwise the box is centred
    // on the goal if its right half stays within PixelUtil.getDimensionPixelSize, else its right
    // edge is put on the goal; rectWidth 100 and endXGoal 300 inside that limit give x 250.
    if (endXGoal >= rectWidth) {
      if (endXGoal <= PixelUtil.getDimensionPixelSize(getContext()) - rectWidth / 2f)
        x = endXGoal - rectWidth / 2;
      else {
        x = endXGoal - rectWidth;
      }
    }

    rect.left = x;
    rect.top = 0;
    rect.right = x + rectWidth;
    rect.bottom = (int) ((getHeight()) - customIndicatorHeight / 2f);

    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, rectPaint);

    // The text starts half the padding in from the left, and its baseline is (rect.bottom + text
    // height - 8) / 2: bottom 40 and height 20 give 26.
    canvas.drawText(rectText, rect.left + textPadding / 2, (rect.bottom + rectHeight - 8) / 2,
        textPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    int desiredHeight = height;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // Under AT_MOST the height is capped at customHeight, so customHeight 10 with a 50 px limit
    // measures 10; EXACTLY and UNSPECIFIED use the spec size as given.
    if (heightMode == MeasureSpec.AT_MOST) {
      desiredHeight = (int) Math.min(customHeight, height);
    }

    setMeasuredDimension(desiredWidth, desiredHeight);
  }

  public void setProgress(int progress) {
    setProgress(progress, true);
  }

  public void setProgress(int progress, boolean animate) {
    prevProgress = progress;
    if (animate) {
      // Each animated call starts from 0, not from the current progress.
      barAnimator = ValueAnimator.ofFloat(0, progress);
      barAnimator.setDuration(700);
      barAnimator.setInterpolator(new DecelerateInterpolator());
      barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float f = (float) animation.getAnimatedValue();
          updateProgress((int) f);
        }
      });
      if (!barAnimator.isStarted()) {
        barAnimator.start();
      }
    } else {
      updateProgress(progress);
    }
  }

  private void updateProgress(int progress) {
    this.progress = progress;
    // goal follows progress on every update, so after setProgress the bar draws in
    // customReachedColor and the marker sits at the bar's end.
    this.goal = progress;
    postInvalidate();
  }

  public int getProgress() {
    return progress;
  }

  /**
   * Uses the same percent-of-width formula as onDraw, so callers can line other views up with the
   * bar's end.
   */
  public int getProgressEndX() {
    return (int) ((getWidth() * getProgress()) / 100f);
  }

  public void setGoal(int goal) {
    this.goal = goal;
    postInvalidate();
  }

  public void setCustomHeight(float customHeight) {
    this.customHeight = customHeight;
    postInvalidate();
  }

  public void setCustomIndicatorHeight(float customIndicatorHeight) {
    this.customIndicatorHeight = customIndicatorHeight;
    postInvalidate();
  }

  public void setCustomIndicatorThickness(float customIndicatorThickness) {
    this.customIndicatorThickness = customIndicatorThickness;
    postInvalidate();
  }

  public void setCustomReachedColor(int customReachedColor) {
    this.customReachedColor = customReachedColor;
    postInvalidate();
  }

  public void setCustomNotReachedColor(int customNotReachedColor) {
    this.customNotReachedColor = customNotReachedColor;
    postInvalidate();
  }

  public void setUnfilledSectionColor(int unfilledSectionColor) {
    this.unfilledSectionColor = unfilledSectionColor;
    postInvalidate();
  }

  public void setBarThickness(int barThickness) {
    this.barThickness = barThickness;
    postInvalidate();
  }

  public void setRectText(String rectText) {
    // Unlike the other setters this posts no redraw, so new text appears on the next draw.
    this.rectText = rectText;
  }

  public enum IndicatorType {
    Line, Circle, Square
  }

  public void setIndicatorType(IndicatorType indicatorType) {
    this.indicatorType = indicatorType;
    postInvalidate();
  }
}
