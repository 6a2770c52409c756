/*
 * A level-select screen in two stages. In the first stage, taps on five level squares set
 * selectedLevel, and the back button moves to a second stage that shows only the level icons. In
 * the second stage, any completed tap starts the Banner. Once the Banner reaches phase 4,
 * handleState replaces the screen according to GameData.mode. A tap counts only as a press
 * followed by a release. Choosing level 4 or 5 before back makes the next update call rateApp
 * once.
 */
package games.stickman.and.shotgun;

import games.framework.Game;
import games.framework.gl.Camera2D;
import games.framework.gl.SpriteBatcher;
import games.framework.input.TouchEvent;
import games.framework.math.OverlapTester;
import games.framework.math.Rectangle;
import games.framework.math.Vector2;
import games.framework.screen.GLScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LevelSelectScreen
        extends GLScreen {
    SpriteBatcher batch;
    Camera2D camera;
    Vector2 touch;
    /**
     * Five 64 by 64 squares, 74 units apart starting at x 180. For example, square 2 starts at x
     * 328 and ends at 392.
     */
    Rectangle[] levelButtons;
    Rectangle backButton;
    /**
     * Runs from 1 to 5. present draws icon A for every square whose index is below it, so it works
     * like a filled bar.
     */
    int selectedLevel;
    /**
     * True during the selection stage. The back button clears it, and nothing in this class sets
     * it again.
     */
    boolean levelSelectMode;
    /**
     * Set on a back tap with level 4 or 5 selected. It is consumed on the next update that gets
     * past handleState.
     */
    boolean pendingReset;
    /**
     * Set by a press (type 0) and cleared by the release (type 1) that follows. A release with no
     * press seen first does nothing.
     */
    boolean waitingForRelease;

    public LevelSelectScreen(Game game) {
        super(game);
        this.batch = glGame.batcher;
        this.camera = new Camera2D(glGraphics, 720.0f, 480.0f);
        this.touch = new Vector2();
        this.levelButtons = new Rectangle[5];
        for (int i = 0; i < 5; ++i) {
            this.levelButtons[i] = new Rectangle(180 + i * 74, 200.0f, 64.0f, 64.0f);
        }
        this.backButton = new Rectangle(280.0f, 90.0f, 160.0f, 64.0f);
        this.selectedLevel = 1;
        this.levelSelectMode = true;
        this.pendingReset = false;
        this.waitingForRelease = false;
        this.setup();
        Banner.start();
    }

    /**
     * Phases 1 to 3 block all input. In phase 4, mode 0 opens GameScreen and mode 1 opens
     * MenuScreen. Any other mode, and any other phase, returns false so update goes on to handle
     * touches.
     */
    private boolean handleState(float deltaTime) {
        Banner.update(deltaTime);
        switch (Banner.phase) {
            case 1:
            case 2:
            case 3: {
                return true;
            }
            case 4: {
                switch (GameData.mode) {
                    case 0: {
                        this.game.setScreen(new GameScreen(this.game));
                        return true;
                    }
                    case 1: {
                        this.game.setScreen(new MenuScreen(this.game));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private void setup() {
    }

    private void teardown() {
    }

    @Override
    public void resume() {
        this.setup();
    }

    @Override
    public void update(float deltaTime) {
        this.game.getInput().getKeyEvents();
        List<TouchEvent> events = this.game.getInput().getTouchEvents();
        // Touch events are fetched before this check, so touches made during a banner phase are
        // dropped and not replayed later.
        if (this.handleState(deltaTime)) {
            return;
        }
        if (this.pendingReset) {
            this.glGame.rateApp();
            this.pendingReset = false;
        }
        // Every event is mapped from screen to camera space before its type is tested, so the hit
        // tests below use the 720 by 480 world.
        for (TouchEvent event : events) {
            this.touch.set(event.x, event.y);
            this.camera.touchToWorld(this.touch);
            if (event.type == 0) {
                this.waitingForRelease = true;
                continue;
            }
            if (event.type != 1 || !this.waitingForRelease)
                continue;
            this.waitingForRelease = false;
            if (this.levelSelectMode) {
                // A level square and the back button do not overlap, so one release can hit at
                // most one of them. The loop then checks the back button anyway.
                for (int i = 0; i < 5; ++i) {
                    if (OverlapTester.pointInRectangle(this.levelButtons[i], this.touch)) {
                        Assets.playSfx(Assets.plinSound);
                        this.selectedLevel = i + 1;
                        break;
                    }
                }
                if (!OverlapTester.pointInRectangle(this.backButton, this.touch)) continue;
                Assets.playSfx(Assets.crocSoundB);
                // selectedLevel is tested at the moment of the back tap. For example, tapping the
                // fourth square (i = 3) sets it to 4, and back then schedules rateApp.
                if (this.selectedLevel >= 4) {
                    this.pendingReset = true;
                }
                // Clearing ratingPending makes GameData.isRatingDue false until it is set again.
                GameData.ratingPending = false;
                this.levelSelectMode = false;
                continue;
            }
            // In the second stage, a release anywhere on screen plays the sound and starts the
            // Banner. Its later phases are handled by handleState.
            Assets.playSfx(Assets.keyPressSound);
            Banner.startWithFlag(false);
        }
    }

    @Override
    public void pause() {
        this.teardown();
    }

    @Override
    public void present(float deltaTime) {
        // Draws everything from hudAtlas in one batch. Banner.render runs before endBatch so the
        // banner is drawn over the panels.
        GL10 gl = glGraphics.getGL();
        this.camera.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.batch.beginBatch(Assets.hudAtlas);
        this.batch.drawSprite(360.0f, 240.0f, 720.0f, 480.0f, Assets.backgroundRegions[0]);
        this.batch.drawSprite(360.0f, 412.0f, 664.0f, 64.0f, Assets.dotRegion);
        this.batch.drawSprite(360.0f, 412.0f, 656.0f, 56.0f, Assets.scrollRegion);
        // The selection stage draws the taller panel with a status strip and the back button. The
        // second stage draws a shorter panel holding only the icons.
        if (this.levelSelectMode) {
            this.batch.drawSprite(360.0f, 412.0f, 600.0f, 32.0f, Assets.subHeaderRegion);
            this.batch.drawSprite(360.0f, 204.0f, 440.0f, 280.0f, Assets.dotRegion);
            this.batch.drawSprite(360.0f, 204.0f, 416.0f, 256.0f, Assets.scrollRegion);
            this.batch.drawSprite(360.0f, 292.0f, 368.0f, 32.0f, Assets.statusRegion);
            for (int i = 0; i < 5; ++i) {
                // 180 + i * 74 + 32 is the centre x of square i (for example, 212 for i = 0),
                // because drawSprite takes a centre while the button rectangles start at their
                // left edge.
                this.batch.drawSprite(180 + i * 74 + 32, 216.0f, 64.0f, 64.0f, this.selectedLevel > i ? Assets.iconRegionA : Assets.iconRegionB);
            }
            this.batch.drawSprite(360.0f, 122.0f, 160.0f, 64.0f, Assets.buttonTop);
            this.batch.drawSprite(360.0f, 125.0f, 80.0f, 24.0f, Assets.tinyLabelRegionA);
        } else {
            this.batch.drawSprite(360.0f, 412.0f, 600.0f, 32.0f, Assets.progressFillRegion);
            this.batch.drawSprite(360.0f, 216.0f, 440.0f, 144.0f, Assets.dotRegion);
            this.batch.drawSprite(360.0f, 216.0f, 416.0f, 120.0f, Assets.scrollRegion);
            for (int i = 0; i < 5; ++i) {
                this.batch.drawSprite(180 + i * 74 + 32, 216.0f, 64.0f, 64.0f, this.selectedLevel > i ? Assets.iconRegionA : Assets.iconRegionB);
            }
        }
        Banner.render(this.glGame, 0.0f);
        this.batch.endBatch();
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    @Override
    public void dispose() {
    }

}
