/*
 * main packs the step arguments into a system property and runs this class through JUnit, since
 * Robolectric builds its Android environment only inside its test runner; run then replays each
 * step and prints the screen. A step like ":type=kitap" is an action with its argument after the
 * first '=', and a step that is no known action is searched as text. The controller and activity,
 * both replaced on rotate and restart, stay in fields between steps, as do the open history
 * screen, if any, and the last toast and dialog already printed.
 */
package com.sylavan.android.sozluk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine, which has no device: launches the launcher activity under
 * Robolectric (the Android host), does the user's steps given on the command line and prints what
 * the screen shows after each. ./run starts the dictionary stand-in and then this; the README lists
 * the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// The steps are joined with newlines, so no step may itself contain one; run splits them
		// back.
		System.setProperty("sozluk.steps", String.join("\n", args));
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Exits with 1 on any failure so the calling script can tell.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private ActivityController<SylavanSozlukActivity> controller;
	private SylavanSozlukActivity activity;
	/**
	 * Non-null only while the history screen is open; it switches :back and show() to that screen.
	 */
	private HistoryActivity history;
	/**
	 * Kept so the history screen's result can be handed back to the main activity as the answer to
	 * this intent.
	 */
	private Intent historyIntent;
	private InputMethodManager keyboard;
	/**
	 * The toast and dialog already printed, so show() prints each new one only once.
	 */
	private Toast lastToast;
	private AlertDialog lastDialog;

	@Test
	public void run() throws Exception {
		// The device's part: every voice URL holds a second of sound that takes 300 ms to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 300));
		start();
		for (String step : System.getProperty("sozluk.steps").split("\n")) {
			System.out.println("> " + step);
			// The limit of 2 keeps any later '=' in the argument: ":type=a=b" gives ":type" and
			// "a=b".
			String[] parts = step.split("=", 2);
			switch (parts[0]) {
			case ":type":
				// The keyboard shows for the field; each key replaces the selection.
				keyboard.showSoftInput(activity.searchTextView, 0);
				// Each character replaces the selected range and moves the caret just past it, so
				// typing "ab" into "xy" with the caret at 2 gives "xyab"; editing the field's
				// Editable lets listeners on it see each key as it comes.
				for (char c : parts[1].toCharArray()) {
					int start = activity.searchTextView.getSelectionStart(), end = activity.searchTextView.getSelectionEnd();
					// Min and max allow for a selection made backwards, where start is past end.
					activity.searchTextView.getText().replace(Math.min(start, end), Math.max(start, end), String.valueOf(c));
					activity.searchTextView.setSelection(Math.min(start, end) + 1);
				}
				break;
			case ":enter":
				activity.searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
				break;
			case ":row":
				shadowOf(activity.getListView()).performItemClick(Integer.parseInt(parts[1]));
				break;
			case ":usa":
			case ":uk":
			case ":australia":
				Button flag = (Button) activity.findViewById(parts[0].equals(":usa") ? R.id.usaListenButton
						: parts[0].equals(":uk") ? R.id.ukListenButton : R.id.australiaListenButton);
				// A disabled button takes no tap.
				if (flag.isEnabled())
					flag.performClick();
				// Checked right after the tap, before the looper moves on, while the flag is still
				// preparing.
				if (flag.getAnimation() != null)
					System.out.println("  " + flag.getText() + " pulses while the player prepares");
				// 300 ms is the prepare time set at the top of run, so a tapped flag's player
				// should be playing here; the next second lets the one-second sound end.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				if (SylavanSozlukActivity.mediaPlayer != null && SylavanSozlukActivity.mediaPlayer.isPlaying())
					System.out.println("  playing: " + SylavanSozlukActivity.audioUrl);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				break;
			case ":back":
				// With the history screen open, back finishes it and returns its result; otherwise
				// the key goes to the main activity, which searches an earlier term or closes.
				if (history != null) {
					history.finish();
					returnFromHistory();
				} else {
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
				break;
			case ":history":
				activity.findViewById(R.id.historyImageButton).performClick();
				// Under Robolectric the click only records the intent, so the history activity is
				// built here from it and its result must be fed back through returnFromHistory.
				historyIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
				history = Robolectric.buildActivity(HistoryActivity.class, historyIntent).setup().get();
				break;
			case ":pick":
				shadowOf(history.getListView()).performItemClick(Integer.parseInt(parts[1]));
				returnFromHistory();
				break;
			case ":clear":
				history.findViewById(R.id.clearHistoryButton).performClick();
				AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("  dialog: " + shadowOf(ask).getMessage());
				lastDialog = ask;
				// The argument picks the answer by label: text equal to the positive button's
				// means positive, anything else negative.
				int answer = ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals(parts[1])
						? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
				ask.getButton(answer).performClick();
				break;
			case ":terms":
				shadowOf(activity).clickMenuItem(R.id.termsOfUseMenuItem);
				break;
			case ":about":
				shadowOf(activity).clickMenuItem(R.id.appInfoMenuItem);
				break;
			case ":autocomplete":
				shadowOf(activity).clickMenuItem(R.id.autoCompleteMenuItem);
				break;
			case ":tamam":
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
				break;
			case ":rotate":
				// Flips the orientation qualifier; recreate() replaces the activity instance, so
				// the field must be read again.
				boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
				controller.recreate();
				activity = controller.get();
				System.out.println("  screen: " + (landscape ? "portrait" : "landscape"));
				break;
			case ":drag":
				AbsListView list = activity.getListView();
				// Starts a finger drag on the result list through the scroll listener the activity
				// set on it.
				shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				break;
			case ":restart":
				// The app is closed and its process ends; the next start begins afresh.
				controller.pause().stop().destroy();
				Host.freshStart();
				start();
				break;
			case ":offline":
				Host.goOffline(activity);
				break;
			default:
				Host.search(activity, step);
			}
			// Every step waits for a running task so the next step and show() see its outcome.
			Host.waitForTask();
			if (activity.isFinishing()) {
				System.out.println("  the app closed");
				return;
			}
			show();
		}
	}

	private void start() {
		controller = Robolectric.buildActivity(SylavanSozlukActivity.class).setup();
		activity = controller.get();
		keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Hands the history screen's result code and intent to the main activity, as the system would
	 * on return, then marks the history screen closed.
	 */
	private void returnFromHistory() {
		shadowOf(activity).receiveResult(historyIntent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		history = null;
	}

	private void show() {
		if (history != null) {
			ListAdapter items = history.getListAdapter();
			System.out.println("  history screen (" + items.getCount() + " terms):");
			for (int i = 0; i < items.getCount(); i++)
				System.out.println("    " + i + ": " + items.getItem(i));
		} else {
			ResultAdapter results = (ResultAdapter) activity.getListAdapter();
			System.out.println("  search field: " + activity.searchTextView.getText());
			for (int i = 0; results != null && i < results.getCount(); i++) {
				// Rows with category "Kategori" are group headers and print in brackets.
				boolean header = results.getItem(i).getCategory().equals("Kategori");
				System.out.println("    " + i + ": " + (header ? "[" + results.getItem(i).getTerm() + "]" : "  " + results.getItem(i).getTerm()));
			}
			if (activity.searchTextView.isPopupShowing() && activity.searchTextView.getAdapter().getCount() > 0) {
				StringBuilder dropdown = new StringBuilder("  dropdown:");
				for (int i = 0; i < activity.searchTextView.getAdapter().getCount(); i++)
					dropdown.append(" ").append(activity.searchTextView.getAdapter().getItem(i));
				System.out.println(dropdown);
			}
			StringBuilder flags = new StringBuilder("  flags:");
			for (int id : new int[] { R.id.usaListenButton, R.id.ukListenButton, R.id.australiaListenButton }) {
				Button flag = (Button) activity.findViewById(id);
				flags.append(" ").append(flag.getText()).append(flag.isEnabled() ? " on" : " off");
			}
			System.out.println(flags);
			System.out.println("  keyboard: " + (shadowOf(keyboard).isSoftInputVisible() ? "shown" : "hidden"));
		}
		// ShadowToast keeps only the latest toast, so comparing it with the one last printed shows
		// each toast once.
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a new dialog that is still showing is printed; :clear stores its question in
		// lastDialog so the closed question is not printed again.
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			CharSequence title = shadowOf(dialog).getTitle();
			System.out.println("  dialog: " + (title.length() > 0 ? title + ": " : "") + shadowOf(dialog).getMessage() + " [Tamam]");
		}
	}
}
