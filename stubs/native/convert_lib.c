/*
 * Stand-in for the native library convert_lib (libconvert_lib.so) behind
 * welnelix.convertlib.Convert, whose real code is not available. It hands on to LAME
 * (libmp3lame): convertmp3 encodes a 16-bit PCM WAV file, or a headerless PCM file taken as
 * 16 kHz mono (the recorder's format), into an MP3 file at the given path; getLameVersion gives
 * LAME's version.
 *
 * convertmp3 returns 0 on success, -1 when the input can't be read, -2 for an unsupported WAV
 * (not 16-bit PCM, or not 1 or 2 channels), -3 when the output can't be written, -4 when LAME
 * refuses the settings and -5 when encoding fails. A failed conversion leaves no output file.
 */
#include <jni.h>
#include <lame/lame.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PCM_RATE 16000
#define PCM_CHANNELS 1
#define CHUNK_FRAMES 8192

typedef struct {
    int rate;
    int channels;
    long dataOffset;
    long dataBytes; /* -1: up to the end of the file */
} PcmInfo;

static uint32_t le32(const unsigned char *p) {
    return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
}

static uint16_t le16(const unsigned char *p) {
    return (uint16_t) (p[0] | (p[1] << 8));
}

/* Reads the RIFF chunks up to "data". Returns 0, or -2 for a WAV this can't encode. */
static int read_header(FILE *in, PcmInfo *info) {
    unsigned char riff[12];
    info->rate = PCM_RATE;
    info->channels = PCM_CHANNELS;
    info->dataOffset = 0;
    info->dataBytes = -1;
    if (fread(riff, 1, 12, in) != 12 || memcmp(riff, "RIFF", 4) != 0 || memcmp(riff + 8, "WAVE", 4) != 0) {
        return 0; /* headerless PCM */
    }
    int haveFmt = 0;
    unsigned char chunk[8];
    while (fread(chunk, 1, 8, in) == 8) {
        uint32_t size = le32(chunk + 4);
        if (memcmp(chunk, "fmt ", 4) == 0) {
            unsigned char fmt[16];
            if (size < 16 || fread(fmt, 1, 16, in) != 16) {
                return -2;
            }
            int format = le16(fmt), channels = le16(fmt + 2), bits = le16(fmt + 14);
            if ((format != 1 && format != 0xFFFE) || bits != 16 || channels < 1 || channels > 2) {
                return -2;
            }
            info->channels = channels;
            info->rate = (int) le32(fmt + 4);
            haveFmt = 1;
            if (fseek(in, (long) (size - 16 + (size & 1)), SEEK_CUR) != 0) {
                return -2;
            }
        } else if (memcmp(chunk, "data", 4) == 0) {
            info->dataOffset = ftell(in);
            /* a recorder that was stopped early may leave 0 or a too large size: read to the end */
            info->dataBytes = (size == 0 || size == 0xFFFFFFFFu) ? -1 : (long) size;
            return haveFmt ? 0 : -2;
        } else if (fseek(in, (long) (size + (size & 1)), SEEK_CUR) != 0) {
            return -2;
        }
    }
    return -2;
}

static int convert(const char *inPath, const char *outPath) {
    FILE *in = fopen(inPath, "rb");
    if (in == NULL) {
        return -1;
    }
    PcmInfo info;
    int rc = read_header(in, &info);
    if (rc != 0 || fseek(in, info.dataOffset, SEEK_SET) != 0) {
        fclose(in);
        return rc != 0 ? rc : -1;
    }
    if (info.rate <= 0) {
        fclose(in);
        return -2;
    }

    lame_global_flags *gf = lame_init();
    if (gf == NULL) {
        fclose(in);
        return -4;
    }
    lame_set_in_samplerate(gf, info.rate);
    lame_set_num_channels(gf, info.channels);
    lame_set_mode(gf, info.channels == 1 ? MONO : JOINT_STEREO);
    lame_set_quality(gf, 5);
    lame_set_brate(gf, info.channels == 1 ? 32 : 64);
    if (lame_init_params(gf) < 0) {
        lame_close(gf);
        fclose(in);
        return -4;
    }

    FILE *out = fopen(outPath, "w+b");
    if (out == NULL) {
        lame_close(gf);
        fclose(in);
        return -3;
    }

    short *pcm = malloc(sizeof(short) * CHUNK_FRAMES * info.channels);
    int mp3Size = (int) (1.25 * CHUNK_FRAMES + 7200);
    unsigned char *mp3 = malloc((size_t) mp3Size);
    long left = info.dataBytes;
    rc = (pcm && mp3) ? 0 : -5;
    while (rc == 0) {
        size_t want = CHUNK_FRAMES * (size_t) info.channels;
        if (left >= 0 && (long) (want * 2) > left) {
            want = (size_t) left / 2;
        }
        if (want == 0) {
            break;
        }
        size_t got = fread(pcm, 2, want, in);
        got -= got % (size_t) info.channels;
        if (got == 0) {
            break;
        }
        if (left >= 0) {
            left -= (long) got * 2;
        }
        /* WAV samples are little-endian, as on the hosts this builds for */
        int frames = (int) (got / (size_t) info.channels);
        int n = info.channels == 1 ? lame_encode_buffer(gf, pcm, NULL, frames, mp3, mp3Size)
                                   : lame_encode_buffer_interleaved(gf, pcm, frames, mp3, mp3Size);
        if (n < 0 || fwrite(mp3, 1, (size_t) n, out) != (size_t) n) {
            rc = -5;
        }
    }
    if (rc == 0) {
        int n = lame_encode_flush(gf, mp3, mp3Size);
        if (n < 0 || fwrite(mp3, 1, (size_t) n, out) != (size_t) n) {
            rc = -5;
        } else {
            lame_mp3_tags_fid(gf, out); /* fills the Info frame at the start */
        }
    }
    free(pcm);
    free(mp3);
    lame_close(gf);
    fclose(in);
    if (fclose(out) != 0 && rc == 0) {
        rc = -3;
    }
    if (rc != 0) {
        remove(outPath);
    }
    return rc;
}

JNIEXPORT jint JNICALL Java_welnelix_convertlib_Convert_convertmp3(JNIEnv *env, jclass cls, jstring path,
                                                                  jstring fileName) {
    if (path == NULL || fileName == NULL) {
        return -1;
    }
    const char *inPath = (*env)->GetStringUTFChars(env, path, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, fileName, NULL);
    int rc = convert(inPath, outPath);
    (*env)->ReleaseStringUTFChars(env, path, inPath);
    (*env)->ReleaseStringUTFChars(env, fileName, outPath);
    return rc;
}

JNIEXPORT jstring JNICALL Java_welnelix_convertlib_Convert_getLameVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, get_lame_version());
}
