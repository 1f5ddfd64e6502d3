/*
 * Runs on each page selection in the ViewPager. It copies the new position into the static
 * currentIndex and the activity's savedIndex, then moves the action bar's list navigation to the
 * same item, so the label follows a swipe.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.support.v4.view.ViewPager;

/**
 * Keeps the position, the drop-down label and the bookmark icon on the selected page.
 */
public class ArticlePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ArticleActivity activity;

	public ArticlePageChangeListener(ArticleActivity activity) { this.activity = activity; }

	@Override
	public void onPageSelected(int position) {
		ArticleActivity.currentIndex = position;
		activity.savedIndex = position;
		activity.getSupportActionBar().setSelectedNavigationItem(position);
		// onCreateOptionsMenu runs again and sets the icon from the page's flag.
		activity.supportInvalidateOptionsMenu();
	}
}
