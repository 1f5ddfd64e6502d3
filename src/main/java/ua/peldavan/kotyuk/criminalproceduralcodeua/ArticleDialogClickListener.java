/*
 * Handles every button of the dialog it is attached to: BUTTON_POSITIVE finishes the
 * ArticleActivity, and any other button, negative or neutral, only dismisses the dialog.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.DialogInterface;

/**
 * Buttons of the exit dialog: yes closes the screen, no only the dialog.
 */
public class ArticleDialogClickListener implements DialogInterface.OnClickListener {
	final ArticleActivity activity;

	public ArticleDialogClickListener(ArticleActivity activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) { activity.finish(); }
		else { dialog.dismiss(); }
	}
}
