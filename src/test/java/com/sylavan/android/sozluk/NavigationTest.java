/*
 * Checks moving between searches and screens: the back key stepping through earlier terms and
 * finally closing the app, history surviving a restart, a picked history term being searched, and
 * the question asked before history is cleared. Each test starts with the dictionary process up,
 * statics cleared and a new main activity.
 */
package com.sylavan.android.sozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.sylavan.android.sozluk.service.HistoryStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private ActivityController<SylavanSozlukActivity> controller;
	private SylavanSozlukActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		Host.startDictionaryService();
		Host.freshStart();
		controller = Robolectric.buildActivity(SylavanSozlukActivity.class).setup();
		activity = controller.get();
	}

	private void pressBack() throws Exception {
		// Back re-runs an earlier search, so it is awaited like one.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.waitForTask();
	}

	@Test
	public void backKeySearchesTheEarlierTermsThenCloses() throws Exception {
		Host.search(activity, "kitap");
		Host.search(activity, "book");
		Host.search(activity, "fare");
		pressBack();
		assertEquals("book", activity.searchTextView.getText().toString());
		// Row 0 is a category header, so row 1 holds the first translation: the re-searched "book"
		// gives "kitap".
		assertEquals("kitap", ((ResultAdapter) activity.getListAdapter()).getItem(1).getTerm());
		pressBack();
		assertEquals("kitap", activity.searchTextView.getText().toString());
		assertFalse(activity.isFinishing());
		// With no earlier term left, the third back finishes the activity.
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyReturnsToTheTermBeforeARepeatedOne() throws Exception {
		Host.search(activity, "kitap");
		Host.search(activity, "book");
		Host.search(activity, "kitap");
		// Back from the repeated "kitap" gives "book", the term searched just before it, not the
		// earlier "kitap".
		pressBack();
		assertEquals("book", activity.searchTextView.getText().toString());
	}

	@Test
	public void historyIsSavedLoadedAndPickedTermIsSearched() throws Exception {
		Host.search(activity, "çatal");
		Host.search(activity, "kitab");
		Host.search(activity, "book");
		controller.pause();

		// A new start of the app loads what the pause saved.
		Host.freshStart();
		activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
		activity.findViewById(R.id.historyImageButton).performClick();
		// Robolectric only records the started intent, so the test builds HistoryActivity from it
		// and later hands its result back by hand.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
		// Newest first, and only two items: "kitab", which the dictionary does not find, was not
		// kept.
		assertEquals(Arrays.asList("book", "çatal"), Arrays.asList(history.getListAdapter().getItem(0), history.getListAdapter().getItem(1)));
		assertEquals(2, history.getListAdapter().getCount());

		// Position 1 is "çatal"; the click finishes the history screen, and once its result
		// reaches the main activity that term is searched, giving "fork" at row 1.
		shadowOf(history.getListView()).performItemClick(1);
		assertTrue(history.isFinishing());
		shadowOf(activity).receiveResult(open, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		Host.waitForTask();
		assertEquals("çatal", activity.searchTextView.getText().toString());
		assertEquals("fork", ((ResultAdapter) activity.getListAdapter()).getItem(1).getTerm());
	}

	@Test
	public void clearingTheHistoryAsksFirst() {
		// The term is stored before the screen is built, so the list opens with one item.
		HistoryStore.getInstance(activity).addItem("kitap");
		HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);

		history.findViewById(R.id.clearHistoryButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer closes the dialog and changes neither the list nor the store; idle
		// lets the posted dismissal run.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertEquals(1, history.getListAdapter().getCount());
		assertEquals(1, HistoryStore.getInstance(activity).getItems().size());

		history.findViewById(R.id.clearHistoryButton).performClick();
		// The positive answer empties both, and a toast confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.getListAdapter().getCount());
		assertTrue(HistoryStore.getInstance(activity).getItems().isEmpty());
		assertEquals("Arama geçmişi temizlendi.", ShadowToast.getTextOfLatestToast());
	}
}
