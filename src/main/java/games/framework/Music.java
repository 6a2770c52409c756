/*
 * Plays one music asset in a MediaPlayer, with the prepared flag tracking whether start may be
 * called.
 */
package games.framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer must be prepared again after stop, so play prepares it whenever it is not.
 */
public class Music {
    final MediaPlayer mediaPlayer;
    boolean prepared;

    public Music(AssetFileDescriptor assetDescriptor) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        // Preparation runs here, synchronously, so a new Music can play at once; an IOException
        // from it reaches Audio.load, which wraps it.
        mediaPlayer.prepare();
        prepared = true;
    }

    public synchronized void play() {
        // Calling play while the music is already playing does nothing, so it never restarts the
        // track.
        if (mediaPlayer.isPlaying()) return;
        try {
            if (!prepared) {
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't play music", e);
        }
    }

    public synchronized void stop() {
        // A second stop does nothing, because MediaPlayer.stop is reached only while the player is
        // prepared.
        if (!prepared) return;
        mediaPlayer.stop();
        prepared = false;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void dispose() {
        // Playback stops before the player is released; the Music must not be used afterwards.
        stop();
        mediaPlayer.release();
    }
}
