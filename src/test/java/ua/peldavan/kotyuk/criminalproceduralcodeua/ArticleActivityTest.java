/*
 * Robolectric tests that start ArticleActivity with group and article extras, press options items
 * by id through the window, and check the visible text, the bookmark icon and the started intents.
 * ScreensTest imports these helpers as well. The tests rely on the data in articles.sql and on the
 * database persisting between activities within one test, so a bookmark set on one screen appears
 * on the next.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
	/**
	 * With article -1 the tests expect the group's first article to open.
	 */
	static ArticleActivity open(int group, int article) {
		Intent intent = new Intent().putExtra("id", group).putExtra("id_article", article);
		return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
	}

	/** Picks an item of the options menu, as a tap on it does. */
	static void menu(Activity activity, int id) {
		// Goes through the window, so the activity's own onOptionsItemSelected runs as it would on
		// a tap; the tests use item ids 1 to 9.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		idle();
	}

	/**
	 * Runs main-looper tasks due within one second, so posted work such as menu invalidation and
	 * dialog clicks has finished before the asserts.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

	static int bookmarkIcon(ArticleActivity activity) {
		// Reads the drawable resource that produced the icon, so ic_bookmark_d and ic_bookmark_d_r
		// can be told apart without comparing bitmaps.
		return shadowOf(activity.bookmarkMenuItem.getIcon()).getCreatedFromResId();
	}

	static void assertShows(Activity activity, String... texts) {
		String shown = RunApp.shown(activity);
		// The whole screen text is the failure message, so a failing run shows what was visible.
		for (String text : texts) { assertTrue(shown, shown.contains(text)); }
	}

	@Test
	public void launcherShowsFirstArticleOfGroupOne() throws Exception {
		assertShows(RunApp.launch(), "[Ст.1]", "Порядок провадження");
	}

	@Test
	public void requestedArticleOpensAndBookmarksAreStored() {
		ArticleActivity activity = open(2, 5);
		assertShows(activity, "[Ст.5]", "Викликана особа");
		// Item 1 toggles the bookmark. Page index 1 holds article 5 because group 2 starts at row
		// 4 (4 + 1 = 5), and a freshly opened activity must read flag 1 there.
		menu(activity, 1);
		assertEquals(R.drawable.ic_bookmark_d_r, bookmarkIcon(activity));
		assertEquals(1, open(2, 5).bookmarkStates[1]);
		// Groups from row 618 on have no article numbers.
		activity = open(3, -1);
		assertShows(activity, "[---]");
		menu(activity, 1);
		BookmarkActivity bookmarks = Robolectric.setupActivity(BookmarkActivity.class);
		// The bookmark list is ordered by _id, giving 5 before 618.
		assertArrayEquals(new int[] { 5, 618 }, bookmarks.articleIds);
		assertTrue(bookmarks.titles[0].endsWith("Стаття 5."));
		assertEquals("Чинність  Прикінцеві положення", bookmarks.titles[1]);
	}

	@Test
	public void swipeAndDropDownKeepLabelPageAndIconTogether() {
		ArticleActivity activity = open(1, -1);
		menu(activity, 1);
		// Passing false skips the scroll animation. Page 1 is article 2, which is not bookmarked,
		// so the plain icon shows.
		activity.viewPager.setCurrentItem(1, false);
		idle();
		assertShows(activity, "[Ст.2]", "Завдання провадження");
		assertEquals(R.drawable.ic_bookmark_d, bookmarkIcon(activity));
		// Choosing drop-down item 0 must move the pager back to page 0, whose bookmark set at the
		// start brings back the marked icon.
		activity.getSupportActionBar().setSelectedNavigationItem(0);
		idle();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals(R.drawable.ic_bookmark_d_r, bookmarkIcon(activity));
	}

	@Test
	public void shareSendsArticleTextOrCopiedPassage() {
		ArticleActivity activity = open(2, 4);
		// Item 2 shares. Before anything is copied, the sent text is the article's body.
		menu(activity, 2);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Заходи забезпечують дієвість провадження.", sent.getStringExtra(Intent.EXTRA_TEXT));
		// Once the clipboard holds text, sharing sends that passage instead.
		activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "дієвість"));
		menu(activity, 2);
		assertEquals("дієвість", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuItemsOpenWhatTheyName() {
		ArticleActivity activity = open(1, -1);
		Class<?>[] screens = { SearchActivity.class, Preferences.class, BookmarkActivity.class, HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Items 3 to 7 start the screens in this array's order.
			menu(activity, 3 + i);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		menu(activity, 8);
		// Item 8 opens a market: URI.
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getScheme());
		menu(activity, 9);
		// Item 9 shows the exit dialog. The negative button must close it and keep the activity;
		// the positive button must finish the activity.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		menu(activity, 9);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		activity = open(1, -1);
		// The home (up) button also finishes the activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
