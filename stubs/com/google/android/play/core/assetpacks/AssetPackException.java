// Stand-in for Play asset delivery's error (com.google.android.play.core.assetpacks), which no
// registry serves here; it carries the error code of a failed request. The stand-in manager fails
// no request, so it makes none.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackException extends RuntimeException {
    public abstract int getErrorCode();
}
