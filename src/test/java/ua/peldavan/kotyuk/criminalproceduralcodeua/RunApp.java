/*
 * Starts the activity that the app's launch intent names, as the launcher would, and turns its
 * visible view tree into text for printing and for the tests. shown walks the window's decor view
 * depth-first, so lines come out in layout order. ArticleActivityTest reuses launch and shown.
 */
package ua.peldavan.kotyuk.criminalproceduralcodeua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Starts the app in Robolectric, as its launcher would, and prints what its first screen shows.
 * Run with: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void start() throws Exception {
		System.out.print(shown(launch()));
	}

	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity is looked up by name from the manifest intent, not hard-coded.
		// setup takes it from create through to visible.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The texts on the screen, a line each; the drop-down's label in brackets. */
	static String shown(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	static void collect(View view, StringBuilder out) {
		// Only what lies on the screen: the pager's next page is laid out beside it.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) { return; }
		// Spinner is tested before ViewGroup because a Spinner is also a ViewGroup; only its
		// selected item is printed, such as "[Ст.1]".
		if (view instanceof Spinner) { out.append("[" + ((Spinner) view).getSelectedItem() + "]\n"); }
		else if (view instanceof TextView) {
			// Empty TextViews are skipped, so blank labels add no lines.
			if (((TextView) view).length() > 0) { out.append(((TextView) view).getText() + "\n"); }
		}
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { collect(((ViewGroup) view).getChildAt(i), out); }
		}
	}
}
