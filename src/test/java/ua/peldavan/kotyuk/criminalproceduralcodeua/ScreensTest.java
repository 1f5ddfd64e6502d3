/*
 * Robolectric tests of the search, theme setting, help, bookmark list and about screens. Like
 * ArticleActivityTest, they rely on the articles.sql data and on the database and static settings
 * carrying over between activities started in one test. That is how later steps see bookmarks and
 * theme changes made earlier.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ua.peldavan.kotyuk.criminalproceduralcodeua.ArticleActivityTest.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static void assertOpens(Activity from, int group, int article) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		// A missing extra reads as 0, so an intent without it fails these checks.
		assertEquals(group, intent.getIntExtra("id", 0));
		assertEquals(article, intent.getIntExtra("id_article", 0));
	}

	static int search(SearchActivity activity, String words) {
		((EditText) activity.findViewById(R.id.searchText)).setText(words);
		// The count is read straight after the click because onClick sets the new adapter
		// synchronously.
		activity.findViewById(R.id.searchButton).performClick();
		return activity.resultListView.getCount();
	}

	@Test
	public void searchListsMatchesAndOpensTheChosenOne() {
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		// One article matches: article 6 of group 2, which the click below must open.
		assertEquals(1, search(activity, "слідчий"));
		// The item id passed is the cursor's _id, which SearchActivity sends on as id_article.
		activity.resultListView.performItemClick(null, 0, activity.resultListView.getItemIdAtPosition(0));
		assertOpens(activity, 2, 6);
		assertEquals(0, search(activity, "немає"));
	}

	@Test
	public void lightThemeRestartsArticleOnSameArticleAndIsStored() {
		ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class,
				new Intent().putExtra("id", 2).putExtra("id_article", 5)).setup();
		// Clicking the first preference toggles the light theme checkbox, which stores true and
		// sets AppSettings.lightTheme.
		Robolectric.setupActivity(Preferences.class).getListView().performItemClick(null, 0, 0);
		// Pausing and resuming must make ArticleActivity notice the new theme, finish, and start
		// itself again on the same group and article.
		article.pause().resume();
		assertTrue(article.get().isFinishing());
		// peek leaves the intent queued, so assertOpens can still take it with
		// getNextStartedActivity.
		Intent restart = shadowOf(article.get()).peekNextStartedActivity();
		assertOpens(article.get(), 2, 5);
		ArticleActivity light = Robolectric.buildActivity(ArticleActivity.class, restart).setup().get();
		// Under the light theme the icon comes from the light set.
		assertEquals(R.drawable.ic_bookmark_l, bookmarkIcon(light));
		assertShows(light, "[Ст.5]");
		// The stored choice is read again when the app starts.
		AppSettings.lightTheme = false;
		// onCreate reads the stored preference again, so true here shows the value was written to
		// shared preferences.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(AppSettings.lightTheme);
	}

	@Test
	public void helpShowsItsText() {
		HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
		assertShows(activity, activity.getString(R.string.help_text));
	}

	@Test
	public void bookmarksAreListedOpenedCheckedAndRemoved() {
		ArticleActivity article = open(1, -1);
		// Bookmarks articles 1 and 3 of group 1, first on page 0 and then on page 2.
		menu(article, 1);
		article.viewPager.setCurrentItem(2, false);
		menu(article, 1);
		ActivityController<BookmarkActivity> controller = Robolectric.buildActivity(BookmarkActivity.class).setup();
		BookmarkActivity bookmarks = controller.get();
		assertShows(bookmarks, "Стаття 1.", "Стаття 3.");
		ListView list = bookmarks.bookmarkListView;
		// Row 1 is article 3, the second bookmark by _id.
		list.performItemClick(null, 1, 0);
		assertOpens(bookmarks, 1, 3);
		// With no row checked, remove only shows the bookmark_error toast.
		bookmarks.findViewById(R.id.removeButton).performClick();
		assertEquals(bookmarks.getString(R.string.bookmark_error), ShadowToast.getTextOfLatestToast());

		// The header checks every row. Clicking it again clears them all, and checking row 1 alone
		// then leaves {false, true}.
		bookmarks.findViewById(R.id.checkBoxBookmarks).performClick();
		idle();
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.bookmarkCheck)).isChecked());
		assertArrayEquals(new boolean[] { true, true }, bookmarks.checkedStates);
		bookmarks.findViewById(R.id.checkBoxBookmarks).performClick();
		idle();
		list.getChildAt(1).findViewById(R.id.bookmarkCheck).performClick();
		// The checks survive a rotation.
		bookmarks = controller.recreate().get();
		assertArrayEquals(new boolean[] { false, true }, bookmarks.checkedStates);
		// Removes only article 3, leaving article 1.
		bookmarks.findViewById(R.id.removeButton).performClick();
		assertArrayEquals(new int[] { 1 }, Robolectric.setupActivity(BookmarkActivity.class).articleIds);
		// Calling onResume directly makes the activity reread its flags. The current page 2 has
		// lost its bookmark, so the plain icon shows.
		article.onResume();
		assertEquals(R.drawable.ic_bookmark_d, bookmarkIcon(article));
	}

	@Test
	public void aboutLinksStartTheirIntents() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		// textView7 carries the web link and textView9 the mail link. filterEquals compares action
		// and data, not extras.
		activity.findViewById(R.id.textView7).performClick();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_site)));
		assertTrue(web.filterEquals(shadowOf(activity).getNextStartedActivity()));
		activity.findViewById(R.id.textView9).performClick();
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.about_email)));
		assertTrue(mail.filterEquals(shadowOf(activity).getNextStartedActivity()));
	}
}
