/*
 * Steps through an ordered list of OkHttp ConnectionSpec objects across TLS connection attempts.
 * configureSecureSocket picks the first spec, from nextSpecIndex on, that the socket supports,
 * applies it and moves the index past it. That way a retry starts with the next spec in the list.
 * connectionFailed then uses the exception type to decide whether one more attempt with a later
 * spec is worthwhile. configureSecureSocket must run first, because it sets isFallbackPossible,
 * and connectionFailed sets isFallback, which the next configureSecureSocket passes to apply.
 */
package com.bytedance.sdk.component.network.connection.route;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * 管理 {@linkplain ConnectionSpec connection configurations} 设置给 {@code SSLSocket}
 */
public final class ConnectionSpecSelector {
    private final List<ConnectionSpec> connectionSpecs;
    /**
     * Index of the first spec not yet tried; it only moves forward.
     */
    private int nextSpecIndex = 0;
    /**
     * Set by connectionFailed and never reset, so every attempt after the first failure is applied
     * as a fallback.
     */
    private boolean isFallback;
    private boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    private boolean hasCompatibleSpec(SSLSocket sslSocket) {
        for (int i = nextSpecIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        // Example: specs [A, B, C] with a socket supporting A and C; the first call picks A and
        // sets the index to 1, and a retry skips B, picks C and sets it to 3.
        for (int i = nextSpecIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                nextSpecIndex = i + 1;
                break;
            }
        }

        // The exception text includes the fallback flag, the spec list and the socket's enabled
        // protocols to show why nothing matched.
        if (tlsConfiguration == null) {
            // This may be the first time a connection has been attempted and the socket does not support
            // any the required protocols, or it may be a retry (but this socket supports fewer
            // protocols than was suggested by a prior socket).
            throw new UnknownServiceException(decrypt_string.decrypt(new int[]{18906, 143, 180, 187, 184, 182, 191, 250, 174, 181, 250, 188, 179, 180, 190, 250, 187, 185, 185, 191,
                    170, 174, 187, 184, 182, 191, 250, 170, 168, 181, 174, 181, 185, 181, 182, 169, 244, 250, 179, 169, 156, 187, 182, 182,
                    184, 187, 185, 177, 231})
                    + isFallback + decrypt_string.decrypt(new int[]{13279, 243, 255, 178, 176, 187, 186, 172, 226}) + connectionSpecs
                    + decrypt_string.decrypt(new int[]{54431, 179, 191, 236, 234, 239, 239, 240, 237, 235, 250, 251, 191, 239, 237, 240, 235, 240, 252, 240, 243, 236, 162})
                    + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Looks ahead from the new index; in the example, after picking A it finds C and is true,
        // and after picking C it is false.
        isFallbackPossible = hasCompatibleSpec(sslSocket);

        // The spec configures the socket's TLS versions and cipher suites, and the flag marks
        // whether this attempt is a retry.
        Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }

    /**
     * Returns true only when a later compatible spec exists and the error is a TLS handshake or
     * protocol failure that was not caused by a certificate problem. Protocol, interruption and
     * peer-verification errors never retry.
     */
    public boolean connectionFailed(IOException e) {
        isFallback = true;
        if (!isFallbackPossible) {
            return false;
        }
        if (e instanceof ProtocolException) {
            return false;
        }
        if (e instanceof InterruptedIOException) {
            return false;
        }
        if (e instanceof SSLHandshakeException) {
            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
    }
}
