/* Stand-in for the game's native library libcocos2dcpp (the cocos2d-x game can't be had here):
 * no game; it answers the two native calls that Shoot declares. */
#include <jni.h>
#include <stdio.h>

/* The price of good `index`, from Shoot's own GoodPrice table. */
JNIEXPORT jint JNICALL Java_com_jaldavik_shoot_Shoot_GetPrice(JNIEnv *env, jclass cls, jint index) {
    jfieldID field = (*env)->GetStaticFieldID(env, cls, "GoodPrice", "[I");
    jintArray prices = (jintArray) (*env)->GetStaticObjectField(env, cls, field);
    jint price = 0;
    (*env)->GetIntArrayRegion(env, prices, index, 1, &price);
    return price;
}

/* The game learns how the pay for good `index` ended: state 1 paid, 0 not. */
JNIEXPORT void JNICALL Java_com_jaldavik_shoot_Shoot_PayOver(JNIEnv *env, jclass cls, jint index, jint state) {
    printf("PayOver index=%d state=%d\n", index, state);
    fflush(stdout);
}
