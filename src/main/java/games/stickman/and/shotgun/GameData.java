/*
 * Holds the game's shared state as static fields, set up once in the static block, with small
 * helpers that read and change them. save writes ten newline-terminated lines to the .save file
 * through the FileIO handler, and load reads them back in the same order, so the two must change
 * together. score holds the best value seen and is checked against fixed per-level thresholds.
 * ammo is indexed by type 0 to 2, in line with AmmoShop's offers. Load and save errors go to log,
 * which does nothing, so those failures leave no trace.
 */
package games.stickman.and.shotgun;

import games.framework.FileIO;
import games.framework.screen.GameResources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class GameData {
    public static Random random;
    public static Battle battle;
    public static GameResources resources;
    public static boolean firstMenu;
    public static int mode;
    public static String digits;
    public static String digit;
    public static int multiplier;
    /**
     * Filled once during class initialisation while multiplier is 1, giving {0, 100, 200, 300}. A
     * later change to multiplier does not rescale it.
     */
    public static final int[] scoreThresholds;
    public static int levelCount;
    public static int currentLevel;
    public static boolean promptPending;
    public static boolean signInWanted;
    public static boolean soundOn;
    public static boolean ratingPending;
    public static int score;
    public static int kills;
    public static int[] ammo;
    public static int coins;

    static {
        random = new Random();
        battle = new Battle();
        firstMenu = true;
        mode = 0;
        multiplier = 1;
        scoreThresholds = new int[]{0, 100 * multiplier, 200 * multiplier, 300 * multiplier};
        levelCount = 4;
        // With currentLevel at 3 and levelCount at 4, the first advanceLevel wraps to 0.
        currentLevel = 3;
        promptPending = true;
        signInWanted = false;
        soundOn = true;
        ratingPending = true;
        score = 0;
        kills = 0;
        // These starting counts apply only until load succeeds in overwriting them.
        ammo = new int[]{500, 20, 1};
        coins = 0;
    }

    /**
     * The level is incremented and wraps to 0 when it reaches levelCount. For example, 3 becomes
     * 4, which equals levelCount, so it turns into 0.
     */
    public static void advanceLevel() {
        ++currentLevel;
        currentLevel = currentLevel == levelCount ? 0 : currentLevel;
    }

    /**
     * Reads the ten lines in exactly save's order: four booleans, score, kills, three ammo
     * counts, coins. Past the end, readLine gives null. Booleans then parse as false, but parseInt
     * throws, so fields read before the failure keep their new values and the rest keep their
     * defaults.
     */
    public static void load(FileIO handler) {
        // Starts as null so the finally block can tell whether readFile failed before any reader
        // existed.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(handler.readFile(".save")));
            promptPending = Boolean.parseBoolean(reader.readLine());
            signInWanted = Boolean.parseBoolean(reader.readLine());
            soundOn = Boolean.parseBoolean(reader.readLine());
            ratingPending = Boolean.parseBoolean(reader.readLine());
            score = Integer.parseInt(reader.readLine());
            kills = Integer.parseInt(reader.readLine());
            for (int i = 0; i < 3; i++) {
                ammo[i] = Integer.parseInt(reader.readLine());
            }
            coins = Integer.parseInt(reader.readLine());
        } catch (IOException exceptionCaught) {
            log("Load error: IOException");

        } catch (NumberFormatException e) {
            log("Load error: NumberFormatException");

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closingFile) {
                    log("Load closingFile error: IOException");
                }
            }
        }
    }

    public static void log(String message) {
        // Logging is disabled.
    }

    /**
     * Only this method tests for a positive count. consumeAmmo decrements without checking.
     */
    public static boolean hasAmmo(int ammoType) {
        return ammo[ammoType] > 0;
    }

    public static void consumeAmmo(int ammoType) {
        --ammo[ammoType];
    }

    /**
     * Writes the same ten fields in the same order load expects. Closing in the finally block
     * flushes the BufferedWriter, so data stays in the buffer until close runs.
     */
    public static void save(FileIO handler) {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(handler.writeFile(".save")));
            bufferedWriter.write(Boolean.toString(promptPending) + "\n");
            bufferedWriter.write(Boolean.toString(signInWanted) + "\n");
            bufferedWriter.write(Boolean.toString(soundOn) + "\n");
            bufferedWriter.write(Boolean.toString(ratingPending) + "\n");
            bufferedWriter.write(Integer.toString(score) + "\n");
            bufferedWriter.write(Integer.toString(kills) + "\n");
            for (int i = 0; i < 3; i++) {
                bufferedWriter.write(Integer.toString(ammo[i]) + "\n");
            }
            bufferedWriter.write(Integer.toString(coins) + "\n");
        } catch (IOException exceptionCaught) {
            log("Save error: IOException");

        } catch (NumberFormatException e) {
            log("Save error: NumberFormatException");

        } finally {
            // Null here means writeFile threw before the writer was made, so there is nothing to
            // close.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException closingFile) {
                    log("Save closingFile error: IOException");
                }
            }
        }
    }

    /**
     * True only while ratingPending is still set and the best score is above 500. A score of
     * exactly 500 does not count.
     */
    public static boolean isRatingDue() {
        return ratingPending && score > 500;
    }

    /**
     * Keeps the maximum seen. kills is not touched here.
     */
    public static void recordScore(int newScore) {
        if (newScore > score) {
            score = newScore;
        }
    }

    /**
     * level must be 0 to 3, because scoreThresholds has four entries. For example, level 3 is
     * reached at a score of 300 or more.
     */
    public static boolean reachedThreshold(int level) {
        return score >= scoreThresholds[level];
    }

}
