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
        return load(fileName, Music::new);
    }

    public Sound newSound(String fileName) {
        return load(fileName, descriptor -> new Sound(soundPool, soundPool.load(descriptor, 0)));
    }

    interface Loader<T> {
        T load(AssetFileDescriptor descriptor) throws IOException;
    }

    // The player and the pool keep their own copies of the descriptor, so it closes here.
    private <T> T load(String fileName, Loader<T> loader) {
        try (AssetFileDescriptor descriptor = activity.getAssets().openFd(fileName)) {
            return loader.load(descriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load '" + fileName + "'", e);
        }
    }
}
