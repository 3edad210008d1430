/*
 * Stand-in for the first of the two native libraries that com.brabedex.android.BrabeDexApp loads
 * (its name is hidden; this file is named after the token that the decrypt_string stand-in gives
 * for it). No Java code declares a native method of its own, so it holds no function; the real
 * library is not in the repository.
 */
#include <jni.h>
