package games.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Music streams through a MediaPlayer each; short sounds share one SoundPool.
 */
public class Audio {
    final Activity activity;
    final SoundPool soundPool;

    public Audio(Activity activity) {
        this.activity = activity;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    public Music newMusic(String fileName) {
        return new Music(openAsset(fileName));
    }

    public Sound newSound(String fileName) {
        return new Sound(soundPool, soundPool.load(openAsset(fileName), 0));
    }

    private AssetFileDescriptor openAsset(String fileName) {
        try {
            return activity.getAssets().openFd(fileName);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load '" + fileName + "'", e);
        }
    }
}
