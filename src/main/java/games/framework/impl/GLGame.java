package games.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import games.framework.Audio;
import games.framework.FileIO;
import games.framework.Game;
import games.framework.Input;
import games.framework.Screen;
import games.framework.gl.SpriteBatcher;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity that renders its screens in a full-screen GLSurfaceView. Every new GL surface
 * resumes the screen; the first also makes the start screen. The screen runs on the render
 * thread and is paused on the UI thread, under this object's lock; neither waits for the other.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    public GLGraphics glGraphics;
    // The batcher that the screens share.
    public SpriteBatcher batcher;
    public boolean menuActive;
    GLSurfaceView glView;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;
    boolean running;
    long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        glGraphics = new GLGraphics(glView);
        batcher = new SpriteBatcher(glGraphics, 1000);
        fileIO = new FileIO(this);
        audio = new Audio(this);
        input = new Input(glView);
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.gl = gl;
        synchronized (this) {
            if (screen == null) {
                screen = getStartScreen();
            }
            screen.resume();
            running = true;
            // SystemClock rather than System.nanoTime, so that a test's clock drives game time.
            startTime = SystemClock.elapsedRealtimeNanos();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (!running) return;
        long now = SystemClock.elapsedRealtimeNanos();
        float deltaTime = (now - startTime) / 1000000000.0f;
        startTime = now;
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    public void onPause() {
        synchronized (this) {
            if (running) {
                running = false;
                screen.pause();
            }
            if (isFinishing() && screen != null) {
                screen.dispose();
            }
        }
        glView.onPause();
        super.onPause();
    }

    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public void setScreen(Screen newScreen) {
        screen.pause();
        screen.dispose();
        newScreen.resume();
        screen = newScreen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    /**
     * Opens this app's page in the store.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
