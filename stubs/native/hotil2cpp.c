/* Stand-in for the game's il2cpp patch loader (libdod_hot_il2cpp): the native methods of
 * com.galrodex.dodlib.DodHotIl2cpp. HotPatchIl2cpp prints and records its argument; GetArchAbi answers the
 * ABI of the machine this was built on. */
#include "record.h"

#if defined(__aarch64__)
#define ARCH_ABI "arm64-v8a"
#elif defined(__arm__)
#define ARCH_ABI "armeabi-v7a"
#elif defined(__x86_64__)
#define ARCH_ABI "x86_64"
#else
#define ARCH_ABI "x86"
#endif

JNIEXPORT void JNICALL Java_com_galrodex_dodlib_DodHotIl2cpp_HotPatchIl2cpp(JNIEnv *env, jobject self, jstring soPath)
{
    record_str(env, "HotPatchIl2cpp", soPath, "");
}

JNIEXPORT jstring JNICALL Java_com_galrodex_dodlib_DodHotIl2cpp_GetArchAbi(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, ARCH_ABI);
}
