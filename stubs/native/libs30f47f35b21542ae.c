/*
 * Stand-in for the second of the two native libraries that com.brabedex.android.BrabeDexApp loads
 * (its name is hidden; this file is named after the token that the decrypt_string stand-in gives
 * for it). BrabeDexApp calls Helper.init, whose thread calls the native setApp, only after both
 * are loaded; this one holds Helper's JNI functions, the same no-ops as BaseApp's library.
 */
#include "libs21773f5dd8ecb7d6.c"
