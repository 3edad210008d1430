/*
 * Wraps a UserService plugin from PluginLoader behind one lazily created shared instance, and
 * forwards tokens, events, user ids, channels and capability checks to it. initialize must run
 * first, because each forwarding method calls isClientReady, which logs a message and returns
 * false while the client field is null. Most forwarders then log a fixed message through SdkLogger
 * whether or not the client was ready; openChannel and isSupported do not.
 */
package com.valtevio.rhsdk.session;

import com.common.decrypt_string;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.UserService;

public class AltClientFacade {

    /**
     * Set only by initialize and null until then, which turns every forwarding call into a no-op
     * apart from logging.
     */
    private UserService client;
    private static AltClientFacade instance;

    private AltClientFacade() {
    }

    /**
     * Creates the object on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static AltClientFacade getInstance() {
        if (instance == null) {
            instance = new AltClientFacade();
        }
        return instance;
    }

    /**
     * Asks PluginLoader for plugin 3 and casts it to UserService, so a plugin of another type
     * throws ClassCastException; calling this again replaces the current client.
     */
    public void initialize() {
        // use plugin manager to create client
        client = (UserService) PluginLoader.getInstance().createPlugin(3);
    }

    /**
     * Hands the token to setToken; this forwarder logs nothing when the client is ready.
     */
    public void openChannel(String newToken) {

        if(isClientReady()) {
            client.setToken(newToken);
        }
    }


    /**
     * Passes the whole varargs array to logEvents; the log line below is written even with no
     * client, so a missing client produces two log entries.
     */
    public void bindAll(String... argumentArray) {

        if(isClientReady()) {
            client.logEvents(argumentArray);
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{20412, 145, 145, 145, 145, 145, 145, 145, 145, 145, 145, 145, 229, 248, 236, 201, 207, 212, 156, 206, 217, 209, 211, 202, 217, 232, 221, 219, 207, 148, 149, 145, 145, 145, 145, 145, 145, 145, 145, 145, 145, 145})
        );
    }

    /**
     * Same shape as bindAll, but forwards the array to reportEvents.
     */
    public void track(String... args) {
        if(isClientReady()) {
            client.reportEvents(args);
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{13193, 164, 164, 164, 164, 164, 164, 164, 164, 164, 164, 164, 208, 205, 217, 252, 250, 225, 169, 232, 237, 237, 221, 232, 238, 250, 161, 160, 164, 164, 164, 164, 164, 164, 164, 164, 164, 164, 164})
        );
    }


    /**
     * Forwards the id to setUserId, then logs.
     */
    public void flush(String globalId) {

        if(isClientReady()) {
            client.setUserId(globalId);
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{55797, 216, 216, 216, 216, 216, 216, 216, 216, 216, 216, 216, 172, 177, 165, 128, 134, 157, 213, 135, 144, 152, 154, 131, 144, 180, 153, 156, 148, 134, 221, 220, 216, 216, 216, 216, 216, 216, 216, 216, 216, 216, 216})
        );
    }

    /**
     * Calls the client's exit, then logs.
     */
    public void reset() {

        if(isClientReady()) {
            client.exit();
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{6233, 116, 116, 116, 116, 116, 116, 116, 116, 116, 116, 116, 0, 29, 9, 44, 42, 49, 121, 42, 45, 54, 41, 9, 44, 42, 49, 113, 112, 116, 116, 116, 116, 116, 116, 116, 116, 116, 116, 116})
        );
    }

    /**
     * Calls the client's init, then logs.
     */
    public void shutdown() {

        if(isClientReady()) {
            client.init();
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{5677, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 116, 105, 125, 88, 94, 69, 13, 94, 89, 76, 95, 89, 125, 88, 94, 69, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0})
        );
    }

    /**
     * Forwards the string to setChannel, then logs.
     */
    public void release(String newChannel) {

        if(isClientReady()) {
            client.setChannel(newChannel);
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{39372, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225, 149, 136, 156, 185, 191, 164, 236, 173, 168, 168, 141, 160, 165, 173, 191, 228, 229, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225})
        );
    }

    /**
     * Returns false without a client, so callers cannot tell an unsupported method from an
     * uninitialised facade.
     */
    public boolean isSupported(String systemPromise) {
        if(isClientReady()) {
            return client.isSupportMethod(systemPromise);
        }
        return false;
    }
    /**
     * Shared guard for all public forwarders: it logs a fixed message and reports false while
     * initialize has not set the client.
     */
    private boolean isClientReady() {
        if(null == client) {
            SdkLogger.getInstance().info(
                decrypt_string.decrypt(new int[]{52204, 184, 132, 137, 204, 156, 153, 159, 132, 204, 156, 128, 153, 139, 133, 130, 204, 133, 159, 204, 130, 131, 152, 204, 133, 130, 133, 152, 137, 136, 204, 131, 158, 204, 133, 130, 133, 152, 137, 136, 204, 138, 141, 133, 128, 137, 136, 194})
            );
            return false;
        }
        return true;
    }
}
