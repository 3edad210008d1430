/*
 * Base class for wrappers around an AuthenticationManager. Each interface method forwards
 * unchanged to the wrapped delegate, so a subclass overrides only the calls it changes and can
 * call super to keep the forwarding. It also holds a host listener, which notifyError reports to,
 * so that several wrappers can be stacked over one base manager.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * A manager that wraps another and passes every call on to it; subclasses add to some of them.
 */
public abstract class AuthenticationDecorator implements AuthenticationManager {
    /**
     * Every forwarded call dereferences the delegate, so it must be non-null for the wrapper to
     * work.
     */
    protected final AuthenticationManager delegate;
    /**
     * This field is not final and may be null; when it is null, notifyError drops the message.
     */
    protected AuthenticationServiceListener listener;

    protected AuthenticationDecorator(AuthenticationManager delegate, AuthenticationServiceListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    protected void notifyError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public boolean isOdtSupported() {
        return delegate.isOdtSupported();
    }

    @Override
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public String getApiKey() {
        return delegate.getApiKey();
    }

    @Override
    public String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public IIgniteServiceAPI getIgniteServiceApi() {
        return delegate.getIgniteServiceApi();
    }

    @Override
    public void initialize() {
        delegate.initialize();
    }

    @Override
    public void reload() {
        delegate.reload();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    /**
     * The binder is passed on as given, so the delegate still sees the connection when an override
     * adds work and then calls super.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        delegate.onServiceConnected(className, binder);
    }

    @Override
    public void onSessionChanged(String session) {
        delegate.onSessionChanged(session);
    }
}
