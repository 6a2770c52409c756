/*
 * Taps through the game screen's modes: the shop (0), level choice (1), battle (2), the pause menu
 * (3) and game over. It then checks the rating screen that is reached by leaving a battle.
 */
package games.stickman.and.shotgun;

import android.content.Intent;

import games.framework.MusicState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen's shop, level choice, pause menu and game over, and the rating screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    final Play host = new Play();

    /**
     * Taps Play in the menu, then waits one second for the switch to the game screen, which opens
     * on the shop.
     */
    GameScreen startGame(int score, int coins) throws Exception {
        host.start(Play.save(false, false, true, score, coins));
        host.waitFor(2);
        host.tap(168, 130);
        host.waitFor(1);
        return (GameScreen) host.screen();
    }

    void pauseBattle() {
        host.down(32, 448, 0);
        host.up(32, 448, 0);
    }

    /**
     * With a best score over 500 and the tutorial flag set, leaving a battle opens the rating
     * screen.
     */
    void toRatingScreen() throws Exception {
        startGame(600, 0);
        host.toBattle();
        pauseBattle();
        // (508, 166) in the pause menu leaves the battle. With score 600 and the tutorial flag
        // set, the next screen is LevelSelectScreen, which holds the rating stars.
        host.tap(508, 166);
        host.waitFor(2.5f);
    }

    @Test
    public void theShopWrapsSellsAndRefusesWhenCoinsAreShort() throws Exception {
        GameScreen game = startGame(0, 100);
        // The left arrow wraps from item 0 to the last item, 2. Buying there turns 100 coins into
        // one more special round, and a second buy with no coins left changes nothing.
        host.tap(210, 246);
        assertEquals(2, AmmoShop.index);
        host.tap(260, 98);
        assertEquals(0, GameData.coins);
        assertEquals(2, GameData.ammo[2]);
        host.tap(260, 98);
        assertEquals(2, GameData.ammo[2]);
        // The right arrow wraps from 2 back to 0, and continue opens level choice.
        host.tap(510, 246);
        assertEquals(0, AmmoShop.index);
        host.tap(460, 98);
        assertEquals(1, game.screenMode);
    }

    @Test
    public void aLevelOpensOnlyAtItsThresholdAndTheBattleStartsAtThatScore() throws Exception {
        GameScreen game = startGame(150, 0);
        host.tap(460, 98);
        // With a best score of 150, the level at (265, 161) stays locked, while the level at (455,
        // 255) opens and starts the round at score 100.
        host.tap(265, 161);
        assertEquals(1, game.screenMode);
        host.tap(455, 255);
        assertEquals(2, game.screenMode);
        assertEquals(100, game.state.roundScore);
        assertTrue(MusicState.isPlaying(Assets.ambienceLoop));
    }

    @Test
    public void thePauseMenuResumesTogglesTheSoundAndRestarts() throws Exception {
        startGame(0, 0);
        GameScreen game = host.toBattle();
        // Pausing stops the music. Resume at (212, 314) brings back the battle and the music,
        // (508, 314) turns sound off, and restart at (360, 314) builds a new GameScreen.
        pauseBattle();
        assertFalse(MusicState.isPlaying(Assets.ambienceLoop));
        host.tap(212, 314);
        assertEquals(2, game.screenMode);
        assertTrue(MusicState.isPlaying(Assets.ambienceLoop));
        pauseBattle();
        host.tap(508, 314);
        assertFalse(GameData.soundOn);
        host.tap(360, 314);
        host.waitFor(2);
        assertNotSame(game, host.screen());
        assertTrue(host.screen() instanceof GameScreen);
    }

    @Test
    public void leavingTheAppInBattleLandsInThePauseMenuWhichLeavesToTheMenu() throws Exception {
        startGame(0, 0);
        GameScreen game = host.toBattle();
        // Leaving the app mid-battle comes back in the pause menu with the music still off.
        host.pause();
        host.resume();
        assertEquals(3, game.screenMode);
        assertFalse(MusicState.isPlaying(Assets.ambienceLoop));
        host.tap(508, 166);
        host.waitFor(2.5f);
        assertTrue(host.screen() instanceof MenuScreen);
    }

    @Test
    public void gameOverSavesTheResultAndNewGameStartsAgain() throws Exception {
        startGame(0, 0);
        GameScreen game = host.toBattle();
        BattleTest.killOne(host, game);
        BattleTest.dieInBattle(host, game);
        assertEquals("1", Play.savedLines().get(4));
        // On the game-over screen, the Play spot starts a new game screen, which is back in the
        // shop.
        host.tap(168, 130);
        host.waitFor(2);
        assertNotSame(game, host.screen());
        assertEquals(0, ((GameScreen) host.screen()).screenMode);
    }

    @Test
    public void theRatingScreenOpensTheStorePageForFourStarsThenMovesOn() throws Exception {
        toRatingScreen();
        assertTrue(host.screen() instanceof LevelSelectScreen);
        // The stars are 32 apart: (434, 232) gives four and (402, 232) gives three. (360, 122)
        // sends the rating, and only four stars start the store page.
        host.tap(434, 232);
        host.tap(360, 122);
        host.frame();
        Intent store = shadowOf(host.game).getNextStartedActivity();
        assertEquals("market://details?id=games.stickman.and.shotgun", store.getDataString());
        host.tap(360, 300);
        host.waitFor(0.5f);
        assertTrue(host.screen() instanceof MenuScreen);
    }

    @Test
    public void threeStarsOpenNoStorePage() throws Exception {
        toRatingScreen();
        host.tap(402, 232);
        host.tap(360, 122);
        host.frame();
        assertNull(shadowOf(host.game).getNextStartedActivity());
    }
}
