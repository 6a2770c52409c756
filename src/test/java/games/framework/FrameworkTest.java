/*
 * Robolectric tests of the framework's input, file, overlap and sign-in code; each test drives
 * real objects and checks what comes out.
 */
package games.framework;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import games.framework.gameservices.GameHelper;
import games.framework.input.TouchEvent;
import games.framework.math.OverlapTester;
import games.framework.math.Rectangle;
import games.framework.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Builds a two-finger MotionEvent with pointer 0 at (100, 50) and pointer 1 at (200, 50), so
     * an event's x shows which finger it came from.
     */
    static MotionEvent twoFingers(int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 * (i + 1);
            coords[i].y = 50;
        }
        // The arguments after the coordinates are meta state 0, button state 0, precision 1 on
        // each axis, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aSecondFingersDownAndUpArriveWithItsOwnPoint() {
        View view = new View(RuntimeEnvironment.getApplication());
        Input input = new Input(view);
        // Putting index 1 in the pointer-index bits makes the down and up belong to the second
        // finger, which is at x 200.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | second));
        List<TouchEvent> events = input.getTouchEvents();
        // The down and up give one event each and the move gives a drag for each of the two
        // fingers: 1 + 2 + 1 = 4.
        assertEquals(4, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(200, events.get(0).x);
        assertEquals(TouchEvent.TOUCH_DRAGGED, events.get(1).type);
        assertEquals(TouchEvent.TOUCH_UP, events.get(3).type);
        assertEquals(200, events.get(3).x);
        // The first get took the list, so a second get finds nothing new.
        assertTrue(input.getTouchEvents().isEmpty());
    }

    @Test
    public void filesRoundTripAndAMissingFileThrows() throws Exception {
        FileIO fileIO = new FileIO(RuntimeEnvironment.getApplication());
        // The byte 42 goes into the app's files folder and must read back unchanged.
        try (OutputStream out = fileIO.writeFile("f")) {
            out.write(42);
        }
        try (InputStream in = fileIO.readFile("f")) {
            assertEquals(42, in.read());
        }
        // Reads the first byte of a bundled asset to show that assets open from the APK.
        try (InputStream in = fileIO.readAsset("atlasSplashSSH.png")) {
            assertEquals(0x89, in.read());
        }
        // A name never written must make readFile throw rather than return an empty stream.
        try {
            fileIO.readFile("missing");
            throw new AssertionError("read a missing file");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void rectanglesOverlapOnlyWhenTheyShareAreaAndEdgePointsAreInside() {
        Rectangle r = new Rectangle(10, 10, 20, 20);
        // The rectangle spans 10 to 30 on both axes, and one starting at (29, 29) shares a 1 by 1
        // square with it.
        assertTrue(OverlapTester.overlap(r, new Rectangle(29, 29, 5, 5)));
        // Starting at x 30 only touches the right edge, so with strict comparisons this is no
        // overlap.
        assertFalse(OverlapTester.overlap(r, new Rectangle(30, 10, 5, 5)));
        // The corner (30, 30) lies on both edges, and edges count as inside.
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(30, 30)));
        // At x 30.1 the point is just past the right edge.
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(30.1f, 20)));
    }

    @Test
    public void signInFailsThroughTheStandInAndTheListenerHearsIt() {
        List<String> heard = new ArrayList<>();
        GameHelper helper = new GameHelper(new Activity(), 1);
        helper.setListener(new GameHelper.SignInListener() {
            @Override
            public void onSignInFailed() {
                heard.add("failed");
            }

            @Override
            public void onSignInSucceeded() {
                heard.add("succeeded");
            }
        });
        // The test expects the listener to hear the failure by the time connect returns, and the
        // player to stay signed out.
        helper.connect(null);
        assertEquals(List.of("failed"), heard);
        assertFalse(helper.isSignedIn());
    }
}
