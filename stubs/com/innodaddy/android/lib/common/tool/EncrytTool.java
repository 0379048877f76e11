// Stand-in for the innodaddy common library's EncrytTool, written for this project because the
// real library can't be used here. The protocol encoding is plain Base64 of the UTF-8 bytes; the
// server stand-in uses the same class.
package com.innodaddy.android.lib.common.tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncrytTool {

    private EncrytTool() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
