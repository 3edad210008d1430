/*
 * Unchecked exception with a fixed message, given to every queued request when binding to the
 * remote service fails.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

public final class zzu extends RuntimeException {
    public zzu() {
        super(decrypt_string.decrypt(new int[]{34821, 67, 100, 108, 105, 96, 97, 37, 113, 106, 37, 103, 108, 107, 97, 37, 113, 106, 37, 113, 109, 96, 37, 118, 96, 119, 115, 108, 102, 96, 43}));
    }
}
