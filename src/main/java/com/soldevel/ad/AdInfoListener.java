/*
 * Single-method callback through which an AdInfo record is handed to the implementer.
 */
package com.soldevel.ad;

public interface AdInfoListener {
    void onAdInfo(AdInfo info);
}
