/*
 * Single-method callback with no arguments and no result, run through execute.
 */
package com.soldevel.ad;

public interface SimpleCallback {

    void execute();
}
