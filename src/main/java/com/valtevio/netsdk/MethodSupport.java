/*
 * Declares one check that answers whether a named method is supported.
 */
package com.valtevio.netsdk;

public interface MethodSupport {
    boolean isSupportMethod(String p0);
}
