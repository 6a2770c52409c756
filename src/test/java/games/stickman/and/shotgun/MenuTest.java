/*
 * Checks the main menu while signed out. It covers Play, sound and More on the first row, the
 * second row reached by sliding, and the Play Games prompt shown before the first game or for
 * signed-out features.
 */
package games.stickman.and.shotgun;

import games.framework.MusicState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's two rows and its Play Games prompt, signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    final Play host = new Play();

    MenuScreen startAtMenu(boolean prompt) throws Exception {
        host.start(Play.save(prompt, false, true, 0, 0));
        host.waitFor(2);
        return (MenuScreen) host.screen();
    }

    @Test
    public void theFirstPlayOpensThePromptAndLaterOnesOpenTheGame() throws Exception {
        MenuScreen menu = startAtMenu(true);
        host.tap(168, 130);
        assertTrue(menu.promptShown);
        host.tap(460, 160);
        assertFalse(menu.promptShown);
        assertEquals("false", Play.savedLines().get(1));
        host.tap(168, 130);
        host.waitFor(0.2f);
        assertTrue(host.screen() instanceof MenuScreen);
        host.waitFor(0.2f);
        assertTrue(host.screen() instanceof GameScreen);
        assertFalse(MusicState.isPlaying(Assets.ambienceLoop));
    }

    @Test
    public void theSoundButtonTurnsEffectsAndMusicOffAndOn() throws Exception {
        startAtMenu(false);
        // The same button toggles both the sound effects and the looping music.
        host.tap(296, 130);
        assertFalse(GameData.soundOn);
        assertFalse(MusicState.isPlaying(Assets.ambienceLoop));
        host.tap(296, 130);
        assertTrue(GameData.soundOn);
        assertTrue(MusicState.isPlaying(Assets.ambienceLoop));
    }

    @Test
    public void moreAndBackSlideTheRows() throws Exception {
        MenuScreen menu = startAtMenu(false);
        // More starts the slide. After 0.5 s the second row is up, and there (168, 130) is the way
        // back.
        host.tap(424, 130);
        assertTrue(MenuSlider.isSliding());
        host.waitFor(0.5f);
        assertTrue(menu.altMode);
        host.tap(168, 130);
        host.waitFor(0.5f);
        assertFalse(menu.altMode);
        assertFalse(MenuSlider.isSliding());
    }

    @Test
    public void signedOutAchievementsAndLeaderboardsOpenThePrompt() throws Exception {
        MenuScreen menu = startAtMenu(false);
        host.tap(424, 130);
        host.waitFor(0.5f);
        // On the second row, achievements at (296, 130) and leaderboards at (424, 130) both show
        // the prompt while signed out. (460, 160) closes it between the two taps.
        host.tap(296, 130);
        assertTrue(menu.promptShown);
        host.tap(460, 160);
        host.tap(424, 130);
        assertTrue(menu.promptShown);
    }

    @Test
    public void signInFailsThroughTheStandInAndTheGameStaysSignedOut() throws Exception {
        startAtMenu(false);
        host.tap(424, 130);
        host.waitFor(0.5f);
        host.tap(552, 130);
        host.waitFor(1.5f);
        assertEquals("true", Play.savedLines().get(1));
        assertFalse(PlayGames.isSignedIn());
        assertEquals(0, PlayGames.signInState);
    }
}
