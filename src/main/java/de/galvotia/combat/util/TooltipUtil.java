/*
 * Shows styled tooltips through ToolTipsManager: white text of size 12 on the app's tooltip colour
 * with elevation 75, aligned and positioned as the caller asks against an anchor view inside a
 * parent.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import de.galvotia.combat.R;

public class TooltipUtil {

    public static final long POST_DELAYED = 300L;

    /**
     * Does nothing when the manager is null. Otherwise it builds the tooltip for the anchor view
     * within parent and lets the manager show it.
     */
    public static void tooltipBuild(Context context, ToolTipsManager tooltipsManager, int align, int position, View view, ViewGroup parent, String text) {
        if (tooltipsManager != null) {
            ToolTip toolTip = new ToolTip.Builder(context, view, parent, text, ToolTip.POSITION_BELOW)
                    .setAlign(align)
                    .setPosition(position)
                    .setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip))
                    .setTextSize(12)
                    .setElevation(75)
                    .build();
            tooltipsManager.show(toolTip);
        }
    }

    /**
     * Removes tooltips through the manager, skipping a null manager.
     */
    private static void tooltipsClear(ToolTipsManager toolTipsManager) {
        if (toolTipsManager != null) {
            toolTipsManager.clear();
        }
    }
}
