/*
 * Lets a button take a typeface from the app's fonts asset folder, either through the textFont XML
 * attribute or by calling setFont with a file name.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.galvotia.combat.R;

/**
 * Custom class for inserting different fonts in XML
 */
public class CustomButtonView extends AppCompatButton {
  public CustomButtonView(Context context) {
    // No attributes here, so the default typeface stays.
    super(context);
  }

  public CustomButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTextFont(attrs);
  }

  public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initTextFont(attrs);
  }

  private void initTextFont(AttributeSet attrs) {
    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustonButtonView, 0, 0);
    try {
      String font = a.getString(R.styleable.CustonButtonView_textFont);

      setFont(font);
    } finally {
      a.recycle();
    }
  }

  public void setFont(String font) {
    try {
      // A null name becomes the path "fonts/null"; a missing asset throws, the exception is
      // printed, and the current typeface is kept.
      Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
      this.setTypeface(type);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
