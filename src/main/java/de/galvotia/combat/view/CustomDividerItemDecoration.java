/*
 * Draws one divider drawable under each child the RecyclerView currently has laid out, across the
 * padded width of the list.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;

/**
 * Class for adding a divider for each recyclerView item
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

  public CustomDividerItemDecoration(Context context) {
    mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
  }

  private Drawable mDivider;

  /**
   * onDrawOver runs after the children are drawn, so dividers paint on top of any item content
   * they overlap.
   */
  @Override
  public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);

      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The divider starts below the child's bottom margin and is as tall as the drawable's
      // intrinsic height: bottom 200, margin 8 and height 2 give 208 to 210.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + mDivider.getIntrinsicHeight();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }
}
