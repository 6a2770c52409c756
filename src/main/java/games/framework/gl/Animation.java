/*
 * Picks a key frame from elapsed time; the overload lets a caller override the frame duration. Any
 * mode other than 1 loops.
 */
package games.framework.gl;

/**
 * Mode 0 loops the frames; mode 1 plays them once and stays on the last.
 */
public class Animation {
    final TextureRegion[] keyFrames;
    final float frameDuration;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    public TextureRegion getKeyFrame(float stateTime, int mode) {
        return getKeyFrame(stateTime, frameDuration, mode);
    }

    public TextureRegion getKeyFrame(float stateTime, float frameDuration, int mode) {
        // For example, with a duration of 0.1 s, four frames and a stateTime of 0.45, frameNumber
        // is 4, so mode 1 gives frame 3 and mode 0 wraps to frame 0.
        int frameNumber = (int) (stateTime / frameDuration);
        if (mode == 1) {
            return keyFrames[Math.min(keyFrames.length - 1, frameNumber)];
        }
        return keyFrames[frameNumber % keyFrames.length];
    }
}
