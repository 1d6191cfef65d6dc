/*
 * Checks the main search path against the local dictionary process: results grouped under category
 * headers, suggestions for a term not found, the toast when the service cannot be reached, the
 * dialog when offline, cancelling through the progress dialog, and autocomplete once a third
 * character is typed. Each test starts from cleared statics with a new main activity; row() reads
 * one result row's term through the activity's ResultAdapter.
 */
package com.sylavan.android.sozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylavan.android.sozluk.service.HistoryStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private SylavanSozlukActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		Host.startDictionaryService();
		Host.freshStart();
		activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
	}

	private String row(int position) {
		return ((ResultAdapter) activity.getListAdapter()).getItem(position).getTerm();
	}

	@Test
	public void foundTermListsGroupedResultsAndEnablesItsAccents() throws Exception {
		// An empty field starts no task, so searchTask stays null.
		Host.search(activity, "");
		assertNull(SylavanSozlukActivity.searchTask);

		Host.search(activity, "Contract");
		ListAdapter list = activity.getListAdapter();
		// Two categories give four rows, each header followed by its translation, with the headers
		// in the order Hukuk then Ticaret; history keeps the term lowercased, and only the US and
		// UK flags are enabled.
		assertEquals(4, list.getCount());
		assertEquals("Hukuk", row(0));
		assertEquals("sözleşme", row(1));
		assertEquals("Ticaret", row(2));
		assertEquals("sözleşme", row(3));
		TextView header = (TextView) list.getView(0, null, activity.getListView());
		// The header's first five characters, "Hukuk", carry exactly one underline span.
		assertEquals(1, ((Spanned) header.getText()).getSpans(0, 5, UnderlineSpan.class).length);
		assertEquals("contract", HistoryStore.getInstance(activity).getItems().get(0));
		assertTrue(activity.findViewById(R.id.usaListenButton).isEnabled());
		assertTrue(activity.findViewById(R.id.ukListenButton).isEnabled());
		assertFalse(activity.findViewById(R.id.australiaListenButton).isEnabled());
	}

	@Test
	public void misspeltTermShowsSuggestionsThatATapSearches() throws Exception {
		activity.searchTextView.setText("kitab");
		// The keyboard's search action starts the same search as the button.
		activity.searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.waitForTask();
		assertEquals("Öneriler", row(0));
		assertEquals("kitap", row(1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aradığınız kelime bulunamadı."));

		// A tap on the header row searches nothing; a tap on a suggestion searches it.
		shadowOf(activity.getListView()).performItemClick(0);
		// A tap on a header starts no task, so searchTask is still null.
		assertNull(SylavanSozlukActivity.searchTask);
		shadowOf(activity.getListView()).performItemClick(1);
		Host.waitForTask();
		assertEquals("kitap", activity.searchTextView.getText().toString());
		assertEquals("Eğitim", row(0));
		assertEquals("book", row(1));
	}

	@Test
	public void serviceDownShowsTheServiceToast() throws Exception {
		String url = System.getProperty(Host.PROPERTY);
		// Points the app at port 9 on this machine, where no service answers, and restores the URL
		// in finally, since Host treats the property as the running service's address.
		System.setProperty(Host.PROPERTY, "http://127.0.0.1:9/SearchService.svc");
		try {
			Host.search(activity, "kitap");
		} finally {
			System.setProperty(Host.PROPERTY, url);
		}
		assertEquals("Şuan hizmet veremiyoruz. Daha sonra tekrar deneyiniz.", ShadowToast.getTextOfLatestToast());
		// No results arrive, so the list adapter is never set.
		assertNull(activity.getListAdapter());
	}

	@Test
	public void offlineSearchAsksToTurnTheConnectionOn() throws Exception {
		Host.goOffline(activity);
		Host.search(activity, "kitap");
		assertEquals("Uygulamayı çalıştırabilmek için internet bağlantınızı açınız.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(activity.getListAdapter());
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheSearch() throws Exception {
		// The search's background work is held until the dialog is cancelled.
		List<Runnable> held = new ArrayList<>();
		// The executor only collects the background runnables, so the search is still pending when
		// the dialog is cancelled.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		activity.searchTextView.setText("kitap");
		activity.findViewById(R.id.searchImageButton).performClick();
		SearchTask task = SylavanSozlukActivity.searchTask;
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// The held work runs only after the cancel; the task ends cancelled and no result list is
		// set.
		held.forEach(Runnable::run);
		Host.waitForTask();
		assertTrue(task.isCancelled());
		assertNull(activity.getListAdapter());
	}

	@Test
	public void typingAThirdCharacterShowsSuggestionsUnlessSwitchedOff() throws Exception {
		activity.searchTextView.setText("co");
		// Two characters are set at once, then a third is appended: the append starts the
		// autocomplete task, which Host.waitForTask awaits through searchTask.
		activity.searchTextView.append("m");
		Host.waitForTask();
		assertTrue(activity.searchTextView.isPopupShowing());
		assertEquals("computer", activity.searchTextView.getAdapter().getItem(0));

		activity.searchTextView.dismissDropDown();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Menu item 0 is the autocomplete switch: selecting it turns autocomplete off, and
		// onPrepareOptionsMenu retitles it so the user can turn it on again.
		activity.onOptionsItemSelected(menu.getItem(0));
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Otomatik Tamamlamayı Aç", menu.getItem(0).getTitle());
		activity.searchTextView.append("p");
		Host.waitForTask();
		// The fourth character now opens no dropdown.
		assertFalse(activity.searchTextView.isPopupShowing());
	}
}
