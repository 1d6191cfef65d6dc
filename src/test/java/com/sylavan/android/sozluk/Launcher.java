package com.sylavan.android.sozluk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine, which has no device: launches the launcher activity under
 * Robolectric (the Android host), does the user's steps given on the command line and prints what
 * the screen shows after each. ./run starts the dictionary stand-in and then this.
 *
 * Steps: a term types it and presses search; ":type=TEXT" types TEXT key by key; ":autocomplete"
 * picks the options menu's first item; ":offline" turns the device's network off.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		System.setProperty("sozluk.steps", String.join("\n", args));
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private SylavanSozlukActivity activity;
	private Toast lastToast;
	private AlertDialog lastDialog;

	@Test
	public void run() throws Exception {
		activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
		for (String step : System.getProperty("sozluk.steps").split("\n")) {
			System.out.println("> " + step);
			if (step.startsWith(":type=")) {
				// Each key replaces the selection, as a keyboard does.
				for (char c : step.substring(6).toCharArray()) {
					int start = activity.searchTextView.getSelectionStart(), end = activity.searchTextView.getSelectionEnd();
					activity.searchTextView.getText().replace(Math.min(start, end), Math.max(start, end), String.valueOf(c));
					activity.searchTextView.setSelection(Math.min(start, end) + 1);
				}
			} else if (step.equals(":autocomplete")) {
				shadowOf(activity).clickMenuItem(R.id.autoCompleteMenuItem);
			} else if (step.equals(":offline")) {
				shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			} else {
				activity.searchTextView.setText(step);
				activity.findViewById(R.id.searchImageButton).performClick();
			}
			DictionaryStandIn.waitForTask();
			show();
		}
	}

	private void show() {
		ListAdapter list = activity.getListAdapter();
		for (int i = 0; list != null && i < list.getCount(); i++) {
			ResultAdapter results = (ResultAdapter) list;
			boolean header = results.getItem(i).getCategory().equals("Kategori");
			System.out.println(header ? "  [" + results.getItem(i).getTerm() + "]" : "    " + results.getItem(i).getTerm());
		}
		if (activity.searchTextView.isPopupShowing() && activity.searchTextView.getAdapter().getCount() > 0) {
			StringBuilder dropdown = new StringBuilder("  dropdown:");
			for (int i = 0; i < activity.searchTextView.getAdapter().getCount(); i++)
				dropdown.append(" ").append(activity.searchTextView.getAdapter().getItem(i));
			System.out.println(dropdown);
		}
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("  dialog: " + shadowOf(dialog).getMessage());
		}
		StringBuilder flags = new StringBuilder("  flags:");
		for (int id : new int[] { R.id.usaListenButton, R.id.ukListenButton, R.id.australiaListenButton }) {
			Button flag = (Button) activity.findViewById(id);
			flags.append(" ").append(flag.getText()).append(flag.isEnabled() ? " on" : " off");
		}
		System.out.println(flags);
	}
}
