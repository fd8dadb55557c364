/* Stand-in for the native library libwebp_evme that WebP.java loads, on Debian's libwebp.
 * It encodes the pixels of the direct ByteBuffer and writes the .webp file. The buffer holds
 * the bytes of Bitmap.copyPixelsToBuffer, which under Robolectric's native graphics come in
 * B,G,R,A order; the return value is the file's size, or a negative number on failure. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <webp/encode.h>

JNIEXPORT jint JNICALL Java_bradeRia_chatEmoji_memeStickers_WebP_nativeWepP(JNIEnv *env, jclass clazz,
    jobject byteBuffer, jint width, jint height, jstring destinationWebp) {
  const uint8_t *bgra = (const uint8_t *) (*env)->GetDirectBufferAddress(env, byteBuffer);
  if (bgra == NULL) return -1;
  if ((*env)->GetDirectBufferCapacity(env, byteBuffer) < (jlong) width * height * 4) return -2;
  uint8_t *out = NULL;
  size_t size = WebPEncodeLosslessBGRA(bgra, width, height, width * 4, &out);
  if (size == 0) return -3;
  const char *path = (*env)->GetStringUTFChars(env, destinationWebp, NULL);
  FILE *file = fopen(path, "wb");
  (*env)->ReleaseStringUTFChars(env, destinationWebp, path);
  if (file == NULL) { WebPFree(out); return -4; }
  size_t written = fwrite(out, 1, size, file);
  fclose(file);
  WebPFree(out);
  return written == size ? (jint) size : -5;
}
