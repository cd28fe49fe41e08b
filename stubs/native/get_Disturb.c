/*
 * Stand-in for the native library get_Disturb (libget_Disturb.so), whose real code is not
 * available. It serves the native methods of com.welnelix.algosdk.AIAlgo, UMSAlgoCE and
 * DisturbValue with plain rules computed from their inputs:
 *
 *  - sleep staging from the EEG spectrum of a 30 s epoch (band power shares) and movement,
 *    stages as the app uses them: 2 deep, 3 light, 4 wake, 5 REM (-1 none);
 *  - fall-asleep point: share of the 10 consecutive sleep epochs (5 min) that mark sleep onset,
 *    0.0 to 1.0, and 1.0 from then on;
 *  - signal detection of a raw EEG window: 0 good, 1 flat, 2 clipped, 3 high-frequency noise;
 *  - wear check from pressure readings (PressDevice state codes);
 *  - snore, sleep-talk and noise detection from 100 ms frame levels and zero-crossing rates;
 *  - phone movement level from the spread of the vibration signal.
 *
 * Work areas (the byte[] ws the Java code holds, clones and passes back) are owned here. Each is
 * plain data with no pointers: it starts with a header holding a four-letter tag, a version and
 * its own size, so a copy works like the original and a wrong or short array is refused with
 * IllegalArgumentException. Methods declared void change the Java array in place; methods that
 * return byte[] return an updated copy. The "free" methods only check the area: nothing is held
 * outside the array.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define WS_VERSION 1

#define STAGE_NONE (-1)
#define STAGE_DEEP 2
#define STAGE_LIGHT 3
#define STAGE_WAKE 4
#define STAGE_REM 5

#define SIGNAL_GOOD 0
#define SIGNAL_FLAT 1
#define SIGNAL_CLIPPED 2
#define SIGNAL_NOISY 3

/* PressDevice state codes */
#define WEAR_STATE_FALL 0
#define WEAR_STATE_CHANGE 5
#define WEAR_STATE_WEAR 10

#define EPOCH_CAPACITY 2880 /* 24 h of 30 s epochs */
#define FFT_BINS_PER_SECOND 128 /* 1 Hz bins: 256 samples at 256 Hz, first half */
#define ONSET_EPOCHS 10 /* 5 min of sleep marks the fall-asleep point */
#define BAND_COUNT 5

typedef struct {
    char tag[4];
    int32_t version;
    int32_t size;
} WsHeader;

/* ---------- feature work area (AIAlgo, UMSAlgoCE) ---------- */

typedef struct {
    int8_t stage;
    int8_t signal;
    int16_t reserved;
    float band[BAND_COUNT]; /* delta 1-3 Hz, theta 4-7, alpha 8-12, beta 13-29, high 30-45 */
    float amplitude; /* standard deviation of the raw samples */
} FeatureEpoch;

typedef struct {
    WsHeader header;
    int32_t capacity;
    int32_t count; /* epochs seen since the last reset */
    int32_t stored; /* epochs kept (at most capacity) */
    int32_t lastStage;
    int32_t sleepRun; /* consecutive sleep epochs */
    int32_t asleep; /* 1 once the fall-asleep point is reached */
    int32_t asleepEpoch;
    float fallPoint;
    FeatureEpoch epochs[EPOCH_CAPACITY];
} FeatureWs;

/* ---------- wear work area (UMSAlgoCE) ---------- */

typedef struct {
    WsHeader header;
    int32_t count;
    float baseline; /* first pressure reading: the unworn level */
    int32_t lastState;
} WearWs;

/* ---------- snore work area (DisturbValue) ---------- */

typedef struct {
    WsHeader header;
    int32_t calls;
    int32_t sampleRate;
    int32_t typicalSnoreFlag;
    int32_t snoreShowFlag;
    int32_t snoreCount;
    float maxDb;
    float snoreStart; /* seconds from the start of the batch */
    float snoreEnd;
    int32_t burstLoudNoiseFlag;
    float bgNoiseDb;
    float noiseMaxDb;
    int32_t typicalDreamFlag;
    float dreamStart;
    float dreamEnd;
} SnoreWs;

/* ---------- sleep profile (DisturbValue "new" staging) ---------- */

typedef struct {
    int8_t stage; /* from the epoch alone */
    int8_t finalStage; /* after newSleepStageAlgorithm */
    int8_t noise; /* signal detection code of the epoch */
    int8_t phoneMove;
    float band[BAND_COUNT];
    float amplitude;
    int32_t moveSum;
    int32_t positionChanges;
} SleepEpoch;

typedef struct {
    WsHeader header;
    int32_t capacity;
    int32_t count;
    int32_t stored;
    int32_t staged; /* epochs with a final stage */
    int32_t lastTimestamp;
    SleepEpoch epochs[EPOCH_CAPACITY];
} SleepWs;

/* ---------- phone movement work area (DisturbValue) ---------- */

typedef struct {
    WsHeader header;
    int32_t calls;
    int32_t level; /* 0 still, 1 small, 2 large movement in the latest batch */
    float vibrationSpread;
    float audioLevel;
} PhoneMoveWs;

static const char TAG_AI[4] = {'A', 'I', 'W', 'S'};
static const char TAG_CE[4] = {'C', 'E', 'W', 'S'};
static const char TAG_WEAR[4] = {'W', 'R', 'W', 'S'};
static const char TAG_SNORE[4] = {'S', 'N', 'W', 'S'};
static const char TAG_SLEEP[4] = {'S', 'L', 'W', 'S'};
static const char TAG_MOVE[4] = {'P', 'M', 'W', 'S'};

/* ================================ helpers ================================ */

static void throw_named(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}

