/*
 * Keeps at most one progress dialog through a lazily created singleton: show replaces any dialog
 * still up, and hide dismisses and forgets it.
 */
package com.zalnenia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while an offer loads.
 */
public class ScratchProgress {
	private static ScratchProgress scratchProgress;
	private ProgressDialog dialog;

	public static ScratchProgress getInstance() {
		if (scratchProgress == null) {
			scratchProgress = new ScratchProgress();
		}
		return scratchProgress;
	}

	public void show(Context context, String message) {
		hide();
		dialog = ProgressDialog.show(context, null, message, true);
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even if the dialog was already gone, so a repeated hide does nothing.
		dialog = null;
	}
}
