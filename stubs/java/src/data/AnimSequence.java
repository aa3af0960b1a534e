package src.data;

/**
 * STAND-IN for the 3D renderer's store of animation frames, which is outside this project:
 * pause(n) makes room for n frames; as nothing fetches frames, every slot stays empty.
 */
public final class AnimSequence {

    private static AnimSequence[] frames = new AnimSequence[0];

    public static void pause(int frameCount) {
        frames = new AnimSequence[frameCount];
    }

    public static boolean isEmptyFrame(int frame) {
        return frame < 0 || frame >= frames.length || frames[frame] == null;
    }

    public static boolean isValidFrame(int frame) {
        return !isEmptyFrame(frame);
    }
}
