/*
 * Writes the header checkbox's new state into every entry of checkedStates. It then notifies the
 * adapter, which holds the same array, so the visible rows redraw with their checkboxes matching.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import java.util.Arrays;

import android.view.View;
import android.widget.CheckBox;

/**
 * The checkbox above the list checks or unchecks every row.
 */
public class BookmarkCheckBoxListener implements View.OnClickListener {
	final BookmarkActivity activity;

	public BookmarkCheckBoxListener(BookmarkActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		Arrays.fill(activity.checkedStates, ((CheckBox) v).isChecked());
		activity.bookmarkAdapter.notifyDataSetChanged();
	}
}
