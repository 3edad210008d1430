/*
 * Stand-in for the crash SDK's native library (com.uc.crashsdk.JNIBridge; the library is not in
 * the repository, and its name here is the one CrashSdk loads). It catches no native crash: it
 * keeps each value set under its key (get returns it as text), writes the state file, opens,
 * locks and closes files, and prints native log lines to stderr. Commands do nothing and give 0.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <unistd.h>

#define KEYS 256
static char *values[KEYS];
static int foreground;

#define JNI(name) Java_com_uc_crashsdk_JNIBridge_##name

JNIEXPORT void JNICALL JNI(nativeSet)(JNIEnv *env, jclass cls, jint key, jlong value, jstring str, jobjectArray extra) {
    if (key < 0 || key >= KEYS) return;
    char buf[32];
    const char *text = buf;
    if (str != NULL) text = (*env)->GetStringUTFChars(env, str, NULL);
    else snprintf(buf, sizeof buf, "%lld", (long long) value);
    free(values[key]);
    values[key] = strdup(text);
    if (str != NULL) (*env)->ReleaseStringUTFChars(env, str, text);
}

JNIEXPORT jstring JNICALL JNI(get)(JNIEnv *env, jclass cls, jint key) {
    if (key < 0 || key >= KEYS || values[key] == NULL) return NULL;
    return (*env)->NewStringUTF(env, values[key]);
}

JNIEXPORT jlong JNICALL JNI(nativeCmd)(JNIEnv *env, jclass cls, jint command, jlong value, jstring str, jobjectArray extra) {
    return 0;
}

JNIEXPORT void JNICALL JNI(nativeSetForeground)(JNIEnv *env, jclass cls, jboolean fg) {
    foreground = fg;
}

JNIEXPORT jboolean JNICALL JNI(nativeChangeState)(JNIEnv *env, jclass cls, jstring path, jstring value, jboolean recreate) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    int fd = open(p, O_WRONLY | O_CREAT | (recreate ? O_TRUNC : 0), 0600);
    jboolean ok = fd >= 0 && pwrite(fd, v, strlen(v), 0) == (ssize_t) strlen(v);
    if (fd >= 0) close(fd);
    (*env)->ReleaseStringUTFChars(env, value, v);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok;
}

JNIEXPORT jint JNICALL JNI(nativeOpenFile)(JNIEnv *env, jclass cls, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(p, O_RDWR | O_CREAT, 0600);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return fd;
}

JNIEXPORT jboolean JNICALL JNI(nativeLockFile)(JNIEnv *env, jclass cls, jint fd, jboolean lock) {
    return flock(fd, lock ? LOCK_EX : LOCK_UN) == 0;
}

JNIEXPORT void JNICALL JNI(nativeCloseFile)(JNIEnv *env, jclass cls, jint fd) {
    close(fd);
}

JNIEXPORT void JNICALL JNI(nativeLog)(JNIEnv *env, jclass cls, jint priority, jstring tag, jstring msg) {
    const char *t = (*env)->GetStringUTFChars(env, tag, NULL);
    const char *m = (*env)->GetStringUTFChars(env, msg, NULL);
    fprintf(stderr, "%d/%s: %s\n", priority, t, m);
    (*env)->ReleaseStringUTFChars(env, msg, m);
    (*env)->ReleaseStringUTFChars(env, tag, t);
}
