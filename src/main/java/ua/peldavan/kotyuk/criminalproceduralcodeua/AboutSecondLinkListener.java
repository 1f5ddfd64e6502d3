/*
 * Starts an ACTION_SENDTO intent with a mailto: URI built from the clicked TextView's text, so a
 * mail app opens a draft to the shown address; any other kind of view fails the cast.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Writes an e-mail to the address that the clicked text shows.
 */
public class AboutSecondLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	public AboutSecondLinkListener(AboutActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ((TextView) v).getText())));
	}
}
