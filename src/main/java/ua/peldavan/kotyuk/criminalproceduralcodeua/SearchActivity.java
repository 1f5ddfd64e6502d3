/*
 * The search button's onClick runs BookmarkDatabase.search on the trimmed words and shows the
 * titles of the result in a ListView through SimpleCursorAdapter. The cursor stays open as the
 * adapter's data and as the source read on item clicks. It is closed when a new search replaces it
 * or in onDestroy, together with the database opened in onCreate.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Searches the titles and texts of the articles. A chosen result opens ArticleActivity on it.
 */
public class SearchActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
	BookmarkDatabase database = null;
	Cursor cursor;
	ListView resultListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppSettings.lightTheme) { this.setTheme(R.style.Theme_Sherlock_Light); }
		else { this.setTheme(R.style.Theme_Sherlock); }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		resultListView = (ListView) this.findViewById(R.id.searchList);
		resultListView.setOnItemClickListener(this);
		database = new BookmarkDatabase(this);
		database.open();
	}

	/** The search button. */
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// The old cursor backs the current adapter until the next line's new adapter replaces it.
		// Both steps run on the UI thread, so the list never draws from the closed cursor.
		if (cursor != null) { cursor.close(); }
		cursor = database.search(((EditText) this.findViewById(R.id.searchText)).getText().toString().trim());
		resultListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { AppSettings.getTitleColumn() }, new int[] { android.R.id.text1 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions and cursor rows correspond one to one, so this selects the clicked
		// result's row.
		cursor.moveToPosition(position);
		Intent intent = new Intent(this, ArticleActivity.class);
		intent.putExtra("id", cursor.getInt(cursor.getColumnIndex("group_id")));
		// SimpleCursorAdapter needs an _id column and uses it as the item id, so id is the
		// article's row id.
		intent.putExtra("id_article", (int) id);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) { cursor.close(); }
		if (database != null) { database.close(); }
	}
}
