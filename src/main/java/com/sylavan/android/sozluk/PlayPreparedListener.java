/*
 * Finishes a play request started by PlayClickListener once the shared MediaPlayer has prepared:
 * it stops the button animation, re-enables the view and starts playback at full volume.
 */
package com.sylavan.android.sozluk;

import android.media.MediaPlayer;
import android.view.View;

final class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
	private final View view;
	private final String url;
	private PlayClickListener owner;

	PlayPreparedListener(PlayClickListener owner, View view, String url) {
		this.owner = owner;
		this.view = view;
		this.url = url;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// Başarılı bir şekilde yüklenirse dönmekten çıkıyoruz.
		view.clearAnimation();
		view.invalidate();
		view.getAnimation();

		// Bir önceki sesin adresini değişiyoruz.
		SylavanSozlukActivity.audioUrl = url;

		// Re-enabled only after audioUrl is set, so the next click on this view can take the
		// replay shortcut.
		view.setEnabled(true);

		SylavanSozlukActivity.mediaPlayer.setVolume(1, 1);
		SylavanSozlukActivity.mediaPlayer.start();
	}
}
