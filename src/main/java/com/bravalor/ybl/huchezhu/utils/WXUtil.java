/*
 * Compresses a bitmap to PNG in an in-memory stream and returns the bytes, recycling the bitmap
 * first when asked.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXUtil {

    /**
     * Bitmap转PNG字节数组 (for WXMediaMessage.thumbData)
     *
     * @param needRecycle recycle the bitmap once it is compressed
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, which still needs the pixels; once needRecycle is true,
        // callers must not touch the bitmap again.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            Log.e("WXUtil", "close", e);
        }
        return result;
    }
}
