package de.galvotia.combat.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onHide while the list scrolls down and onShow when it scrolls up again.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    if (dy > 0) {
      onHide();
    } else if (dy < 0) {
      onShow();
    }
  }

  public abstract void onHide();

  public abstract void onShow();
}
