/*
 * Lets tests ask whether a Music's MediaPlayer is currently playing.
 */
package games.framework;

public class MusicState {
    public static boolean isPlaying(Music music) {
        return music.mediaPlayer.isPlaying();
    }
}
