package app.ads.display;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The timed ad scenes of a session, and the per-ad jitter that thins a strategy's entries.
 */
public class TimingState {
    private final Random random = new Random();
    private final Map<Integer, Integer> jitters = new HashMap<>();

    /**
     * A value from 0 to 99 drawn once per ad id for the session. AdStrategyManager drops an entry
     * whose jitter reaches the entry's threshold, so a threshold of 30 keeps the entry in about 30
     * of 100 sessions.
     */
    public synchronized int jitterValue(int id) {
        Integer jitter = jitters.get(id);
        if (jitter == null) {
            jitter = random.nextInt(100);
            jitters.put(id, jitter);
        }
        return jitter;
    }
}
