// Stand-in for Play asset delivery's location of an installed pack
// (com.google.android.play.core.assetpacks), which no registry serves here. The stand-in manager
// installs no pack, so it makes none.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackLocation {
    public abstract String assetsPath();
}
