/*
 * Maps the clicked position to a row id through activity.articleIds and looks up that article's
 * group_id. It then starts ArticleActivity with the group in extra "id" and the article in
 * "id_article".
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ArticleActivity on the chosen bookmark, in the article's own group.
 */
public class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarkActivity activity;

	public BookmarkItemClickListener(BookmarkActivity activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int articleId = activity.articleIds[position];
		Cursor cursor = activity.database.getArticleCursor(articleId);
		Intent intent = new Intent(activity, ArticleActivity.class);
		// If the row no longer exists, the intent carries only id_article.
		if (cursor.moveToFirst()) { intent.putExtra("id", cursor.getInt(cursor.getColumnIndex("group_id"))); }
		cursor.close();
		intent.putExtra("id_article", articleId);
		activity.startActivity(intent);
	}
}
