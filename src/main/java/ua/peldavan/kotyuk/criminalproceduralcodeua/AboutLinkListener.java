/*
 * Starts an ACTION_VIEW intent whose URI is parsed from the clicked TextView's own text, so the
 * address shown and the address opened are always the same string; any other kind of view fails
 * the cast.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the web address that the clicked text shows.
 */
public class AboutLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	public AboutLinkListener(AboutActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((TextView) v).getText().toString())));
	}
}
