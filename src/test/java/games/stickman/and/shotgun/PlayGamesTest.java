/*
 * Checks Play Games while GoogleApiClient.allowSignIn(true) lets sign-in succeed. It covers the
 * menu prompt, a saved wish to sign in, the achievements and leaderboards screens, signing out,
 * and the kills and results reported from a battle.
 */
package games.stickman.and.shotgun;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play Games with a sign-in that the stand-in lets succeed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    final Play host = new Play();

    /**
     * The leaderboard best scores and achievement steps are static maps shared across tests, so
     * they are emptied before each test.
     */
    @Before
    public void allowSignIn() {
        GoogleApiClient.allowSignIn(true);
        Games.Leaderboards.bestScores.clear();
        Games.Achievements.steps.clear();
    }

    /**
     * Blocks sign-in again and disconnects, so later tests start signed out.
     */
    @After
    public void signOut() {
        GoogleApiClient.allowSignIn(false);
        PlayGames.disconnect();
    }

    @Test
    public void yesToTheMenuPromptSignsInAndTheIndicatorFollows() throws Exception {
        host.start(Play.save(true, false, true, 0, 0));
        host.waitFor(2);
        host.tap(168, 130);
        host.tap(260, 160);
        assertEquals("true", Play.savedLines().get(1));
        host.frame();
        assertTrue(PlayGames.isSignedIn());
        host.waitFor(1.1f);
        assertEquals(2, PlayGames.signInState);
    }

    @Test
    public void aSavedYesSignsInAtTheMenuWhereAchievementsOpenAndSignOutWorks() throws Exception {
        host.start(Play.save(false, true, true, 300, 0));
        host.waitFor(2);
        assertTrue(PlayGames.isSignedIn());
        // Achievements and leaderboards on the second row each start a Play Games intent on the
        // next frame. A best score of 300 unlocks the checked achievement, and (552, 130) signs
        // out and saves false.
        host.tap(424, 130);
        host.waitFor(0.5f);
        host.tap(296, 130);
        host.frame();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(host.game).getNextStartedActivity().getAction());
        assertTrue(Games.Achievements.unlocked.contains("CgkIktK6vYYaEAIQBA"));
        host.tap(424, 130);
        host.frame();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
                shadowOf(host.game).getNextStartedActivity().getAction());
        host.tap(552, 130);
        assertFalse(PlayGames.isSignedIn());
        assertEquals("false", Play.savedLines().get(1));
    }

    @Test
    public void yesInTheGameScreenSignsInAndKillsAndResultsReachPlayGames() throws Exception {
        // Sign-in is blocked at launch, so the battle starts signed out. (212, 166) in the pause
        // menu opens the prompt, and sign-in is allowed only just before the yes.
        GoogleApiClient.allowSignIn(false);
        host.start(Play.save(false, false, true, 0, 0));
        host.waitFor(2);
        GameScreen game = host.toBattle();
        host.down(32, 448, 0);
        host.up(32, 448, 0);
        host.tap(212, 166);
        host.frame();
        assertTrue(game.promptShown);
        GoogleApiClient.allowSignIn(true);
        host.tap(260, 160);
        host.frame();
        assertTrue(PlayGames.isSignedIn());
        host.tap(212, 314);
        // Back in battle, one kill adds a step to achievement 3, and the game over sends a best
        // score of 1 to the leaderboard.
        BattleTest.killOne(host, game);
        assertEquals(Integer.valueOf(1), Games.Achievements.steps.get(PlayGames.achievementIds[3]));
        BattleTest.dieInBattle(host, game);
        assertEquals(Long.valueOf(1), Games.Leaderboards.bestScores.get("CgkIktK6vYYaEAIQBQ"));
    }
}
