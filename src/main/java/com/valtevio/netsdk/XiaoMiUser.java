/*
 * Forwards user operations to the PaySdkManager singleton, which the constructor initializes with
 * the given activity and the channel proxy. login and switchLogin pass the stored activity, while
 * logout and exit call PaySdkManager without one. logout calls onGameReady and switchLogin calls
 * handleFailure. Its single-Activity constructor fits what PluginLoader.createPlugin looks up.
 */
package com.valtevio.netsdk;

import android.app.Activity;

import com.common.decrypt_string;

public class XiaoMiUser extends AbstractSdkListener {
    private Activity context;
    /**
     * 支持的方法
     */
    private String[] supportedMethods = new String[]{decrypt_string.decrypt(new int[]{34578, 126, 125, 117, 123, 124}),
            decrypt_string.decrypt(new int[]{44651, 24, 28, 2, 31, 8, 3, 39, 4, 12, 2, 5}),
            decrypt_string.decrypt(new int[]{3798, 186, 185, 177, 185, 163, 162}),
            decrypt_string.decrypt(new int[]{38125, 136, 149, 132, 153})
    };

    public XiaoMiUser(Activity context) {
        this.context = context;
        // 初始化sdk
        PaySdkManager.getInstance().initialize(context, RhSdkManager.getInstance().getChannelProxyInstance());
    }

    @Override
    public void login() {
        PaySdkManager.getInstance().login(context);
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        PaySdkManager.getInstance().onGameReady();
    }

    @Override
    public void exit() {
        PaySdkManager.getInstance().exitApp();
    }

    @Override
    public void switchLogin() {
        PaySdkManager.getInstance().handleFailure(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Membership is decided by ArrayHelper.contains over the four names in supportedMethods.
        return com.valtevio.rhsdk.util.ArrayHelper.contains(this.supportedMethods, methodName);
    }
}
