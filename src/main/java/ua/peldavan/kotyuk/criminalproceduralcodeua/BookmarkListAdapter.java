/*
 * Lets ArrayAdapter fill each row's title from the titles array, then binds the row's checkbox to
 * the same checkedStates array that BookmarkActivity and BookmarkCheckBoxListener use. All three
 * therefore share one set of checks. The array must be at least as long as titles.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Rows with a title and a checkbox. checkedStates is the array it is given, and each row's
 * checkbox writes its entry.
 */
public class BookmarkListAdapter extends ArrayAdapter<String> {
	final boolean[] checkedStates;

	public BookmarkListAdapter(BookmarkActivity activity, String[] titles, boolean[] checkedStates) {
		super(activity, R.layout.bookmark_item, R.id.bookmarkTitle, titles);
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.bookmarkCheck);
		// A reused row keeps its old listener until the state is set.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(checkedStates[position]);
		// Because position is final, each listener writes the entry of the row it was bound for.
		// When a recycled row is bound again, its listener is replaced.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) { checkedStates[position] = isChecked; }
		});
		return row;
	}
}
