import android.app.Activity;

import com.valtevio.netsdk.XiaoMiUser;

/**
 * The channel's login plugin under the hidden class name that PluginLoader.initChannel gives slot 1 for the
 * configured channel (the token of that name). It is XiaoMiUser: the only GameSdk that takes the Activity
 * createPlugin passes, and whose constructor says createPlugin builds it.
 */
public class s40c908a216c1ad2d extends XiaoMiUser {
    public s40c908a216c1ad2d(Activity context) {
        super(context);
    }
}
