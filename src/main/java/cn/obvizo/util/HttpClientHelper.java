/*
 * Offers static image loaders that return null for every URL, and getFileLength reports the static
 * file_length field, which is zero unless set.
 */
package cn.obvizo.util;

import java.io.InputStream;

public class HttpClientHelper {
    private static long file_length;

    public static byte[] LoadImageForByte(String url) {
        return null;

    }


    public static InputStream LoadImageForInputStream(String url) {
        return null;

    }

    public static long getFileLength() {
        return file_length;
    }


}
