/*
 * Decodes standard Base64 text with Android's decoder and default flags.
 */
package com.teldetro.gamesdk.utils.jsonparser;

public class Base64 {
    public static byte[] decode(String content) {
        return android.util.Base64.decode(content, android.util.Base64.DEFAULT);
    }
}
