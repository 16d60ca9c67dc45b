/* Shared by the native stand-ins: prints a call and appends it, one per line, to the Java system
 * property "dodnative.calls" so that the Java side can see which calls were made. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void record_call(JNIEnv *env, const char *line)
{
    printf("%s\n", line);
    fflush(stdout);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "dodnative.calls");
    jstring old = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key, (*env)->NewStringUTF(env, ""));
    const char *o = (*env)->GetStringUTFChars(env, old, NULL);
    char *all = malloc(strlen(o) + strlen(line) + 2);
    sprintf(all, "%s%s\n", o, line);
    (*env)->ReleaseStringUTFChars(env, old, o);
    (*env)->CallStaticObjectMethod(env, sys, set, key, (*env)->NewStringUTF(env, all));
    free(all);
}

static void record_str(JNIEnv *env, const char *name, jstring s, const char *suffix)
{
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *line = malloc(strlen(name) + strlen(c) + strlen(suffix) + 16);
    sprintf(line, "native %s %s%s", name, c, suffix);
    (*env)->ReleaseStringUTFChars(env, s, c);
    record_call(env, line);
    free(line);
}
