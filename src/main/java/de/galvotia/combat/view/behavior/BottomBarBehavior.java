/*
 * Moves a FontTextView opposite to an AppBarLayout inside a CoordinatorLayout: layoutDependsOn
 * picks the app bar as the dependency, and each of its moves calls onDependentViewChanged, which
 * offsets the child by how far the bar's top has left its first recorded top.
 */
package de.galvotia.combat.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.galvotia.combat.view.FontTextView;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<FontTextView> {

  private int defaultDependencyTop = -1;

  public BottomBarBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean layoutDependsOn(CoordinatorLayout parent, FontTextView child, View dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, FontTextView child, View dependency) {

    if (defaultDependencyTop == -1) {
      //initializing the defaultDependencyTop only once, so later calls
      //keep measuring against the original top of the dependency
      defaultDependencyTop = dependency.getTop();
    }

    // Example: a first top of 0 and a bar now at -56 give +56, so the child slides down as the bar
    // slides up.
    float dependencyYDiff = -dependency.getTop() + defaultDependencyTop;
    child.setTranslationY(dependencyYDiff);
    return true;
  }
}
