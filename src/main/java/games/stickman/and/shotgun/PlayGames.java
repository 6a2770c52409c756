/*
 * Wraps a GameHelper and the Play Games APIs behind static methods that share one helper, one
 * Activity and a cached signInState. init must run first, because every other method uses
 * gameHelper or activity. onStart and onStop pass the activity lifecycle on to the helper. tick
 * refreshes signInState about once a second for the menu to draw. The show methods first try to
 * push the current score, kills or level achievement, and then open the Play Games screen only
 * when fully signed in.
 */
package games.stickman.and.shotgun;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;

import games.framework.gameservices.GameHelper;

public class PlayGames {
    /**
     * incrementAllAchievements increments each of these by 1, in array order.
     */
    public static final String[] achievementIds = new String[]{
            "CgkIktK6vYYaEAIQAA",
            "CgkIktK6vYYaEAIQAQ",
            "CgkIktK6vYYaEAIQAg",
            "CgkIktK6vYYaEAIQAw"
    };
    public static GameHelper gameHelper;
    /**
     * Seconds since the last refresh, reset to 0 by tick.
     */
    public static float timer = 0.0f;
    public static Activity activity;
    // 0 = signed out, 1 = connecting, 2 = connected
    public static int signInState;

    public static void connect() {
        gameHelper.connect(activity);
    }

    /**
     * Leftover time is dropped on reset. For example, at 0.016 seconds per frame the timer first
     * exceeds 1 after 63 frames (1.008) and restarts at 0.
     */
    public static void tick(float deltaTime){
        timer += deltaTime;

        if(timer > 1.0f){
            timer = 0.0f;
            updateSignInState();
        }
    }

    public static void onActivityResult(int request, int response, Intent data){
        gameHelper.onActivityResult(request, response, data);
    }

    public static void submitScore(int score, String leaderboardId){
        Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
    }

    /**
     * The helper is created only once, with auto sign-in off, so connect must be called to sign
     * in. A repeat call keeps the helper, swaps in the new activity and listener, and resets
     * signInState to 0.
     */
    public static void init(Activity newActivity){
        activity = newActivity;
        signInState = 0;

        if(gameHelper == null) {
            gameHelper = new GameHelper(activity, 1);
            gameHelper.setDebugLog(false);
            gameHelper.setAutoSignIn(false);
        }

        gameHelper.setListener(new GameHelper.SignInListener() {
            @Override
            public void onSignInFailed() {
                GameData.log("onSignInFailed()");
            }

            @Override
            public void onSignInSucceeded() {
                GameData.log("onSignInSucceeded()");
            }
        });
    }

    public static void unlockAchievement(String achievementId){
        Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
    }

    public static void onStart(){
        gameHelper.start();
    }

    public static void incrementAchievement(String achievementId){
        Games.Achievements.increment(gameHelper.getApiClient(), achievementId, 1);
    }

    public static void onStop(){
        gameHelper.stop();
    }

    public static void disconnect(){
        gameHelper.disconnect();
    }

    /**
     * The checks lock on activity. isSignedIn makes the same call as isConnected without the lock.
     */
    public static boolean isConnected(){
        synchronized (activity) {
            return gameHelper.isSignedIn();
        }
    }

    public static boolean isSignedIn(){
        return gameHelper.isSignedIn();
    }

    public static boolean isFullySignedIn(){
        synchronized (activity) {
            return gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected();
        }
    }

    public static boolean isConnecting(){
        synchronized (activity) {
            return gameHelper.getApiClient().isConnecting();
        }
    }

    /**
     * The nested calls lock the same activity monitor again. Java monitors are reentrant, so this
     * does not block.
     */
    public static boolean isSignedOut(){
        synchronized (activity) {
            return !isFullySignedIn() && !isConnecting();
        }
    }

    /**
     * A full sign-in counts first, then connecting, so the cached value is 2, 1 or 0 in that order
     * of priority.
     */
    public static void updateSignInState(){
        if(isFullySignedIn()){
            signInState = 2;
        }else if(isConnecting()){
            signInState = 1;
        }else{
            signInState = 0;
        }
    }

    public static void incrementAllAchievements(){
        if(isSignedIn()){
            for(int i=0; i<achievementIds.length; i++){
                incrementAchievement(achievementIds[i]);
            }
        }
    }

    public static void unlockLevelAchievement(){
        // GameData.reachedThreshold(3) holds once the best score is at least 300.
        if(isConnected() && GameData.reachedThreshold(3)){
            unlockAchievement("CgkIktK6vYYaEAIQBA");
        }
    }

    public static void submitScores(){
        if(isConnected()){
            submitScore(GameData.score, "CgkIktK6vYYaEAIQBQ");
            submitScore(GameData.kills, "CgkIktK6vYYaEAIQBg");
        }
    }

    /**
     * Tries the level achievement first, then opens the achievements screen with request code 413
     * if fully signed in. It returns whether the screen was opened.
     */
    public static boolean showAchievements(){
        unlockLevelAchievement();
        if(isFullySignedIn()) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), /*achievements_requestCode*/413);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Submits score and kills first, then opens all leaderboards with request code 134 if fully
     * signed in. It returns whether the screen was opened.
     */
    public static boolean showLeaderboards(){
        submitScores();
        if(isFullySignedIn()) {
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), /*leaderboards_requestCode*/134);
            return true;
        }else{
            return false;
        }
    }
}
