/*
 * Plays battles by tapping the game screen's buttons at camera coordinates. It covers moving with
 * two fingers, firing each weapon, the rewards for a kill, the player's death and the pause icon.
 * killOne and dieInBattle are also used by the other screen tests.
 */
package games.stickman.and.shotgun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The battle, played through the game screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    final Play host = new Play();

    GameScreen startBattle() throws Exception {
        host.start(Play.save(false, false, true, 0, 0));
        host.waitFor(2);
        return host.toBattle();
    }

    /**
     * Faces the nearest zombie and fires the shotgun at it until one dies.
     */
    static void killOne(Play host, GameScreen game) {
        Battle battle = game.state;
        int kills = battle.roundScore;
        host.frame();
        // Runs up to 20 rounds of turning and firing, 0.3 s each, and stops as soon as roundScore
        // rises. The target is the living zombie nearest x 360, and the left or right move button
        // turns the player toward it.
        for (int i = 0; i < 20 && battle.roundScore == kills; i++) {
            Zombie target = null;
            for (Zombie zombie : battle.enemies) {
                if (zombie.isAlive() && (target == null || Math.abs(zombie.position.x - 360) < Math.abs(target.position.x - 360))) {
                    target = zombie;
                }
            }
            host.tap(target.position.x < battle.player.position.x ? 68 : 184, 68);
            host.tap(536, 68);
            host.waitFor(0.3f);
        }
    }

    /**
     * Plays on without moving until the game is over; returns the seconds from the player's death.
     */
    static float dieInBattle(Play host, GameScreen game) {
        int framesDead = 0;
        // Counts frames while screenMode stays 2, the battle, for at most three minutes' worth of
        // frames. The dead frames divided by 60 give seconds.
        for (int i = 0; i < 60 * 180 && game.screenMode == 2; i++) {
            if (game.state.player.isDead()) framesDead++;
            host.frame();
        }
        return framesDead / 60f;
    }

    @Test
    public void moveAndFireAtOnceWithTwoFingers() throws Exception {
        GameScreen game = startBattle();
        Enemy player = game.state.player;
        host.down(68, 68, 0);
        host.waitFor(0.2f);
        float x = player.position.x;
        assertTrue(x < 360);
        host.drag(184, 68, 0);
        host.waitFor(0.2f);
        assertTrue(player.position.x > x);
        // A second finger on the handgun button fires while the first still holds the right
        // button, so one round is spent and the player keeps moving right.
        host.down(652, 68, 1);
        assertEquals(499, GameData.ammo[0]);
        assertTrue(game.state.movingRight);
        host.up(652, 68, 1);
        host.up(184, 68, 0);
        host.waitFor(0.3f);
        host.tap(536, 68);
        assertEquals(19, GameData.ammo[1]);
        // The special at (420, 68) restores health from 1 to 3 and uses the only special round.
        player.health = 1;
        host.tap(420, 68);
        assertEquals(3, player.health);
        assertEquals(0, GameData.ammo[2]);
    }

    @Test
    public void aKillScoresAndPays() throws Exception {
        GameScreen game = startBattle();
        killOne(host, game);
        assertEquals(1, game.state.roundScore);
        assertEquals(10, GameData.coins);
        assertEquals(1, GameData.score);
        assertEquals(1, GameData.kills);
    }

    @Test
    public void zombiesKillThePlayerAndTheGameIsOverASecondLater() throws Exception {
        GameScreen game = startBattle();
        float dead = dieInBattle(host, game);
        assertEquals(4, game.screenMode);
        // Game over, mode 4, comes between 1 and 1.1 s after the player dies, and it writes the
        // save file.
        assertTrue(dead > 1 && dead < 1.1f);
        assertTrue(Play.saveFile().exists());
    }

    @Test
    public void thePauseIconOpensThePauseMenu() throws Exception {
        GameScreen game = startBattle();
        host.down(32, 448, 0);
        assertEquals(3, game.screenMode);
    }
}
