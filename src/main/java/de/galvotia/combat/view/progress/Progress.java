package de.galvotia.combat.view.progress;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog ProgressView fills with R.layout.progress_hud.
 */
public class Progress extends Dialog {

	public Progress(Context context, int theme) {
		super(context, theme);
	}
}
