package com.sylavan.android.sozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.sylavan.android.sozluk.service.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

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
		HistoryStore.getInstance(activity).addItem("kitap");
		activity = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = activity.getListView();
		assertEquals("kitap", list.getAdapter().getItem(0));
	}
}
