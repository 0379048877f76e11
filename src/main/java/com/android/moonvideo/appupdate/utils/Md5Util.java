package com.android.moonvideo.appupdate.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    //**************** generate file md5 by nio  **************//

    public static String getFileMD5(File file) {

        // A missing file yields an empty string, the same as a read or digest failure, so callers
        // cannot tell the two apart.
        if (!file.exists()) {
            return "";
        }

        FileInputStream in = null;
        try {

            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();

            // Maps the whole file read-only in one region; FileChannel.map rejects sizes over
            // Integer.MAX_VALUE, which surfaces here as an exception and not a result.
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            //generate a md5 object
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // add file message to md5 object
            md5.update(byteBuffer);

            // Sixteen digest bytes become 32 uppercase hex characters.
            return bytes2Hex(md5.digest());

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把byte数组转换成16进制字符串
     */
    public static String bytes2Hex(byte[] bytes) {

        //new a char array, the length is byte array length * 2;
        //because one byte need two char' space at less
        char[] buf = new char[bytes.length * 2];

        // Uppercase digits, so comparing against a lowercase checksum needs a case-insensitive
        // match.
        char[] digitStrs = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};

        // every byte's 8 bits translate into 2 hex digit corresponding chars.
        int i = 0;
        // Example: byte 0xA7 (-89) gives high nibble 0xA and low nibble 0x7, written as "A7"; the
        // & 0x0F masks the sign bits that >>> keeps for negative bytes.
        for (int bi = 0; bi < bytes.length; bi++) {
            //take the four high bits of one byte
            buf[i++] = digitStrs[(bytes[bi] >>> 4) & 0x0F];
            //take the four low bits of one byte
            buf[i++] = digitStrs[(bytes[bi]) & 0x0F];
        }
        // An empty array gives an empty string.
        return new String(buf);
    }

}
