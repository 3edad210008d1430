package com.efs.sdk.net.transport;

/**
 * The headers of a buffered response (NetResponseBuffer.headers); nothing in the monitor reads
 * them yet.
 */
public final class NetResponseHeaders {
}