static void init_header(void *ws, const char tag[4], int32_t size) {
    WsHeader *h = (WsHeader *) ws;
    memcpy(h->tag, tag, 4);
    h->version = WS_VERSION;
    h->size = size;
}

/* Makes a new Java byte[] of len bytes (at least the structure size) holding a fresh area. */
static jbyteArray new_ws(JNIEnv *env, const char tag[4], size_t structSize, jint len) {
    if (len < 0 || (size_t) len < structSize) {
        if (len >= 0) {
            char msg[128];
            snprintf(msg, sizeof msg, "work area needs %zu bytes, got %d", structSize, (int) len);
            throw_named(env, "java/lang/IllegalArgumentException", msg);
            return NULL;
        }
        len = (jint) structSize;
    }
    void *ws = calloc(1, (size_t) len);
    if (ws == NULL) {
        throw_named(env, "java/lang/OutOfMemoryError", "work area");
        return NULL;
    }
    init_header(ws, tag, len);
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) ws);
    }
    free(ws);
    return out;
}

/*
 * Copies a Java work area into aligned native memory after checking its header. Returns NULL
 * (with IllegalArgumentException pending) when the array is not a work area of this kind.
 */
static void *load_ws(JNIEnv *env, jbyteArray array, jint len, const char tag[4], size_t structSize) {
    if (array == NULL) {
        throw_named(env, "java/lang/IllegalArgumentException", "work area is null");
        return NULL;
    }
    jsize real = (*env)->GetArrayLength(env, array);
    if (len > real) {
        len = real;
    }
    if (len < 0 || (size_t) len < structSize) {
        throw_named(env, "java/lang/IllegalArgumentException", "work area too short");
        return NULL;
    }
    void *ws = malloc((size_t) len);
    if (ws == NULL) {
        throw_named(env, "java/lang/OutOfMemoryError", "work area");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, array, 0, len, (jbyte *) ws);
    WsHeader *h = (WsHeader *) ws;
    if (memcmp(h->tag, tag, 4) != 0 || h->version != WS_VERSION || h->size > len || (size_t) h->size < structSize) {
        free(ws);
        char msg[96];
        snprintf(msg, sizeof msg, "not a %.4s work area", tag);
        throw_named(env, "java/lang/IllegalArgumentException", msg);
        return NULL;
    }
    return ws;
}

static void store_ws(JNIEnv *env, jbyteArray array, const void *ws) {
    const WsHeader *h = (const WsHeader *) ws;
    (*env)->SetByteArrayRegion(env, array, 0, h->size, (const jbyte *) ws);
}

static jbyteArray copy_ws(JNIEnv *env, const void *ws) {
    const WsHeader *h = (const WsHeader *) ws;
    jbyteArray out = (*env)->NewByteArray(env, h->size);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, h->size, (const jbyte *) ws);
    }
    return out;
}

static int clampi(int v, int lo, int hi) {
    return v < lo ? lo : (v > hi ? hi : v);
}

/* ============================ EEG features ============================ */

static double raw_std(const jint *raw, int len) {
    if (len <= 0) {
        return 0;
    }
    double mean = 0;
    for (int i = 0; i < len; i++) {
        mean += raw[i];
    }
    mean /= len;
    double var = 0;
    for (int i = 0; i < len; i++) {
        double d = raw[i] - mean;
        var += d * d;
    }
    return sqrt(var / len);
}

/*
 * Judges a raw EEG window: flat (no contact), clipped (many samples stuck at the window's
 * extremes) or dominated by high frequencies (mains or muscle noise, seen as the energy of the
 * first difference against the signal's own), else good.
 */
static int detect_signal(const jint *sig, int len) {
    if (sig == NULL || len < 2) {
        return SIGNAL_FLAT;
    }
    double sd = raw_std(sig, len);
    if (sd < 2.0) {
        return SIGNAL_FLAT;
    }
    jint mx = sig[0], mn = sig[0];
    for (int i = 1; i < len; i++) {
        if (sig[i] > mx) mx = sig[i];
        if (sig[i] < mn) mn = sig[i];
    }
    int atEdge = 0;
    for (int i = 0; i < len; i++) {
        if (sig[i] == mx || sig[i] == mn) {
            atEdge++;
        }
    }
    if (atEdge * 20 > len) {
        return SIGNAL_CLIPPED;
    }
    double mean = 0;
    for (int i = 0; i < len; i++) {
        mean += sig[i];
    }
    mean /= len;
    double energy = 0, diffEnergy = 0;
    for (int i = 0; i < len; i++) {
        double d = sig[i] - mean;
        energy += d * d;
        if (i > 0) {
            double e = (double) sig[i] - sig[i - 1];
            diffEnergy += e * e;
        }
    }
    /* a sine of f Hz at 256 Hz gives 2(1 - cos(2 pi f / 256)): 1.0 at about 43 Hz */
    if (diffEnergy / (len - 1) > 1.0 * energy / len) {
        return SIGNAL_NOISY;
    }
    return SIGNAL_GOOD;
}

/*
 * Sums the power (squared magnitude) of the 1 Hz spectrum rows into five bands. The spectrum
 * holds one row of FFT_BINS_PER_SECOND magnitudes per second; a shorter one counts as one row.
 */
