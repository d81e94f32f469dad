/*
 * Stand-in for the opus codec library that OpusCodec (com.beldelin.kkzhaoC.opus) loads as
 * "opus", which can't be had here: the same JNI entry points, handing the encoding and decoding
 * on to Debian's libopus.
 *
 * Encoding buffers PCM (16-bit little-endian) until one 60 ms frame at the output rate is there,
 * then writes an 8-byte frame prefix (the packet length as a 32-bit little-endian int, then 4
 * zero bytes) and the opus packet; a call that completes no frame returns 0. Decoding takes one
 * packet and returns the PCM byte count. The file head is 32 bytes: "KKOPUSHD", channels and
 * sample rate (32-bit), duration in ms and creation time (64-bit), all little-endian.
 */
#include <jni.h>
#include <opus/opus.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEAD_LEN 32
#define FRAME_PREFIX 8
#define FRAME_MS 60

typedef struct {
    OpusEncoder *enc;
    OpusDecoder *dec;
    int rate;
    int channels;
    int frame_samples;
    int frame_bytes;
    unsigned char *pcm;
    int pcm_len;
    int pcm_cap;
    int inputbytes;
    int outputbytes;
    int framenum;
    int64_t duration;
    int64_t createtime;
    int error;
} Ctx;

static int last_error = 0;

static void put32(unsigned char *p, uint32_t v) {
    for (int i = 0; i < 4; i++) p[i] = (unsigned char) (v >> (8 * i));
}

static void put64(unsigned char *p, uint64_t v) {
    for (int i = 0; i < 8; i++) p[i] = (unsigned char) (v >> (8 * i));
}

static uint32_t get32(const unsigned char *p) {
    uint32_t v = 0;
    for (int i = 0; i < 4; i++) v |= (uint32_t) p[i] << (8 * i);
    return v;
}

static uint64_t get64(const unsigned char *p) {
    uint64_t v = 0;
    for (int i = 0; i < 8; i++) v |= (uint64_t) p[i] << (8 * i);
    return v;
}

static Ctx *new_ctx(int rate, int channels) {
    Ctx *c = calloc(1, sizeof(Ctx));
    if (!c) return NULL;
    c->rate = rate;
    c->channels = channels;
    c->frame_samples = rate * FRAME_MS / 1000;
    c->frame_bytes = c->frame_samples * 2 * channels;
    return c;
}

static void free_ctx(Ctx *c) {
    if (!c) return;
    if (c->enc) opus_encoder_destroy(c->enc);
    if (c->dec) opus_decoder_destroy(c->dec);
    free(c->pcm);
    free(c);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_beldelin_kkzhaoC_opus_OpusCodec_##name

FN(jlong, decInitOpus)(JNIEnv *env, jobject self, jint rate, jint channels) {
    int err = 0;
    Ctx *c = new_ctx(rate, channels);
    if (!c) return 0;
    c->dec = opus_decoder_create(rate, channels, &err);
    if (err != OPUS_OK) {
        last_error = err;
        free_ctx(c);
        return 0;
    }
    return (jlong) (intptr_t) c;
}

FN(jint, decodeClean)(JNIEnv *env, jobject self, jlong vctx) {
    free_ctx((Ctx *) (intptr_t) vctx);
    return 0;
}

FN(jint, dec)(JNIEnv *env, jobject self, jlong vctx, jbyteArray src, jint srcOffset, jint srcLength,
              jbyteArray dst, jint dstOffset, jint dstLength) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    if (!c || !c->dec || srcLength <= 0) return 0;
    int max_samples = dstLength / (2 * c->channels);
    if (max_samples <= 0) return 0;
    unsigned char *in = malloc(srcLength);
    opus_int16 *out = malloc(sizeof(opus_int16) * max_samples * c->channels);
    (*env)->GetByteArrayRegion(env, src, srcOffset, srcLength, (jbyte *) in);
    int n = opus_decode(c->dec, in, srcLength, out, max_samples, 0);
    int bytes = 0;
    if (n < 0) {
        c->error = last_error = n;
    } else {
        bytes = n * 2 * c->channels;
        unsigned char *le = malloc(bytes);
        for (int i = 0; i < n * c->channels; i++) {
            le[2 * i] = (unsigned char) (out[i] & 0xff);
            le[2 * i + 1] = (unsigned char) ((out[i] >> 8) & 0xff);
        }
        (*env)->SetByteArrayRegion(env, dst, dstOffset, bytes, (jbyte *) le);
        free(le);
        c->framenum++;
        c->outputbytes += bytes;
    }
    free(in);
    free(out);
    return bytes;
}

FN(jlong, encodeInitOpus)(JNIEnv *env, jobject self, jint inSampleRate, jint inChannels, jint outSampleRate,
                          jint outChannels, jint samplesPerFrame, jint complexity) {
    int err = 0;
    /* The input is taken as it comes at the output rate and channel count. */
    Ctx *c = new_ctx(outSampleRate, outChannels);
    if (!c) return 0;
    c->enc = opus_encoder_create(outSampleRate, outChannels, OPUS_APPLICATION_VOIP, &err);
    if (err != OPUS_OK) {
        last_error = err;
        free_ctx(c);
        return 0;
    }
    if (complexity >= 0 && complexity <= 10) opus_encoder_ctl(c->enc, OPUS_SET_COMPLEXITY(complexity));
    return (jlong) (intptr_t) c;
}

