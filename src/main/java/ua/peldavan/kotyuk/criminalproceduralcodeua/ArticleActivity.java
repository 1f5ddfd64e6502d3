/*
 * Shows the pages of one article group from BookmarkDatabase in a ViewPager, with an action-bar
 * drop-down for jumping between pages and a menu for bookmarking, sharing and opening the other
 * screens. onCreate reads the group's first row id, first page number and page count, then loads
 * each page's bookmark flag into a static array and an instance copy. The static fields let
 * BookmarkActivity clear flags for pages it unbookmarks, and onResume restores them if another
 * instance has overwritten them. When the theme setting changes, onResume restarts the activity on
 * the same page. The database is opened in onCreate and closed in onDestroy.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticleActivity extends SherlockFragmentActivity 
						 	 implements ActionBar.OnNavigationListener {
	ViewPager viewPager;
	PagerAdapter pagerAdapter;
	Cursor cursor;
	AdView adView = null;
	/**
	 * Static, so every instance shares them; BookmarkActivity.onClick reads them to turn a row id
	 * into a page index.
	 */
	static int firstArticleId = 1, firstPageNumber = 1, articleCount = 0, currentIndex = 0;
	static int[] bookmarkFlags;
	/**
	 * Instance copy of the flags, used by onResume to rebuild the static array after another
	 * instance has replaced it.
	 */
	protected int[] bookmarkStates;
	private AdRequest adRequest;
	MenuItem bookmarkMenuItem = null;
	int articleId = 1;
	/**
	 * Instance copies of the static start id and count; onResume compares startId with
	 * firstArticleId to tell whether another instance has changed the statics.
	 */
	protected int startId = 1,
			pageCount = 0, //number of article pages
			savedIndex = 0;
	/**
	 * Row id to open at, from the "id_article" extra; -1 means open at the first page.
	 */
	int requestedArticleId = -1;
	boolean appliedLightTheme = false,
			navigationInitialized = false;
	final int minimumPage = 1,
			  maximumPage = 2;
	BookmarkDatabase database = null;
	boolean lightTheme = AppSettings.lightTheme;
	DialogInterface.OnClickListener dialogListener = new ArticleDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// currentIndex is static and may still hold the previous instance's page.
		currentIndex = 0;
		savedIndex=0;
		// Records the theme in use so that onResume can spot a change made in Preferences.
		appliedLightTheme = AppSettings.lightTheme;
		
		if (AppSettings.lightTheme) {
			this.setTheme(R.style.Theme_Sherlock_Light);
		}
		else {	this.setTheme(R.style.Theme_Sherlock); }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_article);
		
		adView = (AdView) this.findViewById(R.id.adView);
	    adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

        Intent intent = getIntent();
        articleId = intent.getIntExtra("id", 1);
        requestedArticleId = intent.getIntExtra("id_article", -1);
        
        database = new BookmarkDatabase(this);
		database.open();
		
		cursor = database.getArticleInfoCursor(articleId);
		// If the row is missing, or a value fails to parse, the static fields keep the values they
		// already had.
		if (cursor.moveToFirst()) {
			try {
				firstArticleId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("min_id")));
				firstPageNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex("min_id2")));
				startId = firstArticleId;
				articleCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count_article")));
				pageCount = articleCount;
			}
			catch (NumberFormatException nfe) { }
		}
		
		// Both arrays are sized by the page count, so the bookmark cursor must return no more rows
		// than that.
		bookmarkFlags = new int[articleCount];
		bookmarkStates = new int[articleCount];
		
		cursor.close();
		cursor = database.getPageBookmarkCursor(articleId);
		if (cursor.moveToFirst()) {
			int i=0;
			do {
				// Row i fills slot i, so cursor order has to match pager positions.
				bookmarkFlags[i]=cursor.getInt(cursor.getColumnIndex("bookmark"));
				bookmarkStates[i]=bookmarkFlags[i];
				i++;
			}
			while (cursor.moveToNext()); 
		}
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		pagerAdapter = new ArticlePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		if (requestedArticleId!=-1) {
			// For example, requestedArticleId 25 with firstArticleId 20 opens pager index 5.
			currentIndex = requestedArticleId - firstArticleId;
			savedIndex=currentIndex;
			viewPager.setCurrentItem(currentIndex);
			requestedArticleId=-1;
		}
		// The listener is attached after the initial jump, so that jump is not reported to it.
		viewPager.setOnPageChangeListener(new ArticlePageChangeListener(this));
		String[] pagePositions = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Labels read "Ст." plus the page number, e.g. firstPageNumber 40 gives "Ст.40",
			// "Ст.41"; when startId is 618 or more, every entry is "---".
			if (startId < 618) {
				pagePositions[i] = "Ст."+(firstPageNumber+i);
			}
			else {
				pagePositions[i] = "---";
			}
		}
		
        ArrayAdapter<String> navigationList = new ArrayAdapter<String>(this, R.layout.sherlock_spinner_item, pagePositions);
        navigationList.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(navigationList, this);
        // The drop-down starts on the page opened, which may be the one from "id_article".
        getSupportActionBar().setSelectedNavigationItem(currentIndex);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1 is the exit confirmation, with both buttons going to dialogListener; id 2 is the
		// about layout shown as a dialog; any other id goes to the superclass.
		if (id == 1) {
			AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
			exitDialogBuilder.setTitle(R.string.dialog_title);
			exitDialogBuilder.setMessage(R.string.dialog_messages);
			exitDialogBuilder.setIcon(R.drawable.ic_exit_d);
			exitDialogBuilder.setPositiveButton(R.string.dialog_yes, dialogListener);
			exitDialogBuilder.setNegativeButton(R.string.dialog_no, dialogListener);
			dialog = exitDialogBuilder.create();
		}
		else if (id == 2) {
			AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(this);
			aboutDialogBuilder.setTitle(R.string.menu_about);
			aboutDialogBuilder.setIcon(R.drawable.ic_about_d);
			aboutDialogBuilder.setView(getLayoutInflater().inflate(R.layout.my_about, null));
			dialog = aboutDialogBuilder.create();			
		}
		else {	dialog = super.onCreateDialog(id); }
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Item ids 1 to 9 match the cases in onOptionsItemSelected; the bookmark icon with the
		// "_r" suffix marks a bookmarked page.
		bookmarkMenuItem=menu.add(0, 1, 1, R.string.menu_bookmark);
		if (bookmarkFlags[currentIndex]==1) {
			bookmarkMenuItem.setIcon(lightTheme ? R.drawable.ic_bookmark_l_r : R.drawable.ic_bookmark_d_r).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else { bookmarkMenuItem.setIcon(lightTheme ? R.drawable.ic_bookmark_l : R.drawable.ic_bookmark_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); }
		menu.add(0, 2, 2, R.string.menu_share).setIcon(lightTheme ? R.drawable.ic_share_l : R.drawable.ic_share_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 3, 3, R.string.menu_search).setIcon(lightTheme ? R.drawable.ic_search_l : R.drawable.ic_search_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu subMenu = menu.addSubMenu(0,0, 4, R.string.menu_menu).setIcon(lightTheme ? R.drawable.ic_menu_l : R.drawable.ic_menu_d);
        subMenu.add(0, 4, 5, R.string.menu_settings).setIcon(lightTheme ? R.drawable.ic_settings_l : R.drawable.ic_settings_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		subMenu.add(0, 5, 6, R.string.menu_bookmarks).setIcon(lightTheme ? R.drawable.ic_bookmark_l : R.drawable.ic_bookmark_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add(0, 6, 7, R.string.menu_help).setIcon(lightTheme ? R.drawable.ic_help_l : R.drawable.ic_help_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add(0, 7, 8, R.string.menu_about).setIcon(lightTheme ? R.drawable.ic_about_l : R.drawable.ic_about_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add(0, 8, 9, R.string.menu_rating).setIcon(lightTheme ? R.drawable.ic_rating_l : R.drawable.ic_rating_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add(0, 9, 10, R.string.menu_exit).setIcon(lightTheme ? R.drawable.ic_exit_l : R.drawable.ic_exit_d).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// The submenu's own entry is always shown in the action bar.
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If there is no database, nothing is handled and false is returned.
		if (database != null) {
			switch (item.getItemId()) {
			
				case 1 : //bookmark
					int pagerIndex = viewPager.getCurrentItem();
					// The database row of the shown page, e.g. firstArticleId 20 and pager
					// position 3 give row 23.
					int rowId = firstArticleId + pagerIndex;
					if (bookmarkFlags[currentIndex]==1) {
						bookmarkFlags[currentIndex]=0;
						bookmarkStates[currentIndex] = 0;
						item.setIcon(lightTheme ? R.drawable.ic_bookmark_l : R.drawable.ic_bookmark_d);
						// Both branches bump the count, so BookmarkActivity.onResume sees a
						// mismatch with its list length and reloads.
						AppSettings.bookmarkCount++;
					}
					else {
						bookmarkFlags[currentIndex]=1;
						bookmarkStates[currentIndex] = 1;
						item.setIcon(lightTheme ? R.drawable.ic_bookmark_l_r : R.drawable.ic_bookmark_d_r);
						AppSettings.bookmarkCount++;
					}
					// Writes the new flag (0 or 1) to the row so that it persists.
					database.setBookmark(rowId, bookmarkFlags[currentIndex]);
					break;
				// Id 0 is the submenu header; opening it needs no action here.
				case 0 : break;
				case 2 : //share
					// The previous cursor is closed before it is replaced, because onDestroy
					// closes only the last one.
					if (cursor != null) { cursor.close(); }
					// The text column comes from AppSettings.getTextColumn, and a missing row
					// shares an empty string.
					cursor = database.getArticleCursor(currentIndex + firstArticleId);
					String articleText;
					if (cursor != null && this.cursor.moveToFirst()) {
						try { articleText = cursor.getString(cursor.getColumnIndex(AppSettings.getTextColumn())); }
						catch (NumberFormatException nfe) { articleText=""; }
					}
					else { articleText = ""; }

					// A copied passage is shared instead of the whole text. android.content.ClipboardManager
					// only exists from Honeycomb on.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
						android.content.ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						if(clipboard.hasPrimaryClip()){ articleText=clipboard.getPrimaryClip().getItemAt(0).coerceToText(this).toString(); }
					}
					// Sends plain text, with the app name as the subject, to any app that accepts
					// ACTION_SEND.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
					intent.putExtra(Intent.EXTRA_TEXT, articleText);
					startActivity(intent);
					return true;
				case 3 : //search
					startActivity(new Intent(this, SearchActivity.class));
					return true;
				case 4 : //settings
					startActivity(new Intent(this, Preferences.class));
					return true;
				case 5 : //bookmarks
					startActivity(new Intent(this, BookmarkActivity.class));
					return true;
				case 6 : //help
					startActivity(new Intent(this, HelpActivity.class));
					return true;
				case 7 : //about
					startActivity(new Intent(this, AboutActivity.class));
					return true;
				case 8 : //rating
					Intent myIntent = new Intent(Intent.ACTION_VIEW);                  
					myIntent.setData(Uri.parse("market://details?id=com.example.criminalproceduralcodeua"));                  
					startActivity(myIntent);
					return true;
				case 9 : //exit
					// Shows dialog 1, which onCreateDialog builds as the exit confirmation.
					showDialog(1);
					return true;
				// Any other id, such as the action-bar home arrow, closes the activity.
				default :
					finish();
					break;
			}
		}
		// Reached after a bookmark toggle, after id 0, after the default case, or when there is no
		// database.
		return false;
	}
	
	@Override
	protected void onStart() { 
		// Any exception thrown by super.onStart is caught and ignored.
		try { super.onStart(); }
		catch (Exception e) { }
	}
    @Override protected void onStop() { super.onStop(); }

	@Override
	protected void onResume() {
		super.onResume();
		// Matches adView.pause in onPause.
		adView.resume();
		// For example, this instance opened at row 20 while another opened at row 50. Coming back
		// resets firstArticleId to 20, articleCount to pageCount, the flags from bookmarkStates
		// and currentIndex to savedIndex.
		if (firstArticleId!=startId) {
			firstArticleId=startId;
			articleCount=pageCount;
			bookmarkFlags = new int[bookmarkStates.length];
			for (int i=0; i<bookmarkStates.length; i++) {
				bookmarkFlags[i]=bookmarkStates[i];
			}
			currentIndex=savedIndex;
		}
		// The flags may have been cleared by BookmarkActivity while this screen was hidden, so the
		// icon is refreshed.
		if (bookmarkMenuItem!=null) {
			if (bookmarkFlags[currentIndex]==1) {
				bookmarkMenuItem.setIcon(lightTheme ? R.drawable.ic_bookmark_l_r : R.drawable.ic_bookmark_d_r);
			}
			else {
				bookmarkMenuItem.setIcon(lightTheme ? R.drawable.ic_bookmark_l : R.drawable.ic_bookmark_d);
			}
		}
		
		// Restarts with the same intent and no animation, adding "id_article". For example,
		// firstArticleId 20 and currentIndex 5 pass 25, which onCreate maps back to index 5.
		if (appliedLightTheme != AppSettings.lightTheme) {
			appliedLightTheme = AppSettings.lightTheme;
			finish();
			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        intent.putExtra("id_article", currentIndex+firstArticleId);
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// The ad view is torn down before super.onDestroy; the database and the last cursor are
		// closed after it.
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
		if (database != null) {	database.close(); }
		if (cursor != null) { cursor.close(); }
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// After the first callback has been skipped, each choice moves the pager to the same
		// index, e.g. item 4 shows row firstArticleId+4.
		if (navigationInitialized) { viewPager.setCurrentItem(itemPosition); }
		else { navigationInitialized = true; }
		return true;
	}
	
}
