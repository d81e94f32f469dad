/*
 * Stand-in for the contact store of the media relay library libpkcpsrv (PenetrateUtil's
 * p2pImRecordContacts, p2pImRecordIncreContacts and p2pImGetContacts), which can't be had here.
 * It keeps the contacts of the recorded answers ({"list":[{...,"uid":..,"corpid":..},...]}) in
 * memory: a full record replaces the contacts of the companies it names, an increment replaces or
 * adds each contact by company and uid, and a read answers {"list":[...]} with the contacts of a
 * company (of all for corp id 0).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *corp, *uid, *json; } contact;

static contact *store;
static int count, cap;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The end of the JSON value that starts at p (an object, array, string or plain token). */
static const char *value_end(const char *p) {
    int depth = 0, in_str = 0;
    for (; *p; p++) {
        if (in_str) {
            if (*p == '\\' && p[1]) p++;
            else if (*p == '"') { in_str = 0; if (!depth) return p + 1; }
        } else if (*p == '"') in_str = 1;
        else if (*p == '{' || *p == '[') depth++;
        else if (*p == '}' || *p == ']') { if (--depth <= 0) return depth < 0 ? p : p + 1; }
        else if (!depth && *p == ',') return p;
    }
    return p;
}

/* The text of a top-level field of the object [o, e), without quotes; "" when it is missing. */
static char *field(const char *o, const char *e, const char *name) {
    size_t n = strlen(name);
    const char *p = o + 1;
    while (p < e) {
        while (p < e && strchr(" \t\r\n,", *p)) p++;
        if (p >= e || *p != '"') break;
        const char *k = p + 1, *ke = value_end(p) - 1;
        p = ke + 1;
        while (p < e && strchr(" \t\r\n:", *p)) p++;
        const char *v = p, *ve = value_end(p);
        p = ve;
        if ((size_t) (ke - k) == n && !strncmp(k, name, n)) {
            if (*v == '"') { v++; ve--; }
            while (ve > v && strchr(" \t\r\n}", ve[-1])) ve--;
            return strndup(v, ve - v);
        }
    }
    return strdup("");
}

static void record(JNIEnv *env, jstring answer, int full) {
    if (!answer) return;
    const char *s = (*env)->GetStringUTFChars(env, answer, NULL);
    const char *p = strstr(s, "\"list\"");
    p = p ? strchr(p, '[') : NULL;
    pthread_mutex_lock(&lock);
    int old = count;
    while (p && *p && *p != ']') {
        p++;
        while (*p && strchr(" \t\r\n,", *p)) p++;
        if (*p != '{') break;
        const char *e = value_end(p);
        if (count == cap) store = realloc(store, (cap = cap * 2 + 16) * sizeof(contact));
        store[count++] = (contact) { field(p, e, "corpid"), field(p, e, "uid"), strndup(p, e - p) };
        p = e;
        while (*p && strchr(" \t\r\n", *p)) p++;
    }
    /* the old contacts that the new ones replace go, the rest keep their order */
    int w = 0;
    for (int i = 0; i < count; i++) {
        int replaced = 0;
        for (int j = old; i < old && j < count && !replaced; j++) {
            replaced = !strcmp(store[i].corp, store[j].corp) && (full || !strcmp(store[i].uid, store[j].uid));
        }
        if (replaced) { free(store[i].corp); free(store[i].uid); free(store[i].json); }
        else store[w++] = store[i];
    }
    count = w;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, answer, s);
}

int standin_record_contacts(JNIEnv *env, jstring answer, int full) {
    record(env, answer, full);
    return 0;
}

jstring standin_get_contacts(JNIEnv *env, jlong corpid) {
    char corp[32];
    snprintf(corp, sizeof corp, "%lld", (long long) corpid);
    pthread_mutex_lock(&lock);
    size_t len = 16;
    for (int i = 0; i < count; i++) len += strlen(store[i].json) + 1;
    char *out = malloc(len), *w = out;
    w += sprintf(w, "{\"list\":[");
    for (int i = 0; i < count; i++) {
        if (corpid && strcmp(store[i].corp, corp)) continue;
        w += sprintf(w, "%s%s", w[-1] == '[' ? "" : ",", store[i].json);
    }
    strcpy(w, "]}");
    pthread_mutex_unlock(&lock);
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}
