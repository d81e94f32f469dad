/*
 * Stand-in for the portal's native page-data library (libepglayout), which can't be had: the
 * stand-in backend serves the page data as plain JSON, so both entry points of
 * cn.evvidor.core.common.jni.JNIInterface hand the text they get back unchanged. Nothing is
 * decoded. Built on this machine by scripts/android-prepare.sh into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_cn_evvidor_core_common_jni_JNIInterface_parseApiData(JNIEnv *env, jobject thiz, jstring source, jint dataid) {
    (void) env;
    (void) thiz;
    (void) dataid;
    return source;
}

JNIEXPORT jstring JNICALL
Java_cn_evvidor_core_common_jni_JNIInterface_parseApiData2(JNIEnv *env, jobject thiz, jint mode, jstring source, jint dataid) {
    (void) env;
    (void) thiz;
    (void) mode;
    (void) dataid;
    return source;
}
