package games.stickman.and.shotgun;

public class Features {
    /**
     * The switch for the banner's 1.5 s hold after restart and leave.
     */
    public static boolean isEnabled() {
        return true;
    }
}
