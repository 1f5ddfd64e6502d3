/*
 * Picks the Sherlock theme from AppSettings.lightTheme before super.onCreate, where it still takes
 * effect. It then shows the help_text string in a TextView inside a ScrollView built in code. The
 * up arrow is enabled, and any options item closes the screen.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Screen with the help text.
 */
public class HelpActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppSettings.lightTheme) { this.setTheme(R.style.Theme_Sherlock_Light); }
		else { this.setTheme(R.style.Theme_Sherlock); }
		super.onCreate(savedInstanceState);
		TextView helpText = new TextView(this);
		helpText.setText(R.string.help_text);
		// setPadding takes pixels, not dp.
		helpText.setPadding(16, 16, 16, 16);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(helpText);
		setContentView(scrollView);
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
}