static void band_powers(const jfloat *fft, int nfft, float band[BAND_COUNT]) {
    static const int lo[BAND_COUNT] = {1, 4, 8, 13, 30};
    static const int hi[BAND_COUNT] = {3, 7, 12, 29, 45};
    for (int b = 0; b < BAND_COUNT; b++) {
        band[b] = 0;
    }
    if (fft == NULL || nfft <= 0) {
        return;
    }
    int rowLen = nfft >= FFT_BINS_PER_SECOND ? FFT_BINS_PER_SECOND : nfft;
    int rows = nfft / rowLen;
    for (int r = 0; r < rows; r++) {
        const jfloat *row = fft + (size_t) r * rowLen;
        for (int b = 0; b < BAND_COUNT; b++) {
            for (int k = lo[b]; k <= hi[b] && k < rowLen; k++) {
                band[b] += row[k] * row[k];
            }
        }
    }
    for (int b = 0; b < BAND_COUNT; b++) {
        band[b] /= rows > 0 ? rows : 1;
    }
}

/*
 * Stage of one epoch from its band shares: much alpha or beta/high power means wake, a delta
 * share over 55 % deep sleep, a theta-led epoch with little fast activity after sleep REM, and
 * the rest light sleep. A flat epoch (no contact) counts as wake.
 */
static int stage_of(const float band[BAND_COUNT], int signal, int prevStage) {
    float total = 0;
    for (int b = 0; b < BAND_COUNT; b++) {
        total += band[b];
    }
    if (total <= 0 || signal == SIGNAL_FLAT) {
        return STAGE_WAKE;
    }
    float delta = band[0] / total, theta = band[1] / total, alpha = band[2] / total;
    float fast = (band[3] + band[4]) / total;
    if (fast > 0.35f || alpha > 0.35f) {
        return STAGE_WAKE;
    }
    if (delta > 0.55f) {
        return STAGE_DEEP;
    }
    if (theta >= 0.30f && fast < 0.15f && prevStage != STAGE_WAKE && prevStage != STAGE_NONE) {
        return STAGE_REM;
    }
    return STAGE_LIGHT;
}

static int is_sleep(int stage) {
    return stage == STAGE_DEEP || stage == STAGE_LIGHT || stage == STAGE_REM;
}

/* ======================= AIAlgo / UMSAlgoCE features ======================= */

static jbyteArray feature_init(JNIEnv *env, const char tag[4]) {
    jbyteArray out = new_ws(env, tag, sizeof(FeatureWs), (jint) sizeof(FeatureWs));
    if (out == NULL) {
        return NULL;
    }
    FeatureWs *ws = load_ws(env, out, (jint) sizeof(FeatureWs), tag, sizeof(FeatureWs));
    if (ws == NULL) {
        return NULL;
    }
    ws->capacity = EPOCH_CAPACITY;
    ws->lastStage = STAGE_NONE;
    ws->asleepEpoch = -1;
    store_ws(env, out, ws);
    free(ws);
    return out;
}

static void feature_reset(FeatureWs *ws) {
    ws->count = 0;
    ws->stored = 0;
    ws->lastStage = STAGE_NONE;
    ws->sleepRun = 0;
    ws->asleep = 0;
    ws->asleepEpoch = -1;
    ws->fallPoint = 0;
}

static void feature_compute(JNIEnv *env, const char tag[4], jintArray rawArr, jint len, jfloatArray fftArr,
                            jint nfft, jint reset, jbyteArray wsArr, jint wsLen) {
    FeatureWs *ws = load_ws(env, wsArr, wsLen, tag, sizeof(FeatureWs));
    if (ws == NULL) {
        return;
    }
    if (reset) {
        feature_reset(ws);
    }
    jsize rawReal = rawArr ? (*env)->GetArrayLength(env, rawArr) : 0;
    jsize fftReal = fftArr ? (*env)->GetArrayLength(env, fftArr) : 0;
    len = clampi(len, 0, rawReal);
    nfft = clampi(nfft, 0, fftReal);
    jint *raw = len > 0 ? (*env)->GetIntArrayElements(env, rawArr, NULL) : NULL;
    jfloat *fft = nfft > 0 ? (*env)->GetFloatArrayElements(env, fftArr, NULL) : NULL;

    FeatureEpoch e;
    memset(&e, 0, sizeof e);
    band_powers(fft, nfft, e.band);
    e.amplitude = (float) raw_std(raw, len);
    e.signal = (int8_t) detect_signal(raw, len);
    e.stage = (int8_t) stage_of(e.band, e.signal, ws->lastStage);

    if (raw) (*env)->ReleaseIntArrayElements(env, rawArr, raw, JNI_ABORT);
    if (fft) (*env)->ReleaseFloatArrayElements(env, fftArr, fft, JNI_ABORT);

    if (ws->stored < ws->capacity) {
        ws->epochs[ws->stored++] = e;
    }
    ws->count++;
    ws->lastStage = e.stage;
    if (is_sleep(e.stage)) {
        ws->sleepRun++;
    } else {
        ws->sleepRun = 0;
    }
    if (!ws->asleep) {
        ws->fallPoint = (float) ws->sleepRun / ONSET_EPOCHS;
        if (ws->sleepRun >= ONSET_EPOCHS) {
            ws->asleep = 1;
            ws->fallPoint = 1.0f;
            ws->asleepEpoch = ws->count - ONSET_EPOCHS;
        }
    }
    store_ws(env, wsArr, ws);
    free(ws);
}

/*
 * Writes the feature file as text: a "#" header naming the work area, a column line, then one
 * line per epoch (index, stage, signal code, five band powers, amplitude).
 */
