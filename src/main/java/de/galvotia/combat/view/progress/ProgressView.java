/*
 * Wraps one Progress dialog that the constructor builds with its style, layout, centre gravity and
 * light dim. The show methods and hide only toggle that dialog, skipping show when it is already
 * visible and dismiss when it is not, so repeated calls do no harm.
 */
package de.galvotia.combat.view.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import de.galvotia.combat.R;

public class ProgressView {

	private Progress mProgress;

	public ProgressView(Context context) {
		mProgress = new Progress(context, R.style.ProgressHUD);
		mProgress.setTitle("");
		mProgress.setContentView(R.layout.progress_hud);
		// The back key can close the dialog without hide being called.
		mProgress.setCancelable(true);
		mProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = mProgress.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		mProgress.getWindow().setAttributes(lp);
	}

	public void show() {
		// Hides the message view so that text from an earlier show(String) does not linger.
		mProgress.findViewById(R.id.message).setVisibility(View.GONE);
		if (!mProgress.isShowing())
			mProgress.show();
	}

	public void show(String message) {
		addMessage(message);
		if (!mProgress.isShowing())
			mProgress.show();
	}

	private void addMessage(String message) {
		((TextView) mProgress.findViewById(R.id.message)).setText(message);
		mProgress.findViewById(R.id.message).setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (mProgress.isShowing())
			mProgress.dismiss();
	}

}
