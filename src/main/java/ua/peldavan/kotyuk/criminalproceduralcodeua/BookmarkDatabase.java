/*
 * Builds articles.db in onCreate by running each statement of the bundled articles.sql; onCreate
 * runs only when the file does not exist yet, so later opens reuse the stored data. open() must be
 * called before any other method, because all of them go through the db field, and each returned
 * Cursor is the caller's to close. A group's pages are selected by group_id, one article by _id,
 * and the bookmark list by the flag.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The article table, with its bookmark flags. It is built on first open from assets/articles.sql
 * and kept, so bookmarks last.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {
	final Context context;
	SQLiteDatabase db;

	public BookmarkDatabase(Context context) {
		super(context, "articles.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = context.getAssets().open("articles.sql");
			// Statements end with ";" at the end of a line.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
			while (scanner.hasNext()) { db.execSQL(scanner.next()); }
			in.close();
		}
		catch (IOException e) { throw new RuntimeException(e); }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	public void open() { db = getWritableDatabase(); }

	public void execute(String sql) { db.execSQL(sql); }

	/** One row: min_id, min_id2 and count_article of the group. */
	public Cursor getArticleInfoCursor(int group) {
		// If the group has no articles, the query still returns one row, with COUNT 0 and both MIN
		// values null.
		return db.rawQuery("SELECT MIN(_id) AS min_id, MIN(id2) AS min_id2, COUNT(*) AS count_article FROM article WHERE group_id=?",
				new String[] { String.valueOf(group) });
	}

	/** The bookmark flag of each article of the group, in page order. */
	public Cursor getPageBookmarkCursor(int group) {
		return db.rawQuery("SELECT bookmark FROM article WHERE group_id=? ORDER BY _id", new String[] { String.valueOf(group) });
	}

	public Cursor getArticleCursor(int id) {
		return db.rawQuery("SELECT * FROM article WHERE _id=?", new String[] { String.valueOf(id) });
	}

	public void setBookmark(int id, int flag) {
		ContentValues values = new ContentValues();
		values.put("bookmark", flag);
		db.update("article", values, "_id=?", new String[] { String.valueOf(id) });
	}

	public Cursor getBookmarkedArticlesCursor() {
		return db.rawQuery("SELECT _id, id2, title, subtitle FROM article WHERE bookmark=1 ORDER BY _id", null);
	}

	/** Articles whose title or text holds the words. */
	public Cursor search(String words) {
		// The words are a bound argument, but any % or _ inside them still acts as a LIKE
		// wildcard. An empty string matches every article.
		String like = "%" + words + "%";
		return db.rawQuery("SELECT _id, group_id, title FROM article WHERE title LIKE ? OR text LIKE ? ORDER BY _id",
				new String[] { like, like });
	}
}
