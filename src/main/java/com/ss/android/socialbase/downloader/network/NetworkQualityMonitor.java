/*
 * Rates network speed from throughput samples and tracks a current quality level with hysteresis.
 * recordSample turns a byte count and an elapsed time into kbps, feeds it to a SpeedSmoother, and
 * maps the smoothed average to a level. A level change is not applied at once: the detected level
 * becomes pending, later samples must keep detecting it, and after enough samples the average must
 * leave the current band by a margin. Only then is the current level replaced and listeners are
 * told, on the thread that called recordSample.
 */
package com.ss.android.socialbase.downloader.network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkQualityMonitor {

    private static final String TAG = "z";

    private final SpeedSmoother smoother;

    /**
     * True while a pending level is being confirmed; it resets to false on a mismatch or once the
     * switch happens.
     */
    private volatile boolean changing = false;

    private final AtomicReference<NetworkQuality> currentLevel = new AtomicReference(NetworkQuality.UNKNOWN);

    /**
     * Counts confirming samples; it resets to 1, not 0, after a cancel or a switch.
     */
    private int sampleCount;

    private AtomicReference<NetworkQuality> pendingLevel;

    private final ArrayList<NetworkLevelListener> listeners = new ArrayList<>();

    /**
     * Hysteresis test against the current level's band, not the pending one. With GOOD (550–2000),
     * an average of 2600 exceeds 2500 and switches, 2400 does not, and 430 is below 440 and
     * switches.
     */
    private boolean shouldSwitchLevel() {
        SpeedSmoother smoother = this.smoother;
        if (smoother == null) {
            return false;
        }

        try {
            NetworkQuality level = this.currentLevel.get();
            double lowerBound =  0.0, upperBound =  Double.MAX_VALUE;
            switch (level) {
                case EXCELLENT:
                    lowerBound = 2000.0;
                    // With an upper bound of Float.MAX_VALUE, EXCELLENT can only be left downward,
                    // below 1600.
                    upperBound = Float.MAX_VALUE;
                    break;
                case FAIR:
                    lowerBound = 150.0;
                    upperBound = 550.0;
                    break;
                case GOOD:
                    lowerBound = 550.0;
                    upperBound = 2000.0;
                    break;
                case POOR:
                     // With a lower bound of 0, POOR can only be left upward, above 187.5.
                     lowerBound =  0.0;
                     upperBound =  150.0;
                    break;
                default:
                    // UNKNOWN has no band, so any confirmed change away from it is allowed.
                    return true;
            }

            double speed = smoother.getAverage();

            if (speed > upperBound) {
                if (speed > 1.25 * upperBound) {
                    return true;
                }
            } else if (speed < 0.8 * lowerBound) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static NetworkQualityMonitor getInstance() {
        return NetworkQualityHolder.INSTANCE;
    }

    public static class NetworkQualityHolder {
        public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    }

    private NetworkQualityMonitor() {
        smoother = new SpeedSmoother(0.05);
    }

    private void notifyListeners() {
        try {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                NetworkLevelListener listener = listeners.get(i);
                // Every listener gets the already-updated current level; because the catch sits
                // outside the loop, a listener that throws stops the rest from being notified.
                listener.onLevelChanged(currentLevel.get());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized NetworkQuality getNetworkLevel() {
        SpeedSmoother smoother = this.smoother;
        if (smoother == null) {
            return NetworkQuality.UNKNOWN;
        }
        try {
            double speed = smoother.getAverage();
            return levelForSpeed(speed);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return NetworkQuality.UNKNOWN;
    }

    public synchronized void recordSample(long bytes, long elapsed) {
        final double SPEED_EPS = 3.0; // 最小网速阈值（kbps），低于此值视为无效样本，不参与统计
        // Bytes per millisecond times 8 gives kbit/s: 125000 bytes in 1000 ms is 1000 kbps.
        // Dividing by zero in double arithmetic does not throw, and the check below drops that
        // case.
        double speed = (bytes * 1.0d / elapsed * 8);
        if (elapsed == 0 || speed < SPEED_EPS) {
            return;
        }
        
        try {
            // speed 单位是 kbps（字节/毫秒 × 8）
            smoother.addSample(speed);
            
            // getNetworkLevel is synchronized on the same monitor, which this thread already
            // holds, so the call re-enters without blocking.
            NetworkQuality detectedLevel = getNetworkLevel();
            
            if (!changing) {
                // 当前未处于切换状态
                if (currentLevel.get() != detectedLevel) {
                    // 检测到档位变化，进入切换状态，开始切换确认
                    changing = true;
                    pendingLevel = new AtomicReference(detectedLevel);
                }
                return;
            } else {
                // 已处于切换状态，正在确认新档位
                sampleCount++;
                
                // 检查检测到的档位是否与待定档位一致
                if (detectedLevel != pendingLevel.get()) {
                    // 档位不一致，取消切换，重置状态
                    changing = false;
                    sampleCount = 1;
                    // 当前档位不变
                }
                
                // 达到足够样本数后判断阈值
                if (sampleCount >= 5 && shouldSwitchLevel()) {
                    changing = false;
                    sampleCount = 1;
                    currentLevel.set(pendingLevel.get());
                    
                    notifyListeners();
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Boundaries belong to the higher band, so 550 maps to GOOD.
     */
    private NetworkQuality levelForSpeed(double speed) {
        // speed 单位是 kbps
        // 速度为负数表示 UNKNOWN 或无效（已在 recordSample 中过滤，但作为防御性检查）
        if (speed < 0) {
            return NetworkQuality.UNKNOWN;
        } else if (speed < 150.0) {
            return NetworkQuality.POOR;
        } else if (speed < 550.0) {
            return NetworkQuality.FAIR;
        } else if (speed < 2000.0) {
            return NetworkQuality.GOOD;
        }
        return NetworkQuality.EXCELLENT;
    }

    public interface NetworkLevelListener {
        void onLevelChanged(NetworkQuality networkQuality);
    }
}
