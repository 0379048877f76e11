package app.util;

import java.net.URI;

import cn.hutool.core.util.CharsetUtil;
import cn.hutool.crypto.SecureUtil;

public class UrlSigner {

    /**
     * The path is replaced by "/v1/<hex>/<millis>". Only the path part of the URL is replaced;
     * scheme, authority, query and fragment are kept as they are.
     */
    public static String signUrl(URI uri) {
        String tt = uri.getPath();
        String url = uri.toString();
        long time = System.currentTimeMillis();

        String newUrl = "/v1/" + encryptParam(tt, String.valueOf(time)) + "/" + time;

        int pathStart = (uri.getScheme() != null ? uri.getScheme().length() + 1 : 0)
                + (uri.getRawAuthority() != null ? uri.getRawAuthority().length() + 2 : 0);
        return url.substring(0, pathStart) + newUrl
                + url.substring(pathStart + uri.getRawPath().length());
    }

    // encrypts the path with a key derived from the time
    public static String encryptParam(String urlPath, String time) {
        return SecureUtil.aes(getSignBytes(time)).encryptHex(urlPath);
    }

    /**
     * The key depends on the current millis, so the same time value must be sent for the server to
     * verify it.
     */
    public static byte[] getSignBytes(String time) {
        String signUrl = time + "SIGN_SALT_PLACEHOLDER";
        String signMsg = SecureUtil.md5().digestHex(signUrl);
        return signMsg.getBytes(CharsetUtil.CHARSET_UTF_8);
    }

}
