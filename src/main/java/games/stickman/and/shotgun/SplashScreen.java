/*
 * Shows a full-screen splash image while the game's assets load. update is a small state machine:
 * the first frame only draws the splash, the second calls Assets.loadAll, and later frames switch
 * to MenuScreen once more than a second has passed in total. The screen has its own five-sprite
 * SpriteBatcher.
 */
package games.stickman.and.shotgun;

import games.framework.Game;
import games.framework.gl.Camera2D;
import games.framework.gl.SpriteBatcher;
import games.framework.screen.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class SplashScreen
		extends GLScreen {
	boolean firstFrame;
	boolean transitioning;
	SpriteBatcher batch;
	Camera2D camera;
	float elapsed;

	public SplashScreen(Game game) {
		super(game);
		this.firstFrame = true;
		this.transitioning = false;
		this.batch = new SpriteBatcher(glGraphics, 5);
		this.camera = new Camera2D(glGraphics, 720.0F, 480.0F);
		this.elapsed = 0;
	}

	@Override
	public void resume() {
	}

	@Override
	public void update(float deltaTime) {
		// Input is fetched each frame even though the splash reacts to no touch or key.
		this.game.getInput().getTouchEvents();
		this.game.getInput().getKeyEvents();

		// elapsed counts from the first update and includes the loading frame's delta. If loading
		// takes more than a second, the menu opens on the very next update.
		this.elapsed += deltaTime;

		// The splash is drawn once before the assets are loaded on the following frame.
		if (this.firstFrame) {
			this.firstFrame = false;
			this.transitioning = true;
		} else if (this.transitioning) {
			Assets.loadAll(this.glGame);
			this.transitioning = false;
		} else {
			if (this.elapsed > 1.0F) {
				this.game.setScreen(new MenuScreen(this.game));
			}
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void present(float deltaTime) {
		// Assets.splashAtlas and splashRegion are drawn before loadAll runs, so they must be ready
		// before this screen's first frame.
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this.camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		this.batch.beginBatch(Assets.splashAtlas);
		this.batch.drawSprite(360.0F, 240.0F, 720.0F, 480.0F, Assets.splashRegion);
		this.batch.endBatch();
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	@Override
	public void dispose() {
	}
}
