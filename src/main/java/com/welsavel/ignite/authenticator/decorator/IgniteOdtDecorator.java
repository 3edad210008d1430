/*
 * Wraps an authentication manager (the delegate) and adds ODT handling on top of it. The added
 * parts are an optional AuthenticatorService session, credentials cached in encrypted storage, and
 * a property request sent through the delegate's service API. initialize reads the stored
 * credentials once; if they have expired it sets the pending flag, and onSessionChanged later
 * clears that flag and calls requestOdtProperty, but only when the delegate is ready and supports
 * ODT. onServiceConnected decides whether the connection is passed on to the base class. destroy
 * detaches the session, its receiver and the response handler before the base teardown runs.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthenticatorService;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.TokenInfo;
import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.callbacks.ResponseCallback;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.handlers.IgniteResponseHandler;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.logger.ILogger;
import com.welsavel.ignite.authenticator.parsers.EntityParser;
import com.welsavel.ignite.authenticator.receiver.AuthenticatorReceiver;
import com.welsavel.ignite.authenticator.utils.events.ErrorParams;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.encryption.storage.EncryptedPrefsStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;

/**
 * Extension of {@link AuthenticationDecorator} that adds ODT support on top of
 * the wrapped authentication manager.
 */
public final class IgniteOdtDecorator
    extends AuthenticationDecorator  {
    /**
     * Null until initialize first loads it; because initialize only reads storage while this is
     * null, later reloads reuse the parsed value instead of reading storage again.
     */
    public TokenInfo credentials;
    public final EntityParser parser;
    public final EncryptedPrefsStore storage;
    public AuthenticatorService odtSession;
    /**
     * Created lazily by requestOdtProperty on the first call that has a non-null service API,
     * reused afterwards, and cleared by destroy.
     */
    public IgniteResponseHandler requestHandler;
    /**
     * initialize casts this to IgniteManager, so any non-null value must be an IgniteManager or
     * that cast throws ClassCastException; destroy sets it to null.
     */
    public ManagerCallback callbacks;
    /**
     * When true, onServiceConnected forwards the connection even without ODT support, and
     * initialize always calls delegate.initialize.
     */
    public boolean autoStart = false;
    /**
     * Set only by the five-argument constructor; when true, that constructor also creates
     * odtSession.
     */
    public boolean odtEnabled = false;
    /**
     * Set by initialize when the stored credentials have expired; onSessionChanged consumes it to
     * send one property request.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Set when a broadcast finds the ODT property already received.
     */
    public final AtomicBoolean propertyReceived = new AtomicBoolean(false);

    /**************************************************************
     *   Constructors
     ***************************************************************/
    public IgniteOdtDecorator(AuthenticationManager authManager, boolean forceInit, AuthenticationServiceListener authListener,
                              ManagerCallback callbackInterface) {
        // This constructor leaves odtEnabled false and odtSession null, so no ODT session is ever
        // started from it.
        super(authManager,authListener);
        callbacks = callbackInterface;
        autoStart = forceInit;
        parser = new EntityParser();
        storage = new EncryptedPrefsStore(authManager.getContext());
    }

    public IgniteOdtDecorator(AuthenticationManager authManager, boolean forceInit, boolean enableBilling, AuthenticationServiceListener authListener,
                              ManagerCallback callbackInterface) {
        // Chaining first means parser and storage already exist before the session is built; with
        // enableBilling false, odtSession stays null.
        this(authManager, forceInit, authListener, callbackInterface);
        odtEnabled = enableBilling;
        if (odtEnabled) {
            odtSession = new AuthenticatorService(getContext(), this, this);
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        // Captured once and used both for the unsupported notification and for the forwarding
        // decision below.
        boolean odtSupported = delegate.isOdtSupported();
        if (!odtSupported) {
            AuthenticationServiceListener listener = this.listener;
            if (listener != null) {
                listener.onOdtUnsupported();
            }
        }

        boolean checkForUpdate = false;
        // The session starts only if it exists, the delegate supports ODT and ODT was enabled at
        // construction.
        if ((odtSession != null && delegate.isOdtSupported() && odtEnabled)) {
            checkForUpdate = true;
        }

        if(checkForUpdate) {
            odtSession.start();
        }

        // Without ODT support and without autoStart the connection is not forwarded; for example,
        // an unsupported delegate with autoStart false only notifies the listener.
        if(odtSupported || autoStart) {
            super.onServiceConnected(className, binder);
        }
    }

    @Override
    public final void onSessionChanged(String session) {
        super.onSessionChanged(session);
        // The flag is cleared before the request, so a later session change does not repeat it
        // unless initialize sets pending again.
        if((delegate.isReady() && pending.get()) && delegate.isOdtSupported()) {
            pending.set(false);
            requestOdtProperty();
        }
    }

    @Override
    public final void destroy() {
        // Cleared first so that a later initialize cannot push credentials into a manager that is
        // being torn down.
        callbacks = null;
        AuthenticatorService odtSession = this.odtSession;
        if (odtSession != null) {
            AuthenticatorReceiver receiver = odtSession.receiver;
            // The receiver is unregistered only when it is marked enabled, because Android throws
            // IllegalArgumentException when unregistering a receiver that is not registered.
            if (receiver.enabled) {
                odtSession.context.unregisterReceiver(receiver);
                odtSession.receiver.enabled = false;
            }
            AuthenticatorReceiver currentReceiver = odtSession.receiver;
            if (currentReceiver != null) {
                // The listener link is broken before the receiver reference is dropped, so a
                // retained receiver no longer calls back into the session.
                currentReceiver.listener = null;
                odtSession.receiver = null;
            }
            odtSession.statusListener = null;
            odtSession.context = null;
            odtSession.resultCallback = null;
            this.odtSession = null;
        }
        IgniteResponseHandler requestHandler = this.requestHandler;
        if (requestHandler != null) {
            ResponseCallback responseCallback = requestHandler.listener;
            if (responseCallback != null) {
                // Removes all listener registrations held by the response callback before the
                // handler lets go of it.
                responseCallback.listeners.clear();
                requestHandler.listener = null;
            }
            requestHandler.service = null;
            requestHandler.listener = null;
            this.requestHandler = null;
        }
        // Base teardown runs last, after the ODT parts no longer hold references to the service or
        // context.
        super.destroy();
    }

    // API Getters
    /**
     * Getter for the session token, supplied by the authManager
     * @return String
     */
    @Override
    public final String getToken() {
        // The token is always supplied by the wrapped delegate, decorated or not.
        return delegate.getToken();
    }


    @Override
    public final void reload() {
        // After the first run credentials is non-null, so a reload skips the storage read and only
        // repeats the start or initialize branch.
        initialize();
    }

    /**
     * Method to initialize the authManager with the previously-cached credentials,
     * or to start the authentication flow by user session
     */
    @Override
    public final void initialize(){
        boolean noPrevCreds = (credentials == null);
        String tag = decrypt_string.decrypt(new int[]{9127, 232, 201, 194, 227, 243, 230, 210, 211, 207, 194, 201, 211,
                206, 196, 198, 211, 200, 213});
        if (noPrevCreds) {
            ILogger logger = AppLogger.INSTANCE.logger;
            if (logger != null) {
                Object[] args = {tag};
                logger.i(decrypt_string.decrypt(new int[]{52624, 181, 227, 176, 170, 176, 249, 254, 249, 228, 249, 241,
                        252, 249, 234, 249, 254, 247, 176, 254, 245, 231, 176, 217, 247, 254, 249, 228, 245, 176, 241,
                        229, 228, 248, 245, 254, 228, 249, 243, 241, 228, 249, 255, 254, 176, 227, 245, 227, 227, 249,
                        255, 254}), args);
            }
            try {
                // The key store must be ready before loadSecret; failures are reported but not
                // rethrown, so loading still goes ahead.
                storage.cipher.initKeyStore();
            } catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException | InvalidAlgorithmParameterException | UnrecoverableEntryException | NoSuchPaddingException | InvalidKeyException e) {
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION, ErrorParams.buildLogArgs(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            } catch (Exception e) {
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION, ErrorParams.buildLogArgs(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            }
            String credResponse = storage.loadSecret();
            // The rest of this block dereferences the parsed result directly, so parse is expected
            // to return a non-null TokenInfo.
            credentials = parser.parse(credResponse);

            // Example: currentTimeMillis 5,000,500 becomes now = 5,000 after truncation; expiresAt
            // 5,001 counts as valid, while 5,000 counts as expired because the comparison is
            // strict.
            long expires = credentials.expiresAt; // in seconds
            long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()); // now in secs
            if (expires > now) {
                Object[] args = {tag};
                AppLogger.log(decrypt_string.decrypt(new int[]{55211, 142, 216, 139, 145, 139, 228, 197, 206, 139, 239,
                        255, 139, 217, 206, 216, 196, 199, 221, 206, 207, 139, 205, 217, 196, 198, 139, 200, 202, 200,
                        195, 206}), args);
                TokenInfo creds = credentials;
                ManagerCallback callbacks = this.callbacks;
                if (callbacks != null) {
                    // The credentials are handed to the manager only while callbacks is still set.
                    IgniteManager manager = (IgniteManager) callbacks;
                    Object[] managerArgs = {decrypt_string.decrypt(new int[]{7654, 175, 129, 136, 143, 146, 131, 171,
                            135, 136, 135, 129, 131, 148})};
                    AppLogger.log(decrypt_string.decrypt(new int[]{4385, 4, 82, 1, 27, 1, 82, 68, 85, 85, 72, 79, 70,
                            1, 78, 79, 68, 1, 69, 85, 1, 68, 79, 85, 72, 85, 88}), managerArgs);
                    // Writes the token straight into the manager's field, with no callback
                    // invoked.
                    manager.tokenInfo = creds;
                }
            }
            else {
                // Expired credentials mark a request as pending; the same flag also makes the
                // branch below call delegate.initialize.
                pending.set(true);
            }
        }

        // Reached, for example, after destroy has cleared the session of an ODT-enabled instance;
        // it reports an error and returns without initializing the delegate.
        if (odtEnabled && odtSession == null) {
            Object[] args = {tag};
            AppLogger.warn(decrypt_string.decrypt(new int[]{16513, 164, 242, 161, 187, 161, 244, 239, 224, 227, 237,
                    228, 161, 245, 238, 161, 224, 244, 245, 233, 228, 239, 245, 232, 226, 224, 245, 228, 187, 161, 224,
                    244, 245, 233, 228, 239, 245, 232, 226, 224, 245, 238, 243, 161, 229, 228, 242, 245, 243, 238, 248,
                    228, 229}), args);
            notifyError(decrypt_string.decrypt(new int[]{38183, 114, 73, 70, 69, 75, 66, 7, 83, 72, 7, 70, 82, 83, 79,
                    66, 73, 83, 78, 68, 70, 83, 66, 29, 7, 70, 82, 83, 79, 66, 73, 83, 78, 68, 70, 83, 72, 85, 7, 67,
                    66, 84, 83, 85, 72, 94, 66, 67}));
            return;
        }
        // With autoStart or pending set, the delegate is initialized; otherwise an ODT-enabled
        // instance starts its session; with neither, nothing starts.
        if (autoStart || pending.get()) {
            ILogger logger = AppLogger.INSTANCE.logger;
            if (logger != null) {
                Object[] args = {tag};
                logger.i(decrypt_string.decrypt(new int[]{12013, 200, 158, 205, 215, 205, 154, 132, 129, 129, 205, 153,
                        159, 148, 205, 153, 130, 205, 140, 152, 153, 133, 136, 131, 153, 132, 142, 140, 153, 136, 205,
                        154, 132, 153, 133, 205, 164, 138, 131, 132, 153, 136, 205, 132, 139, 205, 137, 132, 137, 131,
                        202, 153, 205, 137, 130, 131, 136, 205, 148, 136, 153}), args);
            }
            delegate.initialize();
        } else if (odtEnabled){
            odtSession.start();
        }
    }

    /**
     * Method to retrieve the API key supplied by the authManager
     * @return API key as a String, or null
     */
    @Override
    public final String getApiKey() {
        // Returns a key only when the delegate is itself a decorator, so a plain manager as
        // delegate yields null.
        if (delegate instanceof AuthenticationDecorator) {
            return delegate.getApiKey();
        }
        return null;
    }

    /**
     * Method called to request the ODT property from the Ignite service for the current session
     */
    public final void requestOdtProperty() {
        IIgniteServiceAPI igniteApi = delegate.getIgniteServiceApi();
        String tag = decrypt_string.decrypt(new int[]{29335, 242, 229, 229, 248, 229, 200, 244, 248, 243, 242});
        String logTag = decrypt_string.decrypt(new int[]{63078, 41, 8, 3, 34, 50, 39, 19, 18, 14, 3, 8, 18, 15, 5, 7,
                18, 9, 20});
        if(igniteApi != null) {
            // The handler keeps the first API object it was given, and the call below uses
            // handler.service, not a freshly fetched API.
            if(requestHandler == null) requestHandler = new IgniteResponseHandler(igniteApi, this);
            // TextUtils.isEmpty treats both null and "" as empty; in either case an
            // invalid-session error is reported and no request is sent.
            if (TextUtils.isEmpty(delegate.getSessionId())) {
                EventReporter.report(EventType.ONE_DT_REQUEST_ERROR, tag, ErrorCode.IGNITE_SERVICE_INVALID_SESSION.getCode());
                Object[] args = {logTag};
                AppLogger.warn(decrypt_string.decrypt(new int[]{40380, 153, 207, 156, 134, 156, 207, 217, 206, 202,
                        213, 223, 217, 156, 207, 217, 207, 207, 213, 211, 210, 156, 213, 207, 156, 201, 210, 221, 202,
                        221, 213, 208, 221, 222, 208, 217}), args);
                return;
            }
            IgniteResponseHandler handler = requestHandler;
            String sessionId = delegate.getSessionId();
            try {
                // The session id travels in the request bundle and the extras bundle is sent
                // empty; the result goes to handler.listener rather than being returned here.
                Bundle request = new Bundle();
                request.putString(decrypt_string.decrypt(new int[]{56782, 173, 162, 167, 171, 160, 186, 154, 161, 165,
                        171, 160}), sessionId);
                IIgniteServiceAPI api = handler.service;
                Bundle extras = new Bundle();
                api.getProperty(decrypt_string.decrypt(new int[]{15387, 116, 117, 126, 127, 111, 114, 127}), request,
                        extras, handler.listener);
            } catch (RemoteException e) {
                EventReporter.report(EventType.ONE_DT_REQUEST_ERROR, e);
                Object[] args = {decrypt_string.decrypt(new int[]{51526, 9, 40, 35, 2, 18, 22, 52, 41, 54, 35, 52, 50,
                        63, 14, 39, 40, 34, 42, 35, 52}), e.toString()};
                AppLogger.warn(decrypt_string.decrypt(new int[]{43928, 189, 235, 184, 162, 184, 234, 253, 233, 237,
                        253, 235, 236, 184, 254, 249, 241, 244, 253, 252, 184, 162, 184, 189, 235}), args);
            }
        } else {
            // With no service API available, a warning is logged and an unavailable-service error
            // is reported; no handler is created.
            Object[] args = {logTag};
            AppLogger.warn(decrypt_string.decrypt(new int[]{55352, 29, 75, 24, 2, 24, 75, 93, 74, 78, 81, 91, 93, 24,
                    81, 75, 24, 77, 86, 89, 78, 89, 81, 84, 89, 90, 84, 93}), args);
            EventReporter.report(EventType.ONE_DT_REQUEST_ERROR, tag, ErrorCode.IGNITE_SERVICE_UNAVAILABLE.getCode());
        }
    }

    /**
     * Check if ODT requests are able to be processed on the device
     * @return true/false
     */
    @Override
    public final boolean isOdtSupported() {
        // Support is decided entirely by the delegate.
        return delegate.isOdtSupported();
    }
}