static void feature_file(JNIEnv *env, const char tag[4], jstring path, jbyteArray wsArr, jint wsLen) {
    if (path == NULL) {
        throw_named(env, "java/lang/NullPointerException", "feature file path");
        return;
    }
    FeatureWs *ws = load_ws(env, wsArr, wsLen, tag, sizeof(FeatureWs));
    if (ws == NULL) {
        return;
    }
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(cpath, "w");
    if (f == NULL) {
        fprintf(stderr, "get_Disturb: cannot write feature file %s\n", cpath);
    } else {
        fprintf(f, "# feature %.4s v%d epochs=%d fallAsleepEpoch=%d\n", tag, WS_VERSION, ws->stored,
                ws->asleepEpoch);
        fprintf(f, "epoch,stage,signal,delta,theta,alpha,beta,high,amplitude\n");
        for (int i = 0; i < ws->stored; i++) {
            const FeatureEpoch *e = &ws->epochs[i];
            fprintf(f, "%d,%d,%d,%.3f,%.3f,%.3f,%.3f,%.3f,%.3f\n", i, e->stage, e->signal, e->band[0], e->band[1],
                    e->band[2], e->band[3], e->band[4], e->amplitude);
        }
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    free(ws);
}

static jint feature_stage(JNIEnv *env, const char tag[4], jbyteArray wsArr, jint wsLen) {
    FeatureWs *ws = load_ws(env, wsArr, wsLen, tag, sizeof(FeatureWs));
    if (ws == NULL) {
        return STAGE_NONE;
    }
    jint stage = ws->lastStage;
    free(ws);
    return stage;
}

static jfloat feature_fall_point(JNIEnv *env, const char tag[4], jbyteArray wsArr, jint wsLen) {
    FeatureWs *ws = load_ws(env, wsArr, wsLen, tag, sizeof(FeatureWs));
    if (ws == NULL) {
        return 0;
    }
    jfloat point = ws->fallPoint;
    free(ws);
    return point;
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_AIAlgo_nGenInitWs(JNIEnv *env, jclass cls) {
    return feature_init(env, TAG_AI);
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_AIAlgo_nComputeFeature(JNIEnv *env, jclass cls, jintArray apInt,
                                                                        jint len, jfloatArray adFFT, jint nfftLength,
                                                                        jint mnNowReset, jbyteArray ws, jint wsLen) {
    feature_compute(env, TAG_AI, apInt, len, adFFT, nfftLength, mnNowReset, ws, wsLen);
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_AIAlgo_nGenFeatureFile(JNIEnv *env, jclass cls, jstring opfilename,
                                                                        jbyteArray ws, jint wsLen) {
    feature_file(env, TAG_AI, opfilename, ws, wsLen);
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_AIAlgo_nGetSleepStage(JNIEnv *env, jclass cls, jbyteArray ws,
                                                                       jint wsLen) {
    return feature_stage(env, TAG_AI, ws, wsLen);
}

JNIEXPORT jfloat JNICALL Java_com_welnelix_algosdk_AIAlgo_nGetFallAsleepPoint(JNIEnv *env, jclass cls, jbyteArray ws,
                                                                              jint wsLen) {
    return feature_fall_point(env, TAG_AI, ws, wsLen);
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nGenInitWs(JNIEnv *env, jclass cls) {
    return feature_init(env, TAG_CE);
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nComputeFeature(JNIEnv *env, jclass cls, jintArray apInt,
                                                                           jint len, jfloatArray adFFT,
                                                                           jint nfftLength, jint mnNowReset,
                                                                           jbyteArray ws, jint wsLen) {
    feature_compute(env, TAG_CE, apInt, len, adFFT, nfftLength, mnNowReset, ws, wsLen);
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nGenFeatureFile(JNIEnv *env, jclass cls,
                                                                           jstring opfilename, jbyteArray ws,
                                                                           jint wsLen) {
    feature_file(env, TAG_CE, opfilename, ws, wsLen);
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nGetSleepStage(JNIEnv *env, jclass cls, jbyteArray ws,
                                                                          jint wsLen) {
    return feature_stage(env, TAG_CE, ws, wsLen);
}

JNIEXPORT jfloat JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nGetFallAsleepPoint(JNIEnv *env, jclass cls,
                                                                                 jbyteArray ws, jint wsLen) {
    return feature_fall_point(env, TAG_CE, ws, wsLen);
}

/* ================================ wear check ================================ */

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nInitWear(JNIEnv *env, jclass cls) {
    jbyteArray out = new_ws(env, TAG_WEAR, sizeof(WearWs), (jint) sizeof(WearWs));
    if (out == NULL) {
        return NULL;
    }
    WearWs *ws = load_ws(env, out, (jint) sizeof(WearWs), TAG_WEAR, sizeof(WearWs));
    if (ws == NULL) {
        return NULL;
    }
    ws->lastState = WEAR_STATE_FALL;
    store_ws(env, out, ws);
    free(ws);
    return out;
}

/*
 * fVar is the pressure reading, state the signal value (200 means no contact, as the device
 * reports it), x and y the highest and lowest reading of the latest window. The first reading
 * is taken as the unworn baseline. A spread of 15 or more is a change; a reading at least 5 above
 * the baseline with contact is worn; anything else has fallen off.
 */
JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_UMSAlgoCE_nCheckState(JNIEnv *env, jclass cls, jbyteArray wsArr,
                                                                       jfloat fVar, jint state, jint x, jint y) {
    WearWs *ws = load_ws(env, wsArr, wsArr ? (*env)->GetArrayLength(env, wsArr) : 0, TAG_WEAR, sizeof(WearWs));
    if (ws == NULL) {
        return -1;
    }
    if (ws->count == 0) {
        ws->baseline = fVar;
    }
    ws->count++;
    int result;
    if (abs(x - y) >= 15) {
        result = WEAR_STATE_CHANGE;
    } else if (state != 200 && fVar - ws->baseline >= 5) {
        result = WEAR_STATE_WEAR;
    } else {
        result = WEAR_STATE_FALL;
    }
    ws->lastState = result;
    store_ws(env, wsArr, ws);
    free(ws);
    return result;
}

/* ============================ DisturbValue: misc ============================ */

/*
 * Disturbance 0 to 100: the share of the environment's level (mrms) in the sum of it and the EEG
 * level (rms of meg).
 */
JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_getDisturb(JNIEnv *env, jclass cls, jfloat mrms,
                                                                         jfloatArray meg) {
    double sum = 0;
    jsize n = meg ? (*env)->GetArrayLength(env, meg) : 0;
    if (n > 0) {
        jfloat *v = (*env)->GetFloatArrayElements(env, meg, NULL);
        for (jsize i = 0; i < n; i++) {
            sum += (double) v[i] * v[i];
        }
        (*env)->ReleaseFloatArrayElements(env, meg, v, JNI_ABORT);
    }
    double eeg = n > 0 ? sqrt(sum / n) : 0;
    double env_level = fabs(mrms);
    if (env_level + eeg <= 0) {
        return 0;
    }
    return (jint) lround(100.0 * env_level / (env_level + eeg));
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_newSignalDetection(JNIEnv *env, jclass cls,
                                                                                 jintArray sig, jint len) {
    jsize real = sig ? (*env)->GetArrayLength(env, sig) : 0;
    len = clampi(len, 0, real);
    if (len < 2) {
        return SIGNAL_FLAT;
    }
    jint *v = (*env)->GetIntArrayElements(env, sig, NULL);
    int result = detect_signal(v, len);
    (*env)->ReleaseIntArrayElements(env, sig, v, JNI_ABORT);
    return result;
}

/* ================================== snore ================================== */

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_getSnoreLen(JNIEnv *env, jclass cls) {
    return (jint) sizeof(SnoreWs);
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_snoreInitAlgo(JNIEnv *env, jclass cls, jint len) {
    return new_ws(env, TAG_SNORE, sizeof(SnoreWs), len);
}

typedef struct {
    int start, end; /* frames, end exclusive */
    float peakDb;
    float freq; /* zero-crossing estimate of the dominant frequency */
} SoundEvent;

static int cmp_float(const void *a, const void *b) {
    float x = *(const float *) a, y = *(const float *) b;
    return x < y ? -1 : (x > y ? 1 : 0);
}

/*
 * Splits the batch into 100 ms frames with a level in dB (20 log10 of the 16-bit RMS; samples
 * within ±1 are taken as full scale 1.0) and a zero-crossing rate (with hysteresis). The
 * background is the 20th percentile level. Runs of frames 10 dB over it (and over 30 dB) are events: 0.3 to 3 s below
 * 400 Hz is a snore, 0.5 s or longer between 400 and 2000 Hz is speech, and a short or broadband
 * one at least 25 dB over the background is a burst of loud noise. Two snores or more are a
 * typical snore; it is shown when its peak is 15 dB over the background. Speech of 1 s or more
 * is a typical sleep talk ("dream").
 */
static void snore_detect(SnoreWs *ws, const jfloat *x, int len, int rate) {
    ws->calls++;
    ws->sampleRate = rate;
    ws->typicalSnoreFlag = ws->snoreShowFlag = ws->snoreCount = 0;
    ws->burstLoudNoiseFlag = ws->typicalDreamFlag = 0;
    ws->maxDb = ws->snoreStart = ws->snoreEnd = 0;
    ws->bgNoiseDb = ws->noiseMaxDb = 0;
    ws->dreamStart = ws->dreamEnd = 0;
    if (rate <= 0 || len <= 0) {
        return;
    }
    int frameLen = rate / 10 > 0 ? rate / 10 : 1;
    int frames = len / frameLen;
    if (frames == 0) {
        frames = 1;
        frameLen = len;
    }
    float peak = 0;
    for (int i = 0; i < len; i++) {
        float a = fabsf(x[i]);
        if (a > peak) peak = a;
    }
    double scale = peak <= 1.0f ? 32768.0 : 1.0;
    float *db = malloc(sizeof(float) * frames);
    float *freq = malloc(sizeof(float) * frames);
    float *sorted = malloc(sizeof(float) * frames);
    SoundEvent *events = malloc(sizeof(SoundEvent) * frames);
    if (!db || !freq || !sorted || !events) {
        free(db); free(freq); free(sorted); free(events);
        return;
    }
    for (int f = 0; f < frames; f++) {
        const jfloat *p = x + (size_t) f * frameLen;
        double sum = 0;
        for (int i = 0; i < frameLen; i++) {
            double v = p[i] * scale;
            sum += v * v;
        }
        double rms = sqrt(sum / frameLen);
        /* zero crossings with a hysteresis of a fifth of the frame's RMS, so that noise riding
           on a slow wave near zero is not counted */
        double hyst = 0.2 * rms / scale;
        int crossings = 0, sign = 0;
        for (int i = 0; i < frameLen; i++) {
            int now = p[i] > hyst ? 1 : (p[i] < -hyst ? -1 : 0);
            if (now != 0) {
                if (sign != 0 && now != sign) crossings++;
                sign = now;
            }
        }
        db[f] = (float) (20.0 * log10(rms + 1.0));
        freq[f] = (float) crossings * rate / (2.0f * frameLen);
        sorted[f] = db[f];
    }
    qsort(sorted, frames, sizeof(float), cmp_float);
    float bg = sorted[frames / 5];
    float maxAll = sorted[frames - 1];
    float loud = bg + 10 > 30 ? bg + 10 : 30;

    int nEvents = 0;
    for (int f = 0; f < frames;) {
        if (db[f] < loud) {
            f++;
            continue;
        }
        int s = f, e = f;
        /* a single quiet frame inside a sound does not end it */
        while (e < frames && (db[e] >= loud || (e + 1 < frames && db[e + 1] >= loud))) e++;
        SoundEvent ev = {s, e, 0, 0};
        double fsum = 0;
        for (int k = s; k < e; k++) {
            if (db[k] > ev.peakDb) ev.peakDb = db[k];
            fsum += freq[k];
        }
        ev.freq = (float) (fsum / (e - s));
        events[nEvents++] = ev;
        f = e;
    }

    float snorePeak = 0, otherPeak = 0;
    int firstSnore = -1, lastSnore = -1, firstTalk = -1, lastTalk = -1;
    int snores = 0, talkLong = 0, burst = 0;
    for (int i = 0; i < nEvents; i++) {
        SoundEvent *ev = &events[i];
        float dur = (ev->end - ev->start) * frameLen / (float) rate;
        if (dur >= 0.3f && dur <= 3.0f && ev->freq < 400) {
            snores++;
            if (firstSnore < 0) firstSnore = i;
            lastSnore = i;
            if (ev->peakDb > snorePeak) snorePeak = ev->peakDb;
            continue;
        }
        if (ev->peakDb > otherPeak) otherPeak = ev->peakDb;
        if (dur >= 0.5f && ev->freq >= 400 && ev->freq <= 2000) {
            if (firstTalk < 0) firstTalk = i;
            lastTalk = i;
            if (dur >= 1.0f) talkLong = 1;
        } else if (ev->peakDb >= bg + 25) {
            burst = 1;
        }
    }
    float frameSec = frameLen / (float) rate;
    ws->bgNoiseDb = bg;
    ws->snoreCount = snores;
    ws->typicalSnoreFlag = snores >= 2 ? 1 : 0;
    ws->snoreShowFlag = (ws->typicalSnoreFlag && snorePeak >= bg + 15) ? 1 : 0;
    ws->maxDb = snores > 0 ? snorePeak : maxAll;
    ws->noiseMaxDb = otherPeak;
    ws->burstLoudNoiseFlag = burst;
    if (firstSnore >= 0) {
        ws->snoreStart = events[firstSnore].start * frameSec;
        ws->snoreEnd = events[lastSnore].end * frameSec;
    }
    ws->typicalDreamFlag = talkLong;
    if (firstTalk >= 0) {
        ws->dreamStart = events[firstTalk].start * frameSec;
        ws->dreamEnd = events[lastTalk].end * frameSec;
    }
    free(db); free(freq); free(sorted); free(events);
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_detectSnoreData(JNIEnv *env, jclass cls,
                                                                                    jfloatArray rawData, jint len,
                                                                                    jint sampleRate, jbyteArray wsArr,
                                                                                    jint profileLen) {
    SnoreWs *ws = load_ws(env, wsArr, profileLen, TAG_SNORE, sizeof(SnoreWs));
    if (ws == NULL) {
        return NULL;
    }
    jsize real = rawData ? (*env)->GetArrayLength(env, rawData) : 0;
    len = clampi(len, 0, real);
    jfloat *x = len > 0 ? (*env)->GetFloatArrayElements(env, rawData, NULL) : NULL;
    snore_detect(ws, x, len, sampleRate);
    if (x) (*env)->ReleaseFloatArrayElements(env, rawData, x, JNI_ABORT);
    jbyteArray out = copy_ws(env, ws);
    free(ws);
    return out;
}

#define SNORE_GETTER(jtype, name, expr)                                                                         \
    JNIEXPORT jtype JNICALL Java_com_welnelix_algosdk_DisturbValue_##name(JNIEnv *env, jclass cls, jbyteArray a, \
                                                                          jint n) {                             \
        SnoreWs *ws = load_ws(env, a, n, TAG_SNORE, sizeof(SnoreWs));                                           \
        if (ws == NULL) return 0;                                                                               \
        jtype v = (jtype) (expr);                                                                               \
        free(ws);                                                                                               \
        return v;                                                                                               \
    }

SNORE_GETTER(jint, getSnoreCount, ws->snoreCount)
SNORE_GETTER(jfloat, getSnoreStartPoint, ws->snoreStart)
SNORE_GETTER(jfloat, getSnoreEndPoint, ws->snoreEnd)
SNORE_GETTER(jint, getTypicalSnoreFlag, ws->typicalSnoreFlag)
SNORE_GETTER(jint, getTypicalDreamFlag, ws->typicalDreamFlag)
SNORE_GETTER(jfloat, getDreamStartPoint, ws->dreamStart)
SNORE_GETTER(jfloat, getDreamEndPoint, ws->dreamEnd)
SNORE_GETTER(jint, getSnoreShowFlag, ws->snoreShowFlag)
SNORE_GETTER(jfloat, getMaxDB, ws->maxDb)
SNORE_GETTER(jfloat, getBackgroundNoiseDb, ws->bgNoiseDb)
SNORE_GETTER(jfloat, getNoiseMaxDb, ws->noiseMaxDb)
SNORE_GETTER(jint, getBurstLoudNoiseFlag, ws->burstLoudNoiseFlag)

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_DisturbValue_freeWorkingSpace(JNIEnv *env, jclass cls, jbyteArray a,
                                                                               jint n) {
    free(load_ws(env, a, n, TAG_SNORE, sizeof(SnoreWs)));
}

/* ============================== sleep profile ============================== */

JNIEXPORT jlong JNICALL Java_com_welnelix_algosdk_DisturbValue_newNativeGetLen(JNIEnv *env, jclass cls) {
    return (jlong) sizeof(SleepWs);
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_newNativeInitAlgo(JNIEnv *env, jclass cls,
                                                                                      jint len) {
    jbyteArray out = new_ws(env, TAG_SLEEP, sizeof(SleepWs), len);
    if (out == NULL) {
        return NULL;
    }
    SleepWs *ws = load_ws(env, out, (*env)->GetArrayLength(env, out), TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) {
        return NULL;
    }
    ws->capacity = EPOCH_CAPACITY;
    store_ws(env, out, ws);
    free(ws);
    return out;
}

/*
 * One epoch: raw EEG and its spectrum, the movement values (an32_acc) and positions
 * (an16_movement) of the epoch, of which an16_update are valid, and the phone movement level
 * (ntimestamp, as AlphaDataService passes it). An average movement over 3, a phone movement or
 * three position changes make the epoch wake whatever the EEG says.
 */
JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_newNativeCalRawFft(
        JNIEnv *env, jclass cls, jintArray rawArr, jint alen, jfloatArray fftArr, jint nfft, jintArray accArr,
        jintArray posArr, jint update, jint timestamp, jbyteArray wsArr, jint wsLen) {
    SleepWs *ws = load_ws(env, wsArr, wsLen, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) {
        return NULL;
    }
    SleepEpoch e;
    memset(&e, 0, sizeof e);
    jsize rawReal = rawArr ? (*env)->GetArrayLength(env, rawArr) : 0;
    jsize fftReal = fftArr ? (*env)->GetArrayLength(env, fftArr) : 0;
    alen = clampi(alen, 0, rawReal);
    nfft = clampi(nfft, 0, fftReal);
    jint *raw = alen > 0 ? (*env)->GetIntArrayElements(env, rawArr, NULL) : NULL;
    jfloat *fft = nfft > 0 ? (*env)->GetFloatArrayElements(env, fftArr, NULL) : NULL;
    band_powers(fft, nfft, e.band);
    e.amplitude = (float) raw_std(raw, alen);
    e.noise = (int8_t) detect_signal(raw, alen);
    if (raw) (*env)->ReleaseIntArrayElements(env, rawArr, raw, JNI_ABORT);
    if (fft) (*env)->ReleaseFloatArrayElements(env, fftArr, fft, JNI_ABORT);

    jsize accReal = accArr ? (*env)->GetArrayLength(env, accArr) : 0;
    jsize posReal = posArr ? (*env)->GetArrayLength(env, posArr) : 0;
    int nMove = clampi(update, 0, accReal);
    int nPos = clampi(update, 0, posReal);
    if (nMove > 0) {
        jint *acc = (*env)->GetIntArrayElements(env, accArr, NULL);
        for (int i = 0; i < nMove; i++) e.moveSum += abs(acc[i]);
        (*env)->ReleaseIntArrayElements(env, accArr, acc, JNI_ABORT);
    }
    if (nPos > 1) {
        jint *pos = (*env)->GetIntArrayElements(env, posArr, NULL);
        for (int i = 1; i < nPos; i++) {
            if (pos[i] != pos[i - 1]) e.positionChanges++;
        }
        (*env)->ReleaseIntArrayElements(env, posArr, pos, JNI_ABORT);
    }
    e.phoneMove = (int8_t) clampi(timestamp, 0, 127);

    int prev = ws->stored > 0 ? ws->epochs[ws->stored - 1].stage : STAGE_NONE;
    int stage = stage_of(e.band, e.noise, prev);
    if ((nMove > 0 && e.moveSum > 3 * nMove) || e.phoneMove > 0 || e.positionChanges >= 3) {
        stage = STAGE_WAKE;
    }
    e.stage = (int8_t) stage;
    e.finalStage = (int8_t) stage;
    if (ws->stored < ws->capacity) {
        ws->epochs[ws->stored++] = e;
    }
    ws->count++;
    ws->lastTimestamp = timestamp;
    jbyteArray out = copy_ws(env, ws);
    free(ws);
    return out;
}

/* First epoch of the first run of ONSET_EPOCHS sleep epochs, or -1. */
static int sleep_onset(const SleepWs *ws, int useFinal) {
    int run = 0;
    for (int i = 0; i < ws->stored; i++) {
        int s = useFinal ? ws->epochs[i].finalStage : ws->epochs[i].stage;
        run = is_sleep(s) ? run + 1 : 0;
        if (run >= ONSET_EPOCHS) {
            return i - ONSET_EPOCHS + 1;
        }
    }
    return -1;
}

static int light_onset(const SleepWs *ws, int useFinal) {
    int onset = sleep_onset(ws, useFinal);
    if (onset < 0) {
        return -1;
    }
    for (int i = onset; i < ws->stored; i++) {
        int s = useFinal ? ws->epochs[i].finalStage : ws->epochs[i].stage;
        if (s == STAGE_LIGHT) {
            return i;
        }
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_newGetSleepPoint(JNIEnv *env, jclass cls,
                                                                               jbyteArray a, jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return -1;
    int v = sleep_onset(ws, ws->staged == ws->stored && ws->stored > 0);
    free(ws);
    return v;
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_newGetLightSleepPoint(JNIEnv *env, jclass cls,
                                                                                    jbyteArray a, jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return -1;
    int v = light_onset(ws, ws->staged == ws->stored && ws->stored > 0);
    free(ws);
    return v;
}

/*
 * Final stages for the whole night: a single epoch between two equal neighbours takes their
 * stage, and everything before the sleep onset is wake.
 */
JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_newSleepStageAlgorithm(JNIEnv *env, jclass cls,
                                                                                           jbyteArray a, jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return NULL;
    for (int i = 0; i < ws->stored; i++) {
        ws->epochs[i].finalStage = ws->epochs[i].stage;
    }
    for (int i = 1; i + 1 < ws->stored; i++) {
        int before = ws->epochs[i - 1].stage, after = ws->epochs[i + 1].stage;
        if (before == after && ws->epochs[i].stage != before) {
            ws->epochs[i].finalStage = (int8_t) before;
        }
    }
    int onset = sleep_onset(ws, 1);
    int end = onset < 0 ? ws->stored : onset;
    for (int i = 0; i < end; i++) {
        ws->epochs[i].finalStage = STAGE_WAKE;
    }
    ws->staged = ws->stored;
    jbyteArray out = copy_ws(env, ws);
    free(ws);
    return out;
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_newLenSleepState(JNIEnv *env, jclass cls, jbyteArray a,
                                                                               jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return 0;
    int v = ws->staged;
    free(ws);
    return v;
}

/* nlen stages; epochs without a final stage are -1. */
JNIEXPORT jintArray JNICALL Java_com_welnelix_algosdk_DisturbValue_newNativeGetResult(JNIEnv *env, jclass cls,
                                                                                      jint nlen, jbyteArray a,
                                                                                      jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return NULL;
    if (nlen < 0) nlen = 0;
    jint *v = malloc(sizeof(jint) * (nlen > 0 ? nlen : 1));
    for (int i = 0; i < nlen; i++) {
        v[i] = i < ws->staged ? ws->epochs[i].finalStage : STAGE_NONE;
    }
    jintArray out = (*env)->NewIntArray(env, nlen);
    if (out != NULL) (*env)->SetIntArrayRegion(env, out, 0, nlen, v);
    free(v);
    free(ws);
    return out;
}

/* Signal code of each of the first i epochs (0 good, 1 flat, 2 clipped, 3 noisy; -1 none). */
JNIEXPORT jintArray JNICALL Java_com_welnelix_algosdk_DisturbValue_newGetNoiseResult(JNIEnv *env, jclass cls, jint i,
                                                                                     jbyteArray a, jint n) {
    SleepWs *ws = load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs));
    if (ws == NULL) return NULL;
    if (i < 0) i = 0;
    jint *v = malloc(sizeof(jint) * (i > 0 ? i : 1));
    for (int k = 0; k < i; k++) {
        v[k] = k < ws->stored ? ws->epochs[k].noise : -1;
    }
    jintArray out = (*env)->NewIntArray(env, i);
    if (out != NULL) (*env)->SetIntArrayRegion(env, out, 0, i, v);
    free(v);
    free(ws);
    return out;
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_DisturbValue_newFreeSleepWorkingSpace(JNIEnv *env, jclass cls,
                                                                                       jbyteArray a, jint n) {
    free(load_ws(env, a, n, TAG_SLEEP, sizeof(SleepWs)));
}

/* ============================== phone movement ============================== */

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_phoneMoveNativeGetLen(JNIEnv *env, jclass cls) {
    return (jint) sizeof(PhoneMoveWs);
}

JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_phoneMoveNativeInitAlgo(JNIEnv *env, jclass cls,
                                                                                            jint len) {
    return new_ws(env, TAG_MOVE, sizeof(PhoneMoveWs), len);
}

static double spread(JNIEnv *env, jfloatArray arr, int len) {
    if (arr == NULL || len <= 0) return 0;
    jfloat *v = (*env)->GetFloatArrayElements(env, arr, NULL);
    double mean = 0, var = 0;
    for (int i = 0; i < len; i++) mean += v[i];
    mean /= len;
    for (int i = 0; i < len; i++) var += (v[i] - mean) * (v[i] - mean);
    (*env)->ReleaseFloatArrayElements(env, arr, v, JNI_ABORT);
    return sqrt(var / len);
}

/*
 * Level of the latest batch from the spread of the vibration signal: over 1.0 large (2), over 0.2
 * small (1), else still (0). A small movement heard as well (audio spread over 0.1 of full scale)
 * counts as large.
 */
JNIEXPORT jbyteArray JNICALL Java_com_welnelix_algosdk_DisturbValue_phoneMoveNativeCal(JNIEnv *env, jclass cls,
                                                                                       jfloatArray audio,
                                                                                       jfloatArray vibration, jint len,
                                                                                       jbyteArray a, jint n) {
    PhoneMoveWs *ws = load_ws(env, a, n, TAG_MOVE, sizeof(PhoneMoveWs));
    if (ws == NULL) return NULL;
    jsize aReal = audio ? (*env)->GetArrayLength(env, audio) : 0;
    jsize vReal = vibration ? (*env)->GetArrayLength(env, vibration) : 0;
    double vib = spread(env, vibration, clampi(len, 0, vReal));
    double snd = spread(env, audio, clampi(len, 0, aReal));
    int level = vib > 1.0 ? 2 : (vib > 0.2 ? 1 : 0);
    if (level == 1 && snd > 0.1) level = 2;
    ws->calls++;
    ws->level = level;
    ws->vibrationSpread = (float) vib;
    ws->audioLevel = (float) snd;
    jbyteArray out = copy_ws(env, ws);
    free(ws);
    return out;
}

JNIEXPORT jint JNICALL Java_com_welnelix_algosdk_DisturbValue_phoneMoveGetResult(JNIEnv *env, jclass cls,
                                                                                 jbyteArray a, jint n) {
    PhoneMoveWs *ws = load_ws(env, a, n, TAG_MOVE, sizeof(PhoneMoveWs));
    if (ws == NULL) return 0;
    int v = ws->level;
    free(ws);
    return v;
}

JNIEXPORT void JNICALL Java_com_welnelix_algosdk_DisturbValue_phoneMoveFreeWorkingSpace(JNIEnv *env, jclass cls,
                                                                                        jbyteArray a, jint n) {
    free(load_ws(env, a, n, TAG_MOVE, sizeof(PhoneMoveWs)));
}
