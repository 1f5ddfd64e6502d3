/*
 * Shows the about screen in the light or dark Sherlock theme chosen by AppSettings.lightTheme and
 * attaches a click listener to each of two text views. The action bar gets an up arrow, and
 * choosing any menu item closes the screen.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class AboutActivity extends SherlockActivity {	
	@Override
     protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so that the inflated
		// layout uses it.
		if (AppSettings.lightTheme) { this.setTheme(R.style.Theme_Sherlock_Light); }
		else { this.setTheme(R.style.Theme_Sherlock); }
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_about);	
		
		((TextView) this.findViewById(R.id.textView7)).setOnClickListener(new AboutLinkListener(this));
		((TextView) this.findViewById(R.id.textView9)).setOnClickListener(new AboutSecondLinkListener(this));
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
