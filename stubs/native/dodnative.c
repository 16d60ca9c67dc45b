/* Stand-in for the game's native Mono loader (libgalrodex): the native methods of
 * com.galrodex.dodlib.DodNative print and record their call and arguments. */
#include "record.h"

JNIEXPORT jint JNICALL Java_com_galrodex_dodlib_DodNative_SetupNative(JNIEnv *env, jobject self, jstring abPath, jint updateMono)
{
    record_str(env, "SetupNative", abPath, updateMono ? " updateMono=1" : " updateMono=0");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galrodex_dodlib_DodNative_DestroyNative(JNIEnv *env, jobject self)
{
    record_call(env, "native DestroyNative");
    return 0;
}

JNIEXPORT void JNICALL Java_com_galrodex_dodlib_DodNative_AddMonoDll(JNIEnv *env, jobject self, jstring name)
{
    record_str(env, "AddMonoDll", name, "");
}
