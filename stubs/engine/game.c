/*
 * Stand-in for the cocos2d-x game's native library libgame (the engine is the host of the
 * game shell). It implements the natives that org.cocos2dx.lib.NativeWrapper declares: each
 * call is logged with its arguments through android.util.Log under the tag "game", the
 * feature queries answer true and the channel is a fixed one. It also takes the music club's
 * reward (org.cocos2dx.FishGame.CMGCMusicPlayer.addReward).
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_org_cocos2dx_lib_NativeWrapper_##name

static void logLine(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

static void logString(JNIEnv *env, const char *name, jstring value) {
    char line[1024];
    const char *text = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(line, sizeof line, "%s(%s)", name, text == NULL ? "null" : text);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
    logLine(env, line);
}

static jboolean answer(JNIEnv *env, const char *name) {
    char line[256];
    snprintf(line, sizeof line, "%s -> true", name);
    logLine(env, line);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(nativeDisableCMOMP)(JNIEnv *env, jclass c) { logLine(env, "nativeDisableCMOMP"); }
JNIEXPORT void JNICALL FN(nativeExitGame)(JNIEnv *env, jclass c) { logLine(env, "nativeExitGame"); }
JNIEXPORT void JNICALL FN(nativeOnAppFirstRunTime)(JNIEnv *env, jclass c) { logLine(env, "nativeOnAppFirstRunTime"); }
JNIEXPORT void JNICALL FN(nativeRedeemFailed)(JNIEnv *env, jclass c) { logLine(env, "nativeRedeemFailed"); }
JNIEXPORT void JNICALL FN(nativeAdViewWillShow)(JNIEnv *env, jclass c) { logLine(env, "nativeAdViewWillShow"); }
JNIEXPORT void JNICALL FN(nativeAdViewWillHide)(JNIEnv *env, jclass c) { logLine(env, "nativeAdViewWillHide"); }

JNIEXPORT void JNICALL FN(nativeTransmitRedeemCode)(JNIEnv *env, jclass c, jstring s) { logString(env, "nativeTransmitRedeemCode", s); }
JNIEXPORT void JNICALL FN(nativeDidCompleteTransaction)(JNIEnv *env, jclass c, jstring s) { logString(env, "nativeDidCompleteTransaction", s); }
JNIEXPORT void JNICALL FN(nativeDidFailedTransaction)(JNIEnv *env, jclass c, jstring s) { logString(env, "nativeDidFailedTransaction", s); }
JNIEXPORT void JNICALL FN(nativeDidReceivedProducts)(JNIEnv *env, jclass c, jstring s) { logString(env, "nativeDidReceivedProducts", s); }
JNIEXPORT void JNICALL FN(nativeParseGameConfigPath)(JNIEnv *env, jclass c, jstring s) { logString(env, "nativeParseGameConfigPath", s); }

JNIEXPORT void JNICALL FN(nativeSetGameScenePause)(JNIEnv *env, jclass c, jboolean pause) {
    logLine(env, pause ? "nativeSetGameScenePause(true)" : "nativeSetGameScenePause(false)");
}

JNIEXPORT jboolean JNICALL FN(nativeCMGCMusicEnabled)(JNIEnv *env, jclass c) { return answer(env, "nativeCMGCMusicEnabled"); }
JNIEXPORT jboolean JNICALL FN(nativeMoreGameEnabled)(JNIEnv *env, jclass c) { return answer(env, "nativeMoreGameEnabled"); }
JNIEXPORT jboolean JNICALL FN(nativeIsPunchBoxAdEnabled)(JNIEnv *env, jclass c) { return answer(env, "nativeIsPunchBoxAdEnabled"); }
JNIEXPORT jboolean JNICALL FN(nativeIsSupportAds)(JNIEnv *env, jclass c) { return answer(env, "nativeIsSupportAds"); }
JNIEXPORT jboolean JNICALL FN(nativeShortCutEnabled)(JNIEnv *env, jclass c) { return answer(env, "nativeShortCutEnabled"); }

JNIEXPORT jstring JNICALL FN(getChannalIDString)(JNIEnv *env, jclass c) {
    logLine(env, "getChannalIDString -> 000000");
    return (*env)->NewStringUTF(env, "000000");
}

/* org.cocos2dx.FishGame.CMGCMusicPlayer: the music club's reward in coins */
JNIEXPORT void JNICALL Java_org_cocos2dx_FishGame_CMGCMusicPlayer_addReward(JNIEnv *env, jclass c, jint coins) {
    char line[64];
    snprintf(line, sizeof line, "addReward(%d)", (int) coins);
    logLine(env, line);
}
