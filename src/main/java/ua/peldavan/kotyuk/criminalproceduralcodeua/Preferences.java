/*
 * Settings screen built from R.xml.preferences. It registers itself as the change listener of the
 * light_theme preference and copies each new value into AppSettings.lightTheme. Returning true
 * lets the preference then store the value. Any options-menu item, up included, closes the screen.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Settings screen. The theme checkbox is stored by the preference itself and copied to AppSettings
 * at once.
 */
public class Preferences extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener {
	static final String KEY_LIGHT_THEME = "light_theme";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppSettings.lightTheme) { this.setTheme(R.style.Theme_Sherlock_Light); }
		else { this.setTheme(R.style.Theme_Sherlock); }
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// If the XML had no preference with key light_theme, findPreference would give null and
		// this call would throw.
		findPreference(KEY_LIGHT_THEME).setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast holds for a checkbox preference, whose new value is a Boolean.
		AppSettings.lightTheme = (Boolean) newValue;
		return true;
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
