/*
 * Declares the session-state getters and lifecycle calls of an Ignite authentication manager.
 * AuthenticationDecorator implements every method by forwarding to another manager.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * An authentication manager of the Ignite service: its session, token and service connection.
 */
public interface AuthenticationManager {

    Context getContext();

    boolean isReady();

    boolean isOdtSupported();

    String getToken();

    String getApiKey();

    String getSessionId();

    IIgniteServiceAPI getIgniteServiceApi();

    void initialize();

    void reload();

    void destroy();

    /**
     * The signature follows ServiceConnection.onServiceConnected and takes the bound service's
     * binder.
     */
    void onServiceConnected(ComponentName className, IBinder binder);

    void onSessionChanged(String session);
}
