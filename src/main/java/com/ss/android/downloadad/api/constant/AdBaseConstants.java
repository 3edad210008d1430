package com.ss.android.downloadad.api.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the ad download records.
 */
public class AdBaseConstants {
    /**
     * Marks an int that holds a funnel type (the stage an ad download was reached from).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunnelType {
    }
}
