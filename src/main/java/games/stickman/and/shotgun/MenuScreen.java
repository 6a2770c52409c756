/*
 * Runs the main menu. It reads touch releases against four buttons per row or against the dialog's
 * two buttons, and turns them into sound toggles, sign-in choices, Banner starts or deferred Play
 * Games screens. Requests for sign-in, achievements and leaderboards are stored in flags and
 * carried out on a later update, before that update's touches are read. handleState and MenuSlider
 * run first and can end an update before any input is handled. Sign-in choices are written to
 * GameData and saved at once.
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

/**
 * Main menu. Two rows of four buttons are swapped by a slide animation, and a two-button dialog
 * replaces them while promptShown is true.
 */
public class MenuScreen
        extends GLScreen {
    SpriteBatcher batch;
    Camera2D camera;
    Vector2 touch;
    /**
     * Four 96 by 96 hit boxes, 128 units apart from x 120. present draws each row's sprites at
     * their centres, 168 to 552.
     */
    Rectangle topButton0;
    Rectangle topButton1;
    Rectangle topButton2;
    Rectangle topButton3;
    /**
     * Used only while promptShown is true. The two 200-wide boxes sit side by side, from x 160 to
     * 360 and from 360 to 560.
     */
    Rectangle centerButtonLeft;
    Rectangle centerButtonRight;
    boolean promptShown;
    boolean altMode;
    /**
     * Set by a yes choice. The next update that gets past the slider clears it, calls connect, and
     * returns before touches are handled.
     */
    boolean waitingSignIn;
    /**
     * These two flags defer the Play Games screens to the next update. The tap only checks that
     * the user is fully signed in.
     */
    boolean pendingAchievements;
    boolean pendingLeaderboard;

    public MenuScreen(Game game) {
        super(game);
        this.batch = glGame.batcher;
        this.camera = new Camera2D(glGraphics, 720.0f, 480.0f);
        this.touch = new Vector2();
        this.topButton0 = new Rectangle(120.0f, 82.0f, 96.0f, 96.0f);
        this.topButton1 = new Rectangle(248.0f, 82.0f, 96.0f, 96.0f);
        this.topButton2 = new Rectangle(376.0f, 82.0f, 96.0f, 96.0f);
        this.topButton3 = new Rectangle(504.0f, 82.0f, 96.0f, 96.0f);
        this.centerButtonLeft = new Rectangle(160.0f, 114.0f, 200.0f, 96.0f);
        this.centerButtonRight = new Rectangle(360.0f, 114.0f, 200.0f, 96.0f);
        this.promptShown = false;
        this.altMode = false;
        this.waitingSignIn = false;
        this.pendingAchievements = false;
        this.pendingLeaderboard = false;
        ScreenManager.reset();
        glGame.menuActive = true;
        this.setup();

        // firstMenu is cleared at the end of this constructor, so a saved yes signs in only at the
        // first menu after the start.
        if (GameData.signInWanted && GameData.firstMenu) {
            PlayGames.connect();
        }
        Banner.start();
        MenuSlider.setRange(130, -96);
        GameData.firstMenu = false;
    }

    /**
     * Only phase 4 matters here, and it always opens GameScreen, whatever GameData.mode holds.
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
                this.game.setScreen(new GameScreen(this.game));
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private void setup() {
        Assets.playLoop(Assets.ambienceLoop);
    }

    private void teardown() {
        Assets.stopAmbience();
    }

    private void reset() {
        Assets.refreshLoop(Assets.ambienceLoop);
    }

    @Override
    public void resume() {
        this.setup();
    }

    @Override
    public void update(float deltaTime) {
        this.game.getInput().getKeyEvents();
        List<TouchEvent> events = this.game.getInput().getTouchEvents();
        // Called every frame, even when the Banner blocks input, so signInState keeps refreshing
        // about once a second for the status sprite in present.
        PlayGames.tick(deltaTime);
        if (this.handleState(deltaTime)) {
            return;
        }
        // The slide animation switches between the two rows of buttons.
        if (MenuSlider.update(deltaTime)) {
            this.altMode = !this.altMode;
        }
        // While the row is moving, this frame's touches are dropped.
        if (MenuSlider.isSliding()) {
            return;
        }
        // Set by a tap on an earlier frame. This frame starts sign-in and skips all touch handling.
        if (this.waitingSignIn) {
            this.waitingSignIn = false;
            PlayGames.connect();
            return;
        }

        if (pendingAchievements) {

            pendingAchievements = false;
            PlayGames.showAchievements();
        }

        if (pendingLeaderboard) {

            pendingLeaderboard = false;
            PlayGames.showLeaderboards();
        }

        // Only releases (type 1) act. Unlike LevelSelectScreen, no earlier press is required.
        for (TouchEvent event : events) {
            this.touch.set(event.x, event.y);
            this.camera.touchToWorld(this.touch);
            if (event.type != 1) continue;
            // Main row: 0 starts the Banner or opens the dialog, 1 toggles sound, 2 slides to the
            // other row, 3 sends a back press. Other row: 0 slides back, 1 achievements, 2
            // leaderboards, 3 sign-in toggle. A slide returns at once, so later events in the same
            // frame are ignored.
            if (!this.promptShown) {
                if (OverlapTester.pointInRectangle(this.topButton0, this.touch)) {
                    if (this.altMode) {
                        Assets.playSfx(Assets.whipSoundA);
                        MenuSlider.slide();
                        return;
                    }

                    Assets.playSfx(Assets.keyPressSound);
                    // With promptPending still true, the first tap opens the dialog instead of starting.
                    // The banner starts only once promptPending is false.
                    if (GameData.promptPending) {
                        GameData.promptPending = false;
                        this.promptShown = true;
                        return;
                    }
                    Banner.startWithFlag(false);
                    return;
                }
                if (OverlapTester.pointInRectangle(this.topButton1, this.touch)) {
                    if (this.altMode) {
                        Assets.playSfx(Assets.keyPressSound);
                        // When not fully signed in, the dialog opens so the user can choose to
                        // sign in first.
                        if (PlayGames.isFullySignedIn()) {
                            this.pendingAchievements = true;
                            return;
                        }
                        this.promptShown = true;
                        return;
                    }
                    // soundOn selects frame02 or frame03 for this button in present.
                    GameData.soundOn = !GameData.soundOn;
                    // reset re-applies the ambience loop through Assets after soundOn changes.
                    this.reset();
                    Assets.playSfx(Assets.keyPressSound);
                    continue;
                }
                if (OverlapTester.pointInRectangle(this.topButton2, this.touch)) {
                    if (this.altMode) {
                        Assets.playSfx(Assets.keyPressSound);
                        if (PlayGames.isFullySignedIn()) {
                            this.pendingLeaderboard = true;
                            return;
                        }
                        this.promptShown = true;
                        return;
                    }
                    Assets.playSfx(Assets.whipSoundA);
                    MenuSlider.slide();
                    return;
                }
                if (OverlapTester.pointInRectangle(this.topButton3, this.touch)) {
                    Assets.playSfx(Assets.keyPressSound);
                    if (!this.altMode) {
                        // onBackPressed is posted with runOnUiThread so it runs on the Android UI
                        // thread, not on the thread that calls update.
                        this.glGame.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MenuScreen.this.glGame.onBackPressed();
                            }
                        });
                        return;
                    }
                    // If signed out, signInWanted is saved as true and sign-in is deferred to the next
                    // update through waitingSignIn. Otherwise signInWanted is saved as false, the
                    // client disconnects, and the remaining events are still processed.
                    if (PlayGames.isSignedOut()) {
                        GameData.promptPending = false;
                        GameData.signInWanted = true;
                        GameData.save(MenuScreen.this.game.getFileIO());
                        this.waitingSignIn = true;
                        return;
                    }
                    GameData.promptPending = false;
                    GameData.signInWanted = false;
                    GameData.save(MenuScreen.this.game.getFileIO());
                    PlayGames.disconnect();
                    continue;
                }
                // A release outside all four boxes is ignored and the loop moves to the next
                // event.
                continue;
            }

            // The left dialog button is the yes choice. It saves signInWanted as true and leaves
            // the connect call to the next update through waitingSignIn.
            if (OverlapTester.pointInRectangle(this.centerButtonLeft, this.touch)) {
                Assets.playSfx(Assets.keyPressSound);
                this.promptShown = false;
                GameData.promptPending = false;
                GameData.signInWanted = true;
                GameData.save(this.game.getFileIO());
                this.waitingSignIn = true;
                return;
            }

            // Saves signInWanted as false and closes the dialog. Unlike the fourth alternate button,
            // it does not disconnect.
            if (OverlapTester.pointInRectangle(this.centerButtonRight, this.touch)) {
                Assets.playSfx(Assets.keyPressSound);
                this.promptShown = false;
                GameData.promptPending = false;
                GameData.signInWanted = false;
                GameData.save(this.game.getFileIO());
                return;
            }
        }
    }

    @Override
    public void pause() {
        this.teardown();
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        this.camera.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.batch.beginBatch(Assets.hudAtlas);
        this.batch.drawSprite(360.0f, 240.0f, 720.0f, 480.0f, Assets.backgroundRegions[3]);
        this.batch.drawSprite(360.0f, 328.0f, 400.0f, 232.0f, Assets.panelRegion);
        // signInState is 0, 1 or 2, and it picks one of the first three ammoRegions as the sign-in
        // status strip.
        this.batch.drawSprite(632.0f, 12.0f, 176.0f, 24.0f, Assets.ammoRegions[PlayGames.signInState]);
        if (this.promptShown) {
            this.batch.drawSprite(360.0f, 240.0f, 720.0f, 480.0f, Assets.shadeRegions[4]);
            this.batch.drawSprite(360.0f, 240.0f, 480.0f, 352.0f, Assets.dotRegion);
            this.batch.drawSprite(360.0f, 240.0f, 440.0f, 312.0f, Assets.scrollRegion);
            this.batch.drawSprite(360.0f, 284.0f, 360.0f, 128.0f, Assets.gunPanel);
            this.batch.drawSprite(265.0f, 146.0f, 160.0f, 64.0f, Assets.buttonTop);
            this.batch.drawSprite(265.0f, 146.0f, 112.0f, 24.0f, Assets.menuLabelA);
            this.batch.drawSprite(455.0f, 146.0f, 160.0f, 64.0f, Assets.buttonTop);
            this.batch.drawSprite(455.0f, 146.0f, 112.0f, 24.0f, Assets.reloadBar);
        } else {
            // MenuSlider.y supplies the row's vertical position, so the buttons move during a
            // slide while their hit boxes stay fixed.
            float top = MenuSlider.y;
            if (this.altMode) {
                this.batch.drawSprite(168.0f, top, 96.0f, 96.0f, Assets.frame15);
                this.batch.drawSprite(296.0f, top, 96.0f, 96.0f, Assets.frame10);
                this.batch.drawSprite(424.0f, top, 96.0f, 96.0f, Assets.frame11);
                // Signed out shows frame13 and any other state shows frame14, using the same test
                // the fourth alternate button uses to choose between sign-in and sign-out.
                this.batch.drawSprite(552.0f, top, 96.0f, 96.0f, PlayGames.isSignedOut() ? Assets.frame13 : Assets.frame14);
            } else {
                this.batch.drawSprite(168.0f, top, 96.0f, 96.0f, Assets.frame00);
                this.batch.drawSprite(296.0f, top, 96.0f, 96.0f, GameData.soundOn ? Assets.frame02 : Assets.frame03);
                this.batch.drawSprite(424.0f, top, 96.0f, 96.0f, Assets.frame12);
                this.batch.drawSprite(552.0f, top, 96.0f, 96.0f, Assets.frame05);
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
