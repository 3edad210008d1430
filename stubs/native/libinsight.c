/*
 * Stand-in for the crash monitor's native library that com.ralnevan.insight.nativecrash.NativeImpl
 * loads (the real library is not in the repository). The descriptor and lock functions do their
 * work with plain POSIX calls; the native crash handler and its dumps are not rebuilt: the dump
 * functions are no-ops (startDump writes nothing, so no dump is ever pending, and setEnabled has
 * nothing to switch) and no native crash is ever recorded.
 */
#include <jni.h>
#include <fcntl.h>
#include <string.h>
#include <sys/file.h>
#include <unistd.h>

static void write_text(JNIEnv *env, jint fd, jstring text) {
    if (fd <= 0 || text == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    if (chars == NULL) return;
    size_t len = strlen(chars), done = 0;
    while (done < len) {
        ssize_t n = write(fd, chars + done, len - done);
        if (n <= 0) break;
        done += (size_t) n;
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static int open_path(JNIEnv *env, jstring path, int flags) {
    if (path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return -1;
    int fd = open(p, flags, 0600);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_h(JNIEnv *env, jclass cls, jstring path) {
    return open_path(env, path, O_WRONLY | O_APPEND | O_CREAT);
}

JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_a__ILjava_lang_String_2(JNIEnv *env, jclass cls, jint fd, jstring text) {
    write_text(env, fd, text);
}

JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_writeString(JNIEnv *env, jclass cls, jint fd, jstring text) {
    write_text(env, fd, text);
}

JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_b(JNIEnv *env, jclass cls, jint fd) {
    if (fd > 0) {
        fsync(fd);
        close(fd);
    }
}

JNIEXPORT jint JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_c(JNIEnv *env, jclass cls, jstring path) {
    int fd = open_path(env, path, O_RDWR | O_CREAT);
    if (fd < 0) return -1;
    if (flock(fd, LOCK_EX | LOCK_NB) != 0) {
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_a__I(JNIEnv *env, jclass cls, jint fd) {
    if (fd > 0) {
        flock(fd, LOCK_UN);
        close(fd);
    }
}

JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_a__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring path, jstring lines, jstring level) {}
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_d(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_e(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_f(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_g(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT jboolean JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_hasNativeCrash(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_onUploadFinished(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_getNativeStatus(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_setEnabled(JNIEnv *env, jclass cls, jboolean enabled) {}
JNIEXPORT void JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_startDump(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT jboolean JNICALL Java_com_ralnevan_insight_nativecrash_NativeImpl_hasPendingDump(JNIEnv *env, jclass cls) { return JNI_FALSE; }
