/*
 * Stand-in for the game's native library that BaseApp loads (its name is hidden; this file is
 * named after the token that the decrypt_string stand-in gives for it). It holds the JNI
 * functions that com.brabedex.android.Helper declares, as no-ops; the real library is not in
 * the repository.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_brabedex_android_Helper_onCompleted(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_brabedex_android_Helper_onShield(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_brabedex_android_Helper_onShield2(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_brabedex_android_Helper_onAdFailed(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_brabedex_android_Helper_setApp(JNIEnv *env, jclass cls, jobject context) {}
