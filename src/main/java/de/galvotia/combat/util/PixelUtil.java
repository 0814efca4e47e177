/*
 * Converts dp to pixels with the display density (16 dp at density 2.0 gives 32 px) and reads the
 * screen width.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtil {

  public static float dpToPx(Context context, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * The screen width in pixels.
   */
  public static int getDimensionPixelSize(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
