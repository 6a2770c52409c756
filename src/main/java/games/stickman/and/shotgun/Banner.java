package games.stickman.and.shotgun;

import games.framework.impl.GLGame;

public class Banner {

	public static int phase = 0;
	public static float phaseTime = 0;
	private static boolean extended = false;

	public static void start () {
		phase = 1;
		phaseTime = 0;
	}

	/**
	 * Phase 1 fades in for 0.3s, then hides. Phase 2 fades out for 0.3s, then holds
	 * shadeRegions[9] for 1.5s (phase 3) or goes straight to phase 4. Phase 4 is never left here;
	 * only start or startWithFlag leave it.
	 */
	public static void update (float delta) {
		phaseTime += delta;
		switch (phase) {
			case 1:
				if (phaseTime >= 0.3f) {
					phaseTime = 0;
					phase = 0;
				}
				break;
				
			case 2:
				if (phaseTime >= 0.3f) {
					phaseTime = 0;
					if (extended && Features.isEnabled()) {
						phase = 3;
					} else {
						phase = 4;
					}
					// Cleared so the next startWithFlag decides the hold again.
					extended = false;
				}
				break;

			case 3:
				if (phaseTime >= 1.5f) {
					phaseTime = 0;
					phase = 4;
				}
				break;
		}	
	}
	
	public static void render (GLGame canvas, float x) {
		switch (phase) {
			case 1:
				canvas.batcher.drawSprite (x + 4*90, 4*60, 4*180f, 4*120f, Assets.fadeInAnim.getKeyFrame(phaseTime,1));
				break;
				
			case 2:
				canvas.batcher.drawSprite (x + 4*90, 4*60, 4*180f, 4*120f, Assets.fadeOutAnim.getKeyFrame(phaseTime,1));
				break;

			case 3:
				canvas.batcher.drawSprite (x + 4*90, 4*60, 4*180f, 4*120f, Assets.shadeRegions[9]);
				break;
		}
	}

	public static void startWithFlag (boolean flag) {
		extended = flag;
		phase = 2;
		phaseTime = 0;
	}
	
}
