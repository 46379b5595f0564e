/*
 * Stand-in for libbasalthermometer.so, the thermometer's native receiver that
 * jp.co.selletor.basalthermometer.ControlLib loads. Instead of listening to the device it
 * takes the frames the device would send from a text file: one frame a line in hex (spaces
 * allowed), named by the environment variable BBT_FRAMES or, if unset, the Java system
 * property bbt.frames. startRecv reads the file, pollReceivedData hands the frames on one per
 * call, stopRecv drops what is left. setLogInfo does nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#define FRAME_MAX 256

struct frame {
	int len;
	unsigned char data[FRAME_MAX];
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct frame *frames;
static int frame_count;
static int frame_next;

static void clear_frames(void)
{
	free(frames);
	frames = NULL;
	frame_count = 0;
	frame_next = 0;
}

static int hexval(int c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	return -1;
}

/* Returns 1 for a frame, 0 for a blank or malformed line. */
static int parse_line(const char *s, struct frame *f)
{
	int hi = -1;

	f->len = 0;
	for (; *s; s++) {
		int v;

		if (isspace((unsigned char)*s))
			continue;
		v = hexval((unsigned char)*s);
		if (v < 0)
			return 0;
		if (hi < 0) {
			hi = v;
			continue;
		}
		if (f->len < FRAME_MAX)
			f->data[f->len++] = (unsigned char)(hi << 4 | v);
		hi = -1;
	}
	return f->len > 0 && hi < 0;
}

static char *frames_path(JNIEnv *env)
{
	const char *env_path = getenv("BBT_FRAMES");
	jclass sys;
	jmethodID get;
	jstring key, val;
	const char *utf;
	char *path;

	if (env_path != NULL && *env_path != '\0')
		return strdup(env_path);

	sys = (*env)->FindClass(env, "java/lang/System");
	if (sys == NULL)
		goto fail;
	get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	if (get == NULL)
		goto fail;
	key = (*env)->NewStringUTF(env, "bbt.frames");
	if (key == NULL)
		goto fail;
	val = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key);
	if ((*env)->ExceptionCheck(env) || val == NULL)
		goto fail;
	utf = (*env)->GetStringUTFChars(env, val, NULL);
	if (utf == NULL)
		goto fail;
	path = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, val, utf);
	return path;
fail:
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return NULL;
}

JNIEXPORT void JNICALL
Java_jp_co_selletor_basalthermometer_ControlLib_initJNI(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	clear_frames();
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_jp_co_selletor_basalthermometer_ControlLib_setLogInfo(JNIEnv *env, jclass cls,
		jbyteArray log, jboolean isOutput, jboolean isFlush, jboolean isLogging)
{
}

JNIEXPORT void JNICALL
Java_jp_co_selletor_basalthermometer_ControlLib_startRecv(JNIEnv *env, jclass cls)
{
	char *path = frames_path(env);
	struct frame *list = NULL;
	struct frame f;
	int count = 0;
	char line[4 * FRAME_MAX];
	FILE *fp;

	if (path == NULL)
		return;
	fp = fopen(path, "r");
	if (fp == NULL) {
		fprintf(stderr, "basalthermometer: cannot open %s\n", path);
		free(path);
		return;
	}
	while (fgets(line, sizeof(line), fp) != NULL) {
		struct frame *grown;

		if (!parse_line(line, &f))
			continue;
		grown = realloc(list, (count + 1) * sizeof(*list));
		if (grown == NULL)
			break;
		list = grown;
		list[count++] = f;
	}
	fclose(fp);
	free(path);

	pthread_mutex_lock(&lock);
	clear_frames();
	frames = list;
	frame_count = count;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_jp_co_selletor_basalthermometer_ControlLib_stopRecv(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	clear_frames();
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL
Java_jp_co_selletor_basalthermometer_ControlLib_pollReceivedData(JNIEnv *env, jclass cls,
		jbyteArray data, jintArray length)
{
	struct frame f;
	jint n;

	pthread_mutex_lock(&lock);
	if (frame_next >= frame_count) {
		pthread_mutex_unlock(&lock);
		return JNI_FALSE;
	}
	f = frames[frame_next++];
	pthread_mutex_unlock(&lock);

	n = f.len;
	if (n > (*env)->GetArrayLength(env, data))
		n = (*env)->GetArrayLength(env, data);
	(*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *)f.data);
	(*env)->SetIntArrayRegion(env, length, 0, 1, &n);
	return JNI_TRUE;
}
