/*
 * Starts the game host so that the assets exist, then checks the GL helpers: which animation frame
 * is chosen, how touches map onto the 720x480 camera, and the sprite batcher's vertex layout for
 * mirrored sprites.
 */
package games.framework.gl;

import games.framework.math.Vector2;
import games.stickman.and.shotgun.Assets;
import games.stickman.and.shotgun.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GlTest {
    @Test
    public void animationsLoopOrStayOnTheLastFrame() throws Exception {
        new Play().start(null);
        TextureRegion a = Assets.splashRegion;
        TextureRegion b = new TextureRegion(Assets.splashAtlas, 0, 0, 1, 1);
        TextureRegion c = new TextureRegion(Assets.splashAtlas, 1, 0, 1, 1);
        // With 0.1 s frames, 0.15 s picks frame 1. At 0.35 s the step is 3, which wraps to frame 0
        // in mode 0 and clamps to the last frame in mode 1. A 0.2 s duration turns 0.35 s into
        // frame 1.
        Animation animation = new Animation(0.1f, a, b, c);
        assertSame(b, animation.getKeyFrame(0.15f, 0));
        assertSame(a, animation.getKeyFrame(0.35f, 0));
        assertSame(c, animation.getKeyFrame(0.35f, 1));
        assertSame(b, animation.getKeyFrame(0.35f, 0.2f, 0));
    }

    @Test
    public void touchesTurnIntoWorldPointsAndSpritesMirror() throws Exception {
        new Play().start(null);
        Texture atlas = Assets.splashAtlas;
        Camera2D camera = new Camera2D(atlas.glGraphics, 720, 480);
        Vector2 touch = new Vector2(atlas.glGraphics.getWidth() / 2f, atlas.glGraphics.getHeight() / 4f);
        // Half the width maps to x 360, and a quarter of the height maps to y (1 - 0.25) * 480 =
        // 360 because y is flipped.
        camera.touchToWorld(touch);
        assertEquals(360, touch.x, 0.01f);
        assertEquals(360, touch.y, 0.01f);

        SpriteBatcher batcher = new SpriteBatcher(atlas.glGraphics, 2);
        batcher.beginBatch(atlas);
        TextureRegion region = new TextureRegion(atlas, 0, 0, 80, 48);
        // Each vertex holds x, y, u and v. Facing -1 puts the right edge, 100 + 80/2 = 140, first,
        // and the sprite rises 48 from y 50. The second overload centres on y, so 50 - 24 = 26.
        batcher.drawSprite(100, 50, -1, region);
        float[] v = batcher.verticesBuffer;
        assertEquals(140, v[0], 0);
        assertEquals(60, v[4], 0);
        assertEquals(50, v[1], 0);
        assertEquals(98, v[9], 0);
        assertEquals(region.u1, v[2], 0);
        batcher.drawSprite(100, 50, -80, 48, region);
        assertEquals(140, v[16], 0);
        assertEquals(26, v[17], 0);
        batcher.endBatch();
    }
}
