/*
 * Drives the game through the test host to check start-up, saved progress and the activity
 * lifecycle. It covers the splash timing, the menu music, reading the .save and writing it on
 * pause, reloading textures on a new surface, and freeing the assets on exit.
 */
package games.stickman.and.shotgun;

import games.framework.MusicState;
import games.framework.gl.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, the saved progress and the activity's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Play host = new Play();

    @Test
    public void splashLoadsOnTheNextFrameAndOpensTheMenuAboutASecondLater() throws Exception {
        host.start(null);
        Texture before = Assets.hudAtlas;
        assertEquals("SplashScreen", host.screens.get(0));
        host.frame();
        assertNotSame(before, Assets.hudAtlas);
        // waitFor runs round(seconds * 60) frames, so the splash is still up 48 frames after
        // loading and the menu is up 18 frames later.
        host.waitFor(0.8f);
        assertTrue(host.screen() instanceof SplashScreen);
        host.waitFor(0.3f);
        assertTrue(host.screen() instanceof MenuScreen);
        assertTrue(MusicState.isPlaying(Assets.ambienceLoop));
    }

    @Test
    public void progressIsLoadedAtStartAndSavedWhenTheActivityPauses() throws Exception {
        host.start(Play.save(false, true, true, 250, 130));
        assertTrue(GameData.signInWanted);
        assertEquals(250, GameData.score);
        assertEquals(130, GameData.coins);
        host.waitFor(2);
        host.tap(168, 130);
        host.waitFor(1);
        host.tap(260, 98);
        host.pause();
        assertEquals("120", Play.savedLines().get(9));
        assertEquals("510", Play.savedLines().get(6));
    }

    @Test
    public void pausingStopsTheMusicAndANewSurfaceReloadsTheTextures() throws Exception {
        host.start(Play.save(false, false, true, 0, 0));
        host.waitFor(2);
        host.pause();
        assertFalse(MusicState.isPlaying(Assets.ambienceLoop));
        // texturesMade counts glGenTextures calls, so the new surface made by resume must create
        // exactly two textures.
        int made = host.texturesMade;
        host.resume();
        assertEquals(made + 2, host.texturesMade);
        assertTrue(MusicState.isPlaying(Assets.ambienceLoop));
    }

    @Test
    public void exitFinishesTheActivityAndFreesTheAssets() throws Exception {
        host.start(Play.save(false, false, true, 0, 0));
        host.waitFor(2);
        // The exit button finishes the activity. The next frame sees it finishing and has the host
        // destroy it, which clears the sound assets.
        host.tap(552, 130);
        host.frame();
        assertTrue(host.game.isDestroyed());
        assertNull(Assets.shotSounds);
    }
}
