import android.app.Activity;

import com.soldevel.rhsdk.channel.mi.MiAdProvider;

/**
 * The channel's ad provider under the hidden class name that PluginLoader.initChannel gives slot 7 for the
 * configured channel (the token of that name), beside the slot-1 plugin of the same channel entry.
 */
public class s31b721990f00115b extends MiAdProvider {
    public s31b721990f00115b(Activity context) {
        super(context);
    }
}
