/*
 * Holds process-wide static settings. The theme flag is loaded from the default shared preferences
 * and read by each screen before it sets its theme; the fixed column names and label are used to
 * read the article table.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Application class holding the settings shared by every screen. The stored theme is read once at
 * start, before any screen is created.
 */
public class AppSettings extends Application {
	static boolean lightTheme = false;
	// Changes whenever bookmarks change, so BookmarkActivity can notice it.
	static int bookmarkCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		lightTheme = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Preferences.KEY_LIGHT_THEME, false);
	}

	/**
	 * These names are passed to getColumnIndex, so they must match the columns of the article
	 * table that articles.sql creates.
	 */
	static String getTextColumn() { return "text"; }
	static String getTitleColumn() { return "title"; }
	static String getSubtitleColumn() { return "subtitle"; }
	static String getPageLabel() { return "Стаття"; }
}
