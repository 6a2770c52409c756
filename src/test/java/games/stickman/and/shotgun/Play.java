package games.stickman.and.shotgun;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import games.framework.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the game: Robolectric runs the launcher activity, and this class stands in for the
 * GL renderer (a GL10 whose calls do nothing), the touchscreen (MotionEvents from points of the
 * game's 720x480 camera, a pointer per finger) and the media decoder. Frames run at 60 a second
 * of the test clock. Run as the README says, it plays the steps of -Dplay=FILE; tests use its
 * methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    static final long FRAME_NANOS = 1_000_000_000L / 60;
    int texturesMade;
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) texturesMade++;
                return method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
    final Map<Integer, float[]> fingers = new LinkedHashMap<>();
    final List<String> screens = new ArrayList<>();
    ActivityController<ShotgunGame> controller;
    ShotgunGame game;
    long downTime;

    /**
     * Starts the activity, with save (when not null) as the text of its .save, and runs the first
     * surface and frame.
     */
    public void start(String save) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        if (save != null) {
            Files.write(saveFile().toPath(), save.getBytes());
        }
        controller = Robolectric.buildActivity(ShotgunGame.class).setup();
        game = controller.get();
        surface();
    }

    /**
     * The lines of a .save: the prompt still to come, the yes to Play Games, the tutorial flag,
     * the best score and the coins as given; sound on, ammo 500, 20 and 1.
     */
    static String save(boolean prompt, boolean yes, boolean tutorial, int score, int coins) {
        return prompt + "\n" + yes + "\ntrue\n" + tutorial + "\n" + score + "\n0\n500\n20\n1\n" + coins + "\n";
    }

    static List<String> savedLines() throws Exception {
        return Files.readAllLines(saveFile().toPath());
    }

    /**
     * From the menu: Play, the shop's continue and level 0, into the battle.
     */
    GameScreen toBattle() {
        tap(168, 130);
        waitFor(1);
        tap(460, 98);
        tap(265, 255);
        return (GameScreen) screen();
    }

    static File saveFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), ".save");
    }

    void surface() {
        game.onSurfaceCreated(gl, null);
        game.onSurfaceChanged(gl, view().getWidth(), view().getHeight());
        frame();
    }

    View view() {
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    public Screen screen() {
        return game.getCurrentScreen();
    }

    /**
     * One frame: the clock moves on a sixtieth of a second, the UI thread runs what is due, then
     * the renderer draws. A finished activity is paused and destroyed, as the host would.
     */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
        if (game.isFinishing()) {
            if (!game.isDestroyed()) {
                controller.pause().stop().destroy();
                System.out.println("finished");
            }
            return;
        }
        game.onDrawFrame(gl);
        String name = screen().getClass().getSimpleName();
        if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name)) {
            screens.add(name);
            System.out.println("screen " + name);
        }
    }

    public void waitFor(float seconds) {
        for (int i = Math.round(seconds * 60); i > 0; i--) frame();
    }

    public void tap(float x, float y) {
        down(x, y, 0);
        up(x, y, 0);
    }

    public void down(float x, float y, int finger) {
        fingers.put(finger, new float[]{x, y});
        int index = new ArrayList<>(fingers.keySet()).indexOf(finger);
        touch(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, index);
    }

    public void drag(float x, float y, int finger) {
        fingers.put(finger, new float[]{x, y});
        touch(MotionEvent.ACTION_MOVE, 0);
    }

    public void up(float x, float y, int finger) {
        fingers.put(finger, new float[]{x, y});
        int index = new ArrayList<>(fingers.keySet()).indexOf(finger);
        touch(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, index);
        fingers.remove(finger);
    }

    /**
     * Sends one MotionEvent with every finger down, in view pixels, then runs a frame.
     */
    void touch(int action, int index) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        int count = fingers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int i = 0;
        for (Map.Entry<Integer, float[]> finger : fingers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = finger.getKey();
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = finger.getValue()[0] / 720 * view().getWidth();
            coords[i].y = (1 - finger.getValue()[1] / 480) * view().getHeight();
            i++;
        }
        int masked = action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        MotionEvent event = MotionEvent.obtain(downTime, now, masked, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void pause() {
        controller.pause().stop();
    }

    public void resume() {
        controller.restart().resume();
        surface();
    }

    /**
     * Runs the steps of -Dplay, or without it runs until the menu shows; then prints the .save
     * and the activities that the game started.
     */
    @Test
    public void play() throws Exception {
        String steps = System.getProperty("play");
        String save = System.getProperty("play.save");
        start(save == null || save.isEmpty() ? null : new String(Files.readAllBytes(new File(save).toPath())));
        if (steps == null || steps.isEmpty()) {
            for (int i = 0; i < 600 && !screens.contains("MenuScreen"); i++) frame();
        } else {
            for (String line : Files.readAllLines(new File(steps).toPath())) step(line);
        }
        if (saveFile().exists()) {
            for (String line : savedLines()) System.out.println("save " + line);
        }
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("started " + started.getAction() + " " + started.getData());
        }
    }

    void step(String line) {
        String[] word = line.replaceAll("#.*", "").trim().split("\\s+");
        int finger = word.length > 3 ? Integer.parseInt(word[3]) : 0;
        switch (word[0]) {
            case "": break;
            case "wait": waitFor(Float.parseFloat(word[1])); break;
            case "tap": tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
            case "down": down(Float.parseFloat(word[1]), Float.parseFloat(word[2]), finger); break;
            case "drag": drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), finger); break;
            case "up": up(Float.parseFloat(word[1]), Float.parseFloat(word[2]), finger); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            default: throw new IllegalArgumentException("Unknown step: " + line);
        }
    }
}
