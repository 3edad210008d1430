/*
 * Holds one session's context, decorator and status manager, and registers a broadcast receiver
 * with that context so that the Ignite service's broadcasts reach it. The receiver's enabled flag
 * stops start from registering twice. Settings carries a flag for a cached environment property.
 */
package com.welsavel.ignite.authenticator;

import android.content.Context;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.callbacks.ResponseCallback;
import com.welsavel.ignite.authenticator.decorator.AuthenticationManager;
import com.welsavel.ignite.authenticator.decorator.IgniteOdtDecorator;
import com.welsavel.ignite.authenticator.listeners.internal.BroadcastListener;
import com.welsavel.ignite.authenticator.receiver.AuthenticatorReceiver;

/**
 * The ODT session: listens for the Ignite service's property broadcasts for the decorator.
 */
public final class AuthenticatorService implements BroadcastListener {
    public Context context;
    public IgniteOdtDecorator decorator;
    public AuthenticationManager statusListener;
    public ResponseCallback resultCallback;
    public AuthenticatorReceiver receiver = new AuthenticatorReceiver(this);
    public final Settings settings = new Settings();

    public AuthenticatorService(Context context, IgniteOdtDecorator decorator, AuthenticationManager statusListener) {
        this.context = context;
        this.decorator = decorator;
        this.statusListener = statusListener;
    }

    /**
     * Registers the receiver for the service's broadcast, once.
     */
    public void start() {
        // A null receiver, or one that is already registered, ends the call here. Without this
        // check, a second start would register the same receiver again.
        if (receiver == null || receiver.enabled) {
            return;
        }
        // The action name is held in encoded form and decoded at run time by decrypt_string. The
        // filter matches only that one action.
        IntentFilter filter = new IntentFilter(decrypt_string.decrypt(new int[] {
                19223, 116, 120, 122, 57, 115, 99, 57, 126, 112, 121, 126, 99,
                114, 57, 100, 114, 101, 97, 126, 116, 114, 57, 118, 116, 99,
                126, 120, 121, 57, 71, 69, 88, 71, 82, 69, 67, 78, 72, 84,
                95, 86, 89, 80, 82, 83
        }));
        // RECEIVER_EXPORTED lets broadcasts sent from other apps reach the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        // The flag is set only after registration succeeds, so a registerReceiver that throws
        // leaves it false and a later start can try again.
        receiver.enabled = true;
    }

    /**
     * Whether the environment property came before and is still held.
     */
    public static final class Settings {
        /**
         * It starts false, and no code here sets it to true.
         */
        private boolean envPropCached;

        public boolean isEnvPropCached() {
            return envPropCached;
        }

        public void resetEnvPropCached() {
            envPropCached = false;
        }
    }
}
