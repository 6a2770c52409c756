/*
 * Wires the start screen, the Play Games lifecycle calls and asset loading into GLGame's activity
 * and surface callbacks.
 */
package games.stickman.and.shotgun;

import android.content.Intent;
import android.os.Bundle;

import games.framework.Screen;
import games.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity. The first GL surface loads the save and the splash art; a later one
 * has lost every texture, so both atlases load again.
 */
public class ShotgunGame extends GLGame {
    boolean firstTimeCreate = true;

    @Override
    public Screen getStartScreen() {
        // GLGame asks for this only while no screen exists, which is on the first surface.
        return new SplashScreen(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after GLGame has built the view and the framework objects.
        PlayGames.init(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // super runs first so the GL10 is stored that texture loading needs; it also resumes the
        // screen before these assets load.
        super.onSurfaceCreated(gl, config);
        if (firstTimeCreate) {
            GameData.load(getFileIO());
            Assets.loadSplash(this);
            // NumberDrawer draws with GLGame's shared batcher.
            NumberDrawer.setRenderer(batcher);
            firstTimeCreate = false;
        } else {
            Assets.reloadAtlases();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayGames.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayGames.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to PlayGames.
        PlayGames.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assets are freed only when the activity is finishing, after GLGame's onPause has
        // disposed the screen.
        if (isFinishing()) {
            Assets.disposeAll();
        }
    }
}
