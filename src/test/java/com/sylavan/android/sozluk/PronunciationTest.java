/*
 * Checks the listen flags after a search for the English term "lesson", whose answer carries voice
 * URLs. A tapped flag is disabled and pulses while its MediaPlayer prepares, plays once prepared,
 * and plays again from the same player without a new prepare. Offline, a tap shows the connection
 * dialog and creates no player.
 */
package com.sylavan.android.sozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

	private SylavanSozlukActivity activity;

	@Before
	public void searchAnEnglishTerm() throws Exception {
		Host.startDictionaryService();
		Host.freshStart();
		activity = Robolectric.setupActivity(SylavanSozlukActivity.class);
		Host.search(activity, "lesson");
	}

	@Test
	public void flagPlaysItsAccentAndReplaysWithoutLoading() throws Exception {
		View uk = activity.findViewById(R.id.ukListenButton);
		// Each flag keeps its voice URL in its view tag; the UK one names the BrE recording.
		String url = (String) uk.getTag();
		assertTrue(url.contains("/BrE/lesson"));
		// The device's part: what the media player finds at that URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 200));

		uk.performClick();
		assertFalse(uk.isEnabled());
		assertNotNull(uk.getAnimation());
		// 200 ms is the prepare time given to addMediaInfo, so after it the player has prepared
		// and started and the flag is back to normal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		MediaPlayer player = SylavanSozlukActivity.mediaPlayer;
		assertTrue(player.isPlaying());
		assertTrue(uk.isEnabled());
		assertNull(uk.getAnimation());

		player.pause();
		// A tap while the player is paused reuses it: the same object, playing at once, with the
		// flag never disabled.
		uk.performClick();
		assertSame(player, SylavanSozlukActivity.mediaPlayer);
		assertTrue(player.isPlaying());
		assertTrue(uk.isEnabled());
	}

	@Test
	public void flagOfflineShowsTheNoConnectionMessage() {
		Host.goOffline(activity);
		activity.findViewById(R.id.ukListenButton).performClick();
		// mediaPlayer is still the null that freshStart set, so no player was made.
		assertNull(SylavanSozlukActivity.mediaPlayer);
		assertEquals("Uygulamayı çalıştırabilmek için internet bağlantınızı açınız.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