FN(jint, encodeClean)(JNIEnv *env, jobject self, jlong vctx) {
    free_ctx((Ctx *) (intptr_t) vctx);
    return 0;
}

FN(jint, enc)(JNIEnv *env, jobject self, jlong vctx, jbyteArray src, jint srcOffset, jint srcLength, jint process,
              jbyteArray dst, jint dstOffset, jint dstLength) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    if (!c || !c->enc || srcLength < 0 || dstLength <= FRAME_PREFIX) return 0;
    if (c->pcm_len + srcLength > c->pcm_cap) {
        int cap = c->pcm_len + srcLength + c->frame_bytes;
        unsigned char *p = realloc(c->pcm, cap);
        if (!p) return 0;
        c->pcm = p;
        c->pcm_cap = cap;
    }
    (*env)->GetByteArrayRegion(env, src, srcOffset, srcLength, (jbyte *) (c->pcm + c->pcm_len));
    c->pcm_len += srcLength;
    c->inputbytes += srcLength;
    if (c->pcm_len < c->frame_bytes) return 0;

    int count = c->frame_samples * c->channels;
    opus_int16 *frame = malloc(sizeof(opus_int16) * count);
    for (int i = 0; i < count; i++) {
        frame[i] = (opus_int16) (c->pcm[2 * i] | (c->pcm[2 * i + 1] << 8));
    }
    int room = dstLength - FRAME_PREFIX;
    unsigned char *out = malloc(room);
    int n = opus_encode(c->enc, frame, c->frame_samples, out, room);
    free(frame);
    memmove(c->pcm, c->pcm + c->frame_bytes, c->pcm_len - c->frame_bytes);
    c->pcm_len -= c->frame_bytes;
    if (n < 0) {
        c->error = last_error = n;
        free(out);
        return 0;
    }
    unsigned char prefix[FRAME_PREFIX] = {0};
    put32(prefix, (uint32_t) n);
    (*env)->SetByteArrayRegion(env, dst, dstOffset, FRAME_PREFIX, (jbyte *) prefix);
    (*env)->SetByteArrayRegion(env, dst, dstOffset + FRAME_PREFIX, n, (jbyte *) out);
    free(out);
    c->framenum++;
    c->duration += FRAME_MS;
    c->outputbytes += n + FRAME_PREFIX;
    return n + FRAME_PREFIX;
}

FN(jint, readFrameLen)(JNIEnv *env, jobject self, jlong vctx, jbyteArray src, jint srcOffset) {
    unsigned char p[4];
    if ((*env)->GetArrayLength(env, src) < srcOffset + 4) return -1;
    (*env)->GetByteArrayRegion(env, src, srcOffset, 4, (jbyte *) p);
    return (jint) get32(p);
}

FN(jint, Getinputbytes)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? c->inputbytes : 0;
}

FN(jint, Gtoutputbytes)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? c->outputbytes : 0;
}

FN(jint, GetOpusAudioLen)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? (jint) c->duration : 0;
}

FN(jint, GetAudioCreationTerminal)(JNIEnv *env, jobject self, jlong vctx) {
    return 1;
}

FN(jlong, GetAudioCreationTime)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? c->createtime : 0;
}

FN(jint, GetAudioOpusFrameSize)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? c->frame_samples : 0;
}

FN(jint, Getduration)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? (jint) c->duration : 0;
}

FN(jint, Getframenum)(JNIEnv *env, jobject self, jlong vctx) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    return c ? c->framenum : 0;
}

FN(jint, geterror)(JNIEnv *env, jobject self) {
    return last_error;
}

FN(jint, Getheadlen)(JNIEnv *env, jobject self) {
    return HEAD_LEN;
}

FN(jint, Buildhead)(JNIEnv *env, jobject self, jlong vctx, jbyteArray header, jint lastLenIndex, jint channelNum,
                    jlong allTotalTime, jlong checkTime) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    if ((*env)->GetArrayLength(env, header) < lastLenIndex + HEAD_LEN) return -1;
    unsigned char h[HEAD_LEN];
    memcpy(h, "KKOPUSHD", 8);
    put32(h + 8, (uint32_t) channelNum);
    put32(h + 12, (uint32_t) (c ? c->rate : 16000));
    put64(h + 16, (uint64_t) allTotalTime);
    put64(h + 24, (uint64_t) checkTime);
    (*env)->SetByteArrayRegion(env, header, lastLenIndex, HEAD_LEN, (jbyte *) h);
    return HEAD_LEN;
}

FN(jint, GetAudioHead)(JNIEnv *env, jobject self, jlong vctx, jbyteArray header, jint lastLenIndex) {
    Ctx *c = (Ctx *) (intptr_t) vctx;
    if ((*env)->GetArrayLength(env, header) < lastLenIndex + HEAD_LEN) return -1;
    unsigned char h[HEAD_LEN];
    (*env)->GetByteArrayRegion(env, header, lastLenIndex, HEAD_LEN, (jbyte *) h);
    if (memcmp(h, "KKOPUSHD", 8) != 0) return -1;
    if (c) {
        c->duration = (int64_t) get64(h + 16);
        c->createtime = (int64_t) get64(h + 24);
    }
    return HEAD_LEN;
}
