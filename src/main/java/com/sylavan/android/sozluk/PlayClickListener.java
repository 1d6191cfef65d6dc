/*
 * Plays the pronunciation audio whose URL is stored in the clicked view's tag, through the single
 * MediaPlayer and last-URL fields kept static on SylavanSozlukActivity. A repeat click on the URL
 * that last finished preparing just restarts playback. Otherwise, when online, the player is
 * stopped, reset and prepared asynchronously, and PlayPreparedListener later starts it and records
 * the URL.
 */
package com.sylavan.android.sozluk;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.sylavan.android.sozluk.service.QueryTask;

final class PlayClickListener implements View.OnClickListener {
	private SylavanSozlukActivity activity;
	
	PlayClickListener(SylavanSozlukActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = v.getTag().toString();

		//Eğer kaynak değişmemişse ve dinlet butonu daha önce kaynak ayarlanmış ve hazır olanı çalıştırmışsa yeniden yüklemiyoruz.
		if (SylavanSozlukActivity.audioUrl == url && SylavanSozlukActivity.mediaPlayer != null) {
			SylavanSozlukActivity.mediaPlayer.start();
		} else if (!QueryTask.isOnline(v.getContext())) {
			activity.showNoConnectionMessage();
		} else {
			// The view is animated and disabled until PlayPreparedListener or the catch block
			// below restores it, so repeated taps cannot start overlapping prepares.
			v.startAnimation(activity.flagAnimation);
			v.setEnabled(false);

			//önceki ses çalıyorsa yenisine geçmeden önce onu durdurmak gerekiyor.
			//ilk defa oynatılıyorsa mediaPlayer null olduğu için böyle bir problem sözkonusu değildir.
			if (SylavanSozlukActivity.mediaPlayer == null) {
				SylavanSozlukActivity.mediaPlayer = new MediaPlayer();
			} else if (SylavanSozlukActivity.mediaPlayer != null && SylavanSozlukActivity.mediaPlayer.isPlaying()) { 
				SylavanSozlukActivity.mediaPlayer.stop();
			}

			// reset returns the player to its idle state, which setDataSource requires; audioUrl
			// is cleared so the replay shortcut stays off until this new source has been prepared.
			SylavanSozlukActivity.mediaPlayer.reset();
			SylavanSozlukActivity.audioUrl = null;

			try {
				//ses dosyasını yüklemeye başlıyoruz.
				SylavanSozlukActivity.mediaPlayer.setDataSource(url);

				//ses başarılı bir şekilde yüklendiyse yapacakları.
				SylavanSozlukActivity.mediaPlayer.setOnPreparedListener(new PlayPreparedListener(this, v, url));

				//kullanıcıyı bekletmemek için asenkron olarak hazırlıyoruz.
				SylavanSozlukActivity.mediaPlayer.prepareAsync();
			} catch (Exception e) {
				//hata vs. varsa yapılacaklar
				e.printStackTrace();
				v.clearAnimation();
				v.setEnabled(true);
				SylavanSozlukActivity.audioUrl = null;
				Toast.makeText(v.getContext(), "Şu anda isteğinizi gerçekleştiremiyoruz. Daha sonra yeniden deneyiniz.", Toast.LENGTH_SHORT).show();
			}	
		}

	}
}
