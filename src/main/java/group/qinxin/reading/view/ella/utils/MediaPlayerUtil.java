package group.qinxin.reading.view.ella.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * One shared player for the word and sentence audio URLs: a new play stops the last one.
 */
public class MediaPlayerUtil {

    private static MediaPlayer mediaPlayer;

    public static void play(String url) {
        // The last player is released first, so at most one exists. An empty URL just stops what
        // was playing.
        stop();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Playback starts once async preparation ends. The player is kept after it finishes,
            // until the next play or stop.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the partly set-up player so the field does not hold it.
            stop();
        }
    }

    public static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
