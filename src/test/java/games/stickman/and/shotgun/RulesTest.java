/*
 * Tests the game rules in plain JUnit without Robolectric: saving, thresholds, battle spawning,
 * shots, bites, the end of a battle, unit phases, projectiles, the banner and the slider. Each
 * test starts from the shared battle with a seeded Random and a listener proxy that records event
 * names in heard.
 */
package games.stickman.and.shotgun;

import games.framework.FileIO;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the jobs: saving, the battle, its units and shots, the banner and the slider.
 */
public class RulesTest {
    final List<String> heard = new ArrayList<>();
    Battle battle;
    byte[] saved;
    int zombiesPlaced;

    /**
     * Keeps the save in memory. Reading with nothing saved throws FileNotFoundException, and the
     * written bytes land in saved only when the stream is closed.
     */
    final FileIO memory = new FileIO(null) {
        @Override
        public InputStream readFile(String fileName) throws FileNotFoundException {
            if (saved == null) throw new FileNotFoundException(fileName);
            return new ByteArrayInputStream(saved);
        }

        @Override
        public OutputStream writeFile(String fileName) {
            return new ByteArrayOutputStream() {
                @Override
                public void close() {
                    saved = toByteArray();
                }
            };
        }
    };

    @Before
    public void setUp() {
        // GameData's fields are static, so each test resets the seed, the ammo and the coins. The
        // listener is set before reset so that the start event is recorded first.
        PlayGames.init(null);
        GameData.random = new Random(7);
        GameData.ammo = new int[]{500, 20, 1};
        GameData.coins = 0;
        battle = GameData.battle;
        battle.listener = (Battle.BattleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Battle.BattleListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        battle.reset();
    }

    void run(float seconds) {
        // Ticks until the total reaches seconds: run(0.03f) makes two ticks (0.032 s) and
        // run(0.3f) makes nineteen (0.304 s).
        for (float t = 0; t < seconds; t += 0.016f) battle.update(0.016f);
    }

    Zombie zombieAt(float x, int facing) {
        // Each call takes the next enemy slot and spawns a level-0 zombie chasing the player.
        // moveScale sets which way it faces.
        Zombie zombie = battle.enemies[zombiesPlaced++].spawnChasing(x, 208, battle.player, 0);
        zombie.setMoveScale(facing);
        return zombie;
    }

    static Random always(int draw) {
        // Makes every nextInt draw return one fixed value, so the random choices are fixed.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        };
    }

    @Test
    public void saveAndLoadKeepTheProgressAndAShortOrMissingFileKeepsTheRest() {
        GameData.score = 321;
        GameData.coins = 45;
        GameData.signInWanted = true;
        GameData.save(memory);
        GameData.score = 0;
        GameData.coins = 0;
        GameData.signInWanted = false;
        GameData.load(memory);
        assertEquals(321, GameData.score);
        assertEquals(45, GameData.coins);
        assertTrue(GameData.signInWanted);
        // A two-line file still sets signInWanted and leaves the score at 321. With no file at
        // all, load keeps the values it already had.
        saved = "false\ntrue\n".getBytes();
        GameData.load(memory);
        assertTrue(GameData.signInWanted);
        assertFalse(GameData.soundOn);
        assertEquals(321, GameData.score);
        saved = null;
        GameData.load(memory);
        assertTrue(GameData.signInWanted);
    }

    @Test
    public void levelsOpenAtTheirThresholdsAndTheBonusNeedsOver500AndTheTutorialFlag() {
        // A score of 199 reaches level 1 but not level 2. The rating is due only when
        // ratingPending is set and the score is above 500.
        GameData.score = 199;
        assertTrue(GameData.reachedThreshold(1));
        assertFalse(GameData.reachedThreshold(2));
        GameData.score = 300;
        assertTrue(GameData.reachedThreshold(3));
        GameData.ratingPending = true;
        GameData.score = 500;
        assertFalse(GameData.isRatingDue());
        GameData.score = 501;
        assertTrue(GameData.isRatingDue());
        GameData.ratingPending = false;
        assertFalse(GameData.isRatingDue());
    }

    @Test
    public void theBattleStartsWithTheBiteAndZombiesComeFromBothEdgesFacingThePlayer() {
        assertEquals("onStart", heard.get(0));
        // Draws of 0 and then 1 spawn four zombies. Each one is past an edge and faces the middle,
        // with moveScale 1 on the left and -1 on the right, and the flags 1 | 2 show both sides
        // were used.
        GameData.random = always(0);
        run(0.03f);
        GameData.random = always(1);
        run(0.03f);
        assertEquals(4, battle.spawnCount);
        int sides = 0;
        for (Zombie zombie : battle.enemies) {
            if (!zombie.isAlive()) continue;
            assertTrue(zombie.position.x < 0 || zombie.position.x > 720);
            assertEquals(zombie.position.x < 360 ? 1 : -1, zombie.moveScale);
            sides |= zombie.moveScale == 1 ? 1 : 2;
        }
        assertEquals(3, sides);
    }

    @Test
    public void aHandgunShotHurtsAndKnocksBackAndAShotgunShotKillsForScoreAndCoins() {
        battle.spawnCount = 10;
        Zombie zombie = zombieAt(600, -1);
        // attackDown fires the handgun, and 0.3 s later the zombie has health 2 and has been
        // pushed right. attackUp fires the shotgun, which kills it for one point, 10 coins and one
        // round of each ammo.
        battle.attackDown();
        run(0.3f);
        assertEquals(2, zombie.health);
        assertTrue(zombie.position.x > 600);
        assertTrue(heard.contains("onDamage"));
        battle.attackUp();
        run(0.3f);
        assertTrue(zombie.isDead());
        assertEquals(1, battle.roundScore);
        assertEquals(10, GameData.coins);
        assertEquals(499, GameData.ammo[0]);
        assertEquals(19, GameData.ammo[1]);
    }

    @Test
    public void aZombieBitesOnlyOnTheSideItFacesWithin90() {
        battle.spawnCount = 10;
        // Only the third zombie bites. The first faces the player but stands farther off at 460,
        // and the second at 440 faces away.
        zombieAt(460, -1).startAttack();
        zombieAt(440, 1).startAttack();
        run(0.3f);
        assertEquals(3, battle.player.health);
        zombieAt(440, -1).startAttack();
        run(0.3f);
        assertEquals(2, battle.player.health);
    }

    @Test
    public void ammoIsSpentOnlyWhenAnAttackStartsAndSpecialNeedsAmmo() {
        // When an attack is already running, attackDown spends nothing, and a special with no
        // rounds left keeps health at 1.
        battle.player.startAttack();
        battle.attackDown();
        assertEquals(500, GameData.ammo[0]);
        GameData.ammo[2] = 0;
        battle.player.health = 1;
        battle.specialAttack();
        assertEquals(1, battle.player.health);
    }

    @Test
    public void theDeadPlayerEndsTheBattleASecondLater() {
        battle.spawnCount = 10;
        // After a lethal hit the phase stays 0 through 0.9 s, and the end phase 1 follows once
        // more than a second has passed.
        battle.player.takeHit(3, 1);
        run(0.9f);
        assertEquals(0, battle.phase);
        run(0.2f);
        assertEquals(1, battle.phase);
    }

    @Test
    public void aUnitAttacksOnlyFromIdleOrWalkingAndIsKnockedBackDiesAndVanishes() {
        Enemy unit = new Enemy();
        unit.spawn(100, 208);
        // startAttack succeeds from idle and fails while the unit is attacking. Forcing subPhase 2
        // ends the attack in phase 0.
        assertTrue(unit.startAttack());
        assertFalse(unit.startAttack());
        unit.update(0.1f);
        assertEquals(1, unit.subPhase);
        unit.subPhase = 2;
        unit.update(0.01f);
        assertEquals(0, unit.phase);
        // A non-lethal hit returns false and knocks the unit from 100 to 130 within 0.05 s, where
        // it then stays. A lethal hit returns true, and after 5 s the unit reaches phase 4.
        assertFalse(unit.takeHit(1, 1));
        unit.update(0.05f);
        assertEquals(130, unit.position.x, 0.01f);
        unit.update(0.06f);
        unit.update(0.05f);
        assertEquals(130, unit.position.x, 0.01f);
        assertTrue(unit.takeHit(2, 1));
        assertTrue(unit.isDead());
        unit.update(5);
        assertEquals(4, unit.phase);
    }

    @Test
    public void zombieLevelsAreCappedAndTheirDecisionsFollowTheOdds() {
        Zombie zombie = new Zombie(0);
        // A requested level of 1000 is capped at 19, and 45 gives level 2. An idle zombie stays
        // idle after 0.31 s with a draw of 99 and moves to phase 1 with a draw of 0.
        zombie.spawnChasing(0, 208, battle.player, 1000);
        assertEquals(19, zombie.enemyLevel);
        zombie.spawnChasing(0, 208, battle.player, 45);
        assertEquals(2, zombie.enemyLevel);
        zombie.idle();
        GameData.random = always(99);
        zombie.update(0.31f);
        assertEquals(0, zombie.phase);
        GameData.random = always(0);
        zombie.update(0.31f);
        assertEquals(1, zombie.phase);
    }

    @Test
    public void aShotFliesLocksOnAndIsDroppedAfterFiveSeconds() {
        Projectile shot = new Projectile();
        // Fired from (100, 50) facing -1, the shot starts at y 150 and moves 40 units left in 0.01
        // s. Once locked on, it reaches the zombie's x of 300, and after 5.5 s in all it is in
        // state 2 with no target.
        shot.fire(100, 50, -1, 1);
        assertEquals(150, shot.position.y, 0);
        shot.update(0.01f);
        assertEquals(60, shot.position.x, 0.01f);
        Zombie zombie = zombieAt(300, -1);
        shot.lockOn(zombie);
        shot.update(1);
        assertEquals(300, shot.position.x, 0);
        shot.update(4.5f);
        assertEquals(2, shot.state);
        assertNull(shot.target);
    }

    @Test
    public void theBannerFadesAndHoldsOnlyWhenAsked() {
        // A plain start is back in phase 0 after 0.3 s. A start with the flag true holds phase 3
        // and reaches phase 4 after 1.5 s more, and a later start with false is still in phase 4.
        Banner.start();
        Banner.update(0.3f);
        assertEquals(0, Banner.phase);
        Banner.startWithFlag(true);
        Banner.update(0.3f);
        assertEquals(3, Banner.phase);
        Banner.update(1.5f);
        assertEquals(4, Banner.phase);
        Banner.startWithFlag(false);
        Banner.update(0.3f);
        assertEquals(4, Banner.phase);
    }

    @Test
    public void theSliderSwapsRowsOnceOutOfSightThenBringsTheRowBack() {
        // Over 60 ticks of 0.016 s the slide reports exactly one swap, then finishes with y back
        // at 130.
        MenuSlider.setRange(130, -96);
        MenuSlider.slide();
        int swaps = 0;
        for (int i = 0; i < 60; i++) swaps += MenuSlider.update(0.016f) ? 1 : 0;
        assertEquals(1, swaps);
        assertFalse(MenuSlider.isSliding());
        assertEquals(130, MenuSlider.y, 0);
    }
}
