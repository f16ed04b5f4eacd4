/* JNI library "jalletia" behind HomeActivity.getKeyFromJNI(): returns the UID key provisioned on this
 * machine (environment setting JALLETIA_UID_KEY), or null when none is set. The key is not in the source. */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_Jalletia_view_HomeActivity_getKeyFromJNI(JNIEnv *env, jobject self)
{
    const char *key = getenv("JALLETIA_UID_KEY");
    return key != NULL ? (*env)->NewStringUTF(env, key) : NULL;
}
