/*
 * Loads a bundled asset into a String by copying its stream into memory and decoding it with the
 * platform default charset.
 */
package com.tornemex.usrcck.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * Any failure, including a missing asset name, is swallowed and yields an empty string.
     */
    public static String readAssetsString(Context context, String name) {
        try (InputStream is = context.getAssets().open(name)) {
            return toString(is);
        } catch (Throwable e) {
        }
        return "";
    }

    public static String toString(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        int len;
        while ((len = is.read(buffer)) > 0) {
            bytes.write(buffer, 0, len);
        }

        return bytes.toString();
    }
}
