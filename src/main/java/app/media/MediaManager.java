/*
 * Loops a ring or waiting tone from raw resources through one shared MediaPlayer and stops it
 * again. The playing flag is shared by both methods: playRing sets it and stopRing clears it, so
 * repeated calls to either return early until the other one runs.
 */
package app.media;

import app.log.Logger;

import android.content.Context;
import android.media.MediaPlayer;

import com.xiaomi.mitime.R;

public class MediaManager {
    public static MediaManager instance;

    public Context context;
    public boolean playing;
    public MediaPlayer player;

    /**
     * Keeps the application context, not the caller's, because the singleton outlives any Activity
     * that first asks for it.
     */
    public MediaManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MediaManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager(context);
                }
            }
        }
        return instance;
    }

    public void stopRing() {
        if (!playing) {
            Logger.d("MediaManager", "stop ring, not playing, return.");
            return;
        }

        Logger.d("MediaManager", "stop ring.");

        // Cleared before the null check so the flag resets even when no player exists.
        playing = false;
        if (player == null) {
            Logger.d("MediaManager", "player null.");
            return;
        }

        player.stop();
        // A released player cannot be started again, so playRing builds a new one on each call.
        player.release();
    }

    /**
     * 循环播放铃声
     * @param type 为 2 时播放等待音，其他值播放铃声
     */
    public void playRing(int type) {
        if (playing) {
            Logger.d("MediaManager", "play ring, isPlaying, return.");
            return;
        }

        Logger.d("MediaManager", "play ring.");
        playing = true;

        int resId;
        if (type == 2) {
            resId = R.raw.waiting_tone;
        } else {
            resId = R.raw.ring_tone;
        }
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            Logger.d("MediaManager", "player null.");
            return;
        }
        player.setLooping(true);
        player.start();
    }

}
