package ad.strategy.cache;

/**
 * State shared by the ad layer.
 */
public class UniadConstants {

    /**
     * Init state of the channel's mediation SDK: 0 while init runs, 1 after it failed, 2 once it is
     * ready.
     */
    public static int currentState;
}
