/*
 * Rewrites the path of selected API URLs into an AES-encrypted, timestamped form.
 */
package com.android.moonvideo.util;

import cn.hutool.core.util.CharsetUtil;
import cn.hutool.crypto.SecureUtil;

import java.net.URI;

public class CryptoUtil {

    private static String encryptStr(String str, String sign) {
        return SecureUtil.aes(getSecretKey(sign)).encryptHex(str);
    }

    private static byte[] getSecretKey(String sign) {
        // The key is the 32-character MD5 hex of sign plus a fixed suffix, taken as UTF-8 bytes,
        // so it is 32 bytes long.
        return SecureUtil.md5().digestHex(sign + "SECRET_SALT_PLACEHOLDER").getBytes(CharsetUtil.CHARSET_UTF_8);
    }

    public static String encryptUrl(URI url) {
        String path = url.getPath();
        String urlStr = url.toString();
        if ("/list/video,/video/channels,/search/video,/log/scshot,/search/autoHint,/video/appinfo".contains(path)) {
            long now = System.currentTimeMillis();
            // The same millisecond timestamp seeds the key and is appended in clear text, giving
            // "/v1/<hex ciphertext>/<timestamp>".
            urlStr = urlStr.replaceFirst(path, "/v1/" + encryptStr(path, String.valueOf(now)) + "/" + now);
        }
        return urlStr;
    }
}
