/*
 * Lists every bookmarked article from BookmarkDatabase with a checkbox, and onClick removes the
 * bookmarks of the checked rows. onCreate fills titles, articleIds and checkedStates from one
 * cursor, so index k refers to the same row in all three. The checks survive recreation through
 * the "mas_check" bundle key. AppSettings.bookmarkCount holds the listed count, and onResume
 * restarts the screen when it differs, which brings in bookmark changes made in ArticleActivity.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class BookmarkActivity extends SherlockActivity {
	int[] articleIds;
	String[] titles;
	ListView bookmarkListView;
	BookmarkDatabase database = null;
	BookmarkListAdapter bookmarkAdapter;
	Cursor cursor;
	boolean[] checkedStates;
	final String logTag="myLogs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppSettings.lightTheme) { this.setTheme(R.style.Theme_Sherlock_Light); }
		else { this.setTheme(R.style.Theme_Sherlock); }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks);
		bookmarkListView = (ListView) this.findViewById(R.id.listView2);
		database = new BookmarkDatabase(this);
		database.open();
		cursor = database.getBookmarkedArticlesCursor();
		this.startManagingCursor(cursor);
		int count=cursor.getCount();
		titles = new String[count];
		articleIds = new int[count];
		checkedStates = new boolean[count];
		// Starting equal to the list size keeps onResume from reloading at once.
		AppSettings.bookmarkCount = count;
		try {
			// On first launch savedInstanceState is null; the exception is caught, so every box
			// starts unchecked.
			boolean[] savedChecks = savedInstanceState.getBooleanArray("mas_check");
			if (savedChecks != null) checkedStates = savedChecks;
		}
		catch (Exception e) { }
		
		if (cursor.moveToFirst()) {
			int k=0;
			do {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int id2 = cursor.getInt(cursor.getColumnIndex("id2"));
				String s = cursor.getString(cursor.getColumnIndex(AppSettings.getTitleColumn()));
				s+="  "+cursor.getString(cursor.getColumnIndex(AppSettings.getSubtitleColumn()));
				// Rows with _id below 618 get a second line with the page label and id2, e.g. id2
				// 40 ends in " 40.".
				if (id < 618) { s+=" \n"+AppSettings.getPageLabel()+" "+id2+"."; }
				titles[k]=s;
				articleIds[k]=id;
				k++;
			}
			while (cursor.moveToNext());
		}
		bookmarkAdapter = new BookmarkListAdapter(this, titles, checkedStates);
		bookmarkListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		bookmarkListView.setAdapter(bookmarkAdapter);
		bookmarkListView.setOnItemClickListener(new BookmarkItemClickListener(this));
		((CheckBox) this.findViewById(R.id.checkBoxBookmarks)).setOnClickListener(new BookmarkCheckBoxListener(this));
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
	protected void onStart() { super.onStart(); }
	@Override
	protected void onStop() { super.onStop(); }
	@Override
	protected void onResume() { super.onResume(); 
		// Reload the list when bookmarks were changed elsewhere
		if (AppSettings.bookmarkCount != articleIds.length) {
			finish();
			startActivity(new Intent(this, BookmarkActivity.class));
		}
	}
	@Override
	protected void onPause() { super.onPause(); }
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Read back in onCreate, so the checked boxes survive a rotation.
		savedInstanceState.putBooleanArray("mas_check", bookmarkAdapter.checkedStates);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (database != null) {	database.close(); }
		if (cursor != null) { cursor.close(); }
	}
	
	/**
	 * Clears the bookmark of each checked row and also zeroes the matching slot in
	 * ArticleActivity.bookmarkFlags. For example, with firstArticleId 20 and articleCount 10, id
	 * 23 clears index 3, while id 35 is out of range and skipped.
	 */
	public void onClick(View v) {
		String sql;
		int j=0;
		for (int i=0; i<checkedStates.length; i++) {
			if (checkedStates[i]) {
				sql = "UPDATE article SET bookmark=0 WHERE _id="+articleIds[i]+"; ";
				database.execute(sql);
				j++;
				if (ArticleActivity.bookmarkFlags!=null) {
					int k = articleIds[i] - ArticleActivity.firstArticleId;
					if ((k>=0) && k<ArticleActivity.articleCount) ArticleActivity.bookmarkFlags[k]=0;
				}
			}
		}
		if (j>0) {
			// For example, 5 listed with 2 cleared gives 3, so the restarted screen's onResume
			// finds a match and does not reload again.
			AppSettings.bookmarkCount=checkedStates.length-j;
			finish();
			startActivity(new Intent(this, BookmarkActivity.class));
		}
		else { Toast.makeText(this, getResources().getString(R.string.bookmark_error), Toast.LENGTH_SHORT).show(); }
	}
	
}
