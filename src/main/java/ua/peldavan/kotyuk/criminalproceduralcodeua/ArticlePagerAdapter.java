/*
 * Feeds ArticleActivity's ViewPager. The page count is activity.pageCount, and each page is a
 * fresh ArticleFragment that gets row id startId + position in its arguments. The fragment reads
 * that row from the activity's database when its view is built, so a group's articles must have
 * consecutive _id values.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page per article of the group. Position 0 is the article with row id startId.
 */
public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
	final ArticleActivity activity;

	public ArticlePagerAdapter(ArticleActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() { return activity.pageCount; }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ArticleFragment();
		Bundle args = new Bundle();
		// Example: with startId 4, position 2 gives row id 6. The id travels in the Bundle, so a
		// fragment that FragmentStatePagerAdapter restores reads the same row.
		args.putInt("id", activity.startId + position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shows the title and text of the article with row id "id".
	 */
	public static class ArticleFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.article_page, container, false);
			Cursor cursor = ((ArticleActivity) getActivity()).database.getArticleCursor(getArguments().getInt("id"));
			// If no row has this id, the title and text views keep whatever the layout gave them.
			if (cursor.moveToFirst()) {
				((TextView) view.findViewById(R.id.articleTitle)).setText(cursor.getString(cursor.getColumnIndex(AppSettings.getTitleColumn())));
				((TextView) view.findViewById(R.id.articleText)).setText(cursor.getString(cursor.getColumnIndex(AppSettings.getTextColumn())));
			}
			cursor.close();
			return view;
		}
	}
}
