package app.ads.display;

import android.os.Handler;
import android.os.Looper;

import com.soldevel.ad.AdListenerAdapter;
import com.soldevel.ad.AdStrategyData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The timed ad scenes of a session, and the per-ad jitter that thins a strategy's entries. Once
 * started, the timer shows the recorded timed scene every interval (its first item's itm, in
 * seconds) while the game is in front; timed scenes are not requested through showScene, which
 * refuses them.
 */
public class TimingState {
    private final Random random = new Random();
    private final Map<Integer, Integer> jitters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            StrategyManager.getInstance().showSceneAd(AdManager2.getInstance().getActivity(), scene, new AdListenerAdapter());
            schedule();
        }
    };
    private String scene;
    private boolean started;

    /**
     * The timed scene the timer shows from now on; a started timer is scheduled for it.
     */
    public void recordScene(String scene) {
        this.scene = scene;
        refreshTiming();
    }

    public void startTiming() {
        started = true;
        schedule();
    }

    /**
     * Holds the timer back (on pause, and on resume before refreshTiming).
     */
    public void resumeTiming() {
        handler.removeCallbacks(tick);
    }

    /**
     * Sets the timer going again once it has been started.
     */
    public void refreshTiming() {
        if (started) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        Map<String, List<AdStrategyData.SltItem>> scenes = StrategyManager.getInstance().getSceneGroup();
        List<AdStrategyData.SltItem> items = scenes == null || scene == null ? null : scenes.get(scene);
        if (items != null && !items.isEmpty() && items.get(0).getItm() > 0) {
            handler.postDelayed(tick, items.get(0).getItm() * 1000L);
        }
    }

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
