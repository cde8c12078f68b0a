/*
 * Stand-in for the native game engine (the engine itself is not to be had here): it only logs,
 * through android.util.Log under the tag "GFConeEngine", what the Java side hands to it.
 */
#include <jni.h>
#include <stdio.h>

#define LOG_TAG "GFConeEngine"

static void LogToAndroid(JNIEnv *env, jstring text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, LOG_TAG), text);
}

/* A CustomMessage is logged as its m_MessageString, any other object by its toString(). */
JNIEXPORT void JNICALL Java_com_drataro_GFCone_GFConeApplication_PostObjectEventToGFC(JNIEnv *env, jclass app, jobject message)
{
	jclass custom = (*env)->FindClass(env, "com/drataro/GFCone/GFConeApplication$CustomMessage");
	jstring text;

	if ((*env)->IsInstanceOf(env, message, custom))
	{
		jfieldID field = (*env)->GetFieldID(env, custom, "m_MessageString", "Ljava/lang/String;");
		text = (jstring)(*env)->GetObjectField(env, message, field);
	}
	else
	{
		jclass object = (*env)->FindClass(env, "java/lang/Object");
		jmethodID toString = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
		text = (jstring)(*env)->CallObjectMethod(env, message, toString);
	}
	LogToAndroid(env, text);
}

JNIEXPORT void JNICALL Java_com_drataro_GFCone_GFConeActivity_onContentRectChangedNative(JNIEnv *env, jobject activity, jint x, jint y, jint w, jint h)
{
	char text[64];

	snprintf(text, sizeof text, "content rect %d,%d,%d,%d", x, y, w, h);
	LogToAndroid(env, (*env)->NewStringUTF(env, text));
}
