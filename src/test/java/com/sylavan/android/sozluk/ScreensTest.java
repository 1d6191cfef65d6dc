/*
 * Checks the screens themselves: the main screen's widgets with all flags disabled before any
 * search, the history list read from HistoryStore, and the terms-of-use and about dialogs. With
 * the dictionary process, it also checks that results are kept over a rotation and that the
 * keyboard hides on a list drag and on a landscape keyboard search. Only statics are reset before
 * each test; the one test that searches starts the service itself.
 */
package com.sylavan.android.sozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylavan.android.sozluk.service.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void freshStart() {
		Host.freshStart();
	}

	@Test
	public void mainScreenOpensWithFlagsDisabled() {
		SylavanSozlukActivity activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
		assertNotNull(activity.searchTextView);
		assertNotNull(activity.findViewById(R.id.searchImageButton));
		assertNotNull(activity.findViewById(R.id.historyImageButton));
		assertNotNull(activity.getListView());
		assertFalse(activity.findViewById(R.id.usaListenButton).isEnabled());
		assertFalse(activity.findViewById(R.id.ukListenButton).isEnabled());
		assertFalse(activity.findViewById(R.id.australiaListenButton).isEnabled());
	}

	@Test
	public void historyScreenListsTheStore() {
		HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
		// The first activity only supplies a Context for the store; the screen is built again
		// after the add so that the list it reads at setup holds the term.
		HistoryStore.getInstance(activity).addItem("kitap");
		activity = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = activity.getListView();
		assertEquals("kitap", list.getAdapter().getItem(0));
	}

	@Test
	public void termsOfUseAndAboutDialogsCloseWithTamam() {
		SylavanSozlukActivity activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
		// Parallel arrays: menu item i opens a dialog titled titles[i]; both messages start with
		// the app name, and both dialogs close with the neutral button.
		int[] items = { R.id.termsOfUseMenuItem, R.id.appInfoMenuItem };
		String[] titles = { "Kullanım Koşulları", "Uygulama Hakkında" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Lexova Sözlük"));
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			// The click posts the dismissal, so the looper must run before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void resultsSurviveRotationAndTheKeyboardHides() throws Exception {
		Host.startDictionaryService();
		ActivityController<SylavanSozlukActivity> controller = Robolectric.buildActivity(SylavanSozlukActivity.class).setup();
		SylavanSozlukActivity activity = controller.get();
		Host.search(activity, "kitap");
		ListAdapter results = activity.getListAdapter();

		// "+land" changes only the orientation; recreate() builds a new activity, and getting the
		// very same adapter object shows the results were carried over, not searched again.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		activity = controller.get();
		assertSame(results, activity.getListAdapter());

		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(activity.searchTextView, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		AbsListView list = activity.getListView();
		// A touch scroll on the result list hides the keyboard.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// In landscape a keyboard search also hides the keyboard.
		keyboard.showSoftInput(activity.searchTextView, 0);
		activity.searchTextView.setText("book");
		activity.searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.waitForTask();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
