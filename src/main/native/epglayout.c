/*
 * Stand-in for the portal's native page-data library (libepglayout), which can't be had. Written
 * from its callers: they hand it the text of a page (epgUrl/int/page/query, the same text that
 * Components.parse reads as {"data":{"views":[{"type","contentKey"}],"contentdata":{key:{...}}}})
 * and read its answer as a JSON array of Tangram cards (TabListFragment, EpgPageCallback,
 * RecComponent, DetailSeriesComponent, ApiDataCallback). It lays the page out as Tangram does
 * cards: one card a view, in the views' order, of the view's type, holding the fields of the
 * view's content; the engine drops cards of types it has no card for (the component views). A
 * view's style ({"style":{...}} beside its type) is its card's style, and the size in it (width,
 * height) is the size of each of the card's items that has no style of its own (a header keeps its own).
 * Text that is no page gives null, which the callers take as nothing to show. The JSON work is
 * done with the org.json classes of the JVM that loads it. Nothing is decoded. Built on this
 * machine by scripts/android-prepare.sh into target/native.
 */
#include <jni.h>

static jobject call_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jstring key) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
    return (*env)->CallObjectMethod(env, o, m, key);
}

/* Gives the item (a JSON object, or NULL) the view style's size when it has no style of its own. */
static void size_item(JNIEnv *env, jobject item, jobject style) {
    if (item == NULL) {
        return;
    }
    jclass objCls = (*env)->FindClass(env, "org/json/JSONObject");
    jmethodID has = (*env)->GetMethodID(env, objCls, "has", "(Ljava/lang/String;)Z");
    jmethodID opt = (*env)->GetMethodID(env, objCls, "opt", "(Ljava/lang/String;)Ljava/lang/Object;");
    jmethodID put = (*env)->GetMethodID(env, objCls, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    jstring styleKey = (*env)->NewStringUTF(env, "style");
    if (!(*env)->CallBooleanMethod(env, item, has, styleKey)) {
        jobject size = (*env)->NewObject(env, objCls, (*env)->GetMethodID(env, objCls, "<init>", "()V"));
        const char *keys[] = {"width", "height"};
        for (int k = 0; k < 2; k++) {
            jstring key = (*env)->NewStringUTF(env, keys[k]);
            if ((*env)->CallBooleanMethod(env, style, has, key)) {
                (*env)->CallObjectMethod(env, size, put, key, (*env)->CallObjectMethod(env, style, opt, key));
            }
            (*env)->DeleteLocalRef(env, key);
        }
        (*env)->CallObjectMethod(env, item, put, styleKey, size);
        (*env)->DeleteLocalRef(env, size);
    }
    (*env)->DeleteLocalRef(env, styleKey);
    (*env)->DeleteLocalRef(env, objCls);
}

static jstring layout(JNIEnv *env, jstring source) {
    if (source == NULL) {
        return NULL;
    }
    jclass objCls = (*env)->FindClass(env, "org/json/JSONObject");
    jclass arrCls = (*env)->FindClass(env, "org/json/JSONArray");
    jobject page = (*env)->NewObject(env, objCls, (*env)->GetMethodID(env, objCls, "<init>", "(Ljava/lang/String;)V"), source);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    const char *optObj = "(Ljava/lang/String;)Lorg/json/JSONObject;";
    jobject data = call_obj(env, page, "optJSONObject", optObj, (*env)->NewStringUTF(env, "data"));
    jobject views = data ? call_obj(env, data, "optJSONArray", "(Ljava/lang/String;)Lorg/json/JSONArray;", (*env)->NewStringUTF(env, "views")) : NULL;
    if (views == NULL) {
        return NULL;
    }
    jobject contents = call_obj(env, data, "optJSONObject", optObj, (*env)->NewStringUTF(env, "contentdata"));
    jmethodID arrInit = (*env)->GetMethodID(env, arrCls, "<init>", "()V");
    jmethodID objInit = (*env)->GetMethodID(env, objCls, "<init>", "(Ljava/lang/String;)V");
    jmethodID optObjAt = (*env)->GetMethodID(env, arrCls, "optJSONObject", "(I)Lorg/json/JSONObject;");
    jmethodID length = (*env)->GetMethodID(env, arrCls, "length", "()I");
    jmethodID put = (*env)->GetMethodID(env, arrCls, "put", "(Ljava/lang/Object;)Lorg/json/JSONArray;");
    jmethodID optString = (*env)->GetMethodID(env, objCls, "optString", "(Ljava/lang/String;)Ljava/lang/String;");
    jmethodID putKey = (*env)->GetMethodID(env, objCls, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    jmethodID toString = (*env)->GetMethodID(env, objCls, "toString", "()Ljava/lang/String;");
    jmethodID optObjKey = (*env)->GetMethodID(env, objCls, "optJSONObject", optObj);
    jstring typeKey = (*env)->NewStringUTF(env, "type");
    jstring contentKey = (*env)->NewStringUTF(env, "contentKey");
    jstring styleKey = (*env)->NewStringUTF(env, "style");
    jstring itemsKey = (*env)->NewStringUTF(env, "items");
    jmethodID optArrKey = (*env)->GetMethodID(env, objCls, "optJSONArray", "(Ljava/lang/String;)Lorg/json/JSONArray;");
    jobject cards = (*env)->NewObject(env, arrCls, arrInit);
    jint n = (*env)->CallIntMethod(env, views, length);
    for (jint i = 0; i < n; i++) {
        jobject view = (*env)->CallObjectMethod(env, views, optObjAt, i);
        if (view == NULL) {
            continue;
        }
        jstring type = (*env)->CallObjectMethod(env, view, optString, typeKey);
        jstring key = (*env)->CallObjectMethod(env, view, optString, contentKey);
        jobject content = contents ? (*env)->CallObjectMethod(env, contents, optObjKey, key) : NULL;
        /* A copy of the content, so the page's own objects are left as they are. */
        jobject card = (*env)->NewObject(env, objCls, objInit,
                content ? (*env)->CallObjectMethod(env, content, toString) : (*env)->NewStringUTF(env, "{}"));
        (*env)->CallObjectMethod(env, card, putKey, typeKey, type);
        jobject style = (*env)->CallObjectMethod(env, view, optObjKey, styleKey);
        if (style != NULL) {
            (*env)->CallObjectMethod(env, card, putKey, styleKey, style);
            jobject items = (*env)->CallObjectMethod(env, card, optArrKey, itemsKey);
            jint m = items ? (*env)->CallIntMethod(env, items, length) : 0;
            for (jint j = 0; j < m; j++) {
                jobject item = (*env)->CallObjectMethod(env, items, optObjAt, j);
                size_item(env, item, style);
                (*env)->DeleteLocalRef(env, item);
            }
            (*env)->DeleteLocalRef(env, items);
            (*env)->DeleteLocalRef(env, style);
        }
        (*env)->CallObjectMethod(env, cards, put, card);
        (*env)->DeleteLocalRef(env, view);
        (*env)->DeleteLocalRef(env, type);
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, content);
        (*env)->DeleteLocalRef(env, card);
    }
    return (*env)->CallObjectMethod(env, cards, (*env)->GetMethodID(env, arrCls, "toString", "()Ljava/lang/String;"));
}

JNIEXPORT jstring JNICALL
Java_cn_evvidor_core_common_jni_JNIInterface_parseApiData(JNIEnv *env, jobject thiz, jstring source, jint dataid) {
    (void) thiz;
    (void) dataid;
    return layout(env, source);
}

JNIEXPORT jstring JNICALL
Java_cn_evvidor_core_common_jni_JNIInterface_parseApiData2(JNIEnv *env, jobject thiz, jint mode, jstring source, jint dataid) {
    (void) thiz;
    (void) mode;
    (void) dataid;
    return layout(env, source);
}
