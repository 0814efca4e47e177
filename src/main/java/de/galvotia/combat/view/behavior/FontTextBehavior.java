/*
 * Hides a FontTextView while a vertical nested scroll moves content forward, and shows it again
 * otherwise. CoordinatorLayout first asks onStartNestedScroll, which accepts only purely vertical
 * scrolls, and only then routes onNestedScroll here. There, the sign of dyConsumed picks a linear
 * animation of translationY to minus the child's height or back to zero.
 */
package de.galvotia.combat.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.view.FontTextView;

public class FontTextBehavior extends CoordinatorLayout.Behavior<FontTextView>{

    public FontTextBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FontTextView child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FontTextView child,
        View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A scroll that consumed nothing, such as one at the end of the list, also takes the else
        // branch and brings the view back.
        if (dyConsumed > 0) {
            //removing by animating it to the top
            child.animate().translationY(-child.getHeight()).setInterpolator(new LinearInterpolator()).start();
        } else {
            //adding again
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
        FontTextView child, View directTargetChild, View target, int nestedScrollAxes) {
        // The test is for equality, so a mask holding both the horizontal and vertical axes is
        // refused.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
