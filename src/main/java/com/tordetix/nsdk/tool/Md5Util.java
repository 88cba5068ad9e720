/*
 * Computes MD5 digests of a file's contents or of a byte array and returns them as 32-character
 * lowercase hex strings. Both methods use the same hex step: each byte is masked to 0–255 and
 * zero-padded to two digits. Failures return an empty string instead of throwing.
 */
package com.tordetix.nsdk.tool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    /**
     * 文件内容的MD5
     */
    public static String md5File(String absoluteFilePath){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream inputStream = new FileInputStream(absoluteFilePath)) {
                byte[] buffer = new byte[8192];
                int len = 0;
                // Reads in 8 KB chunks, so large files are never held in memory at once. The loop
                // ends when read reports end of stream.
                while ((len = inputStream.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            }
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                // Pads single-digit values so every byte takes two characters; for example, byte
                // 0x0A becomes "0a" rather than "a".
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toString(v, 16));
            }
            return sb.toString();
        }catch (Exception e){}
        return "";
    }

    /**
     * 获取指定内容的md5
     * @param content 原始数据
     * @return md5值
     */
    public static String md5Bytes(byte[] content) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        //对象更新
        digest.update(content);
        //执行计算
        byte[] bytes = digest.digest();
        //转换为16进制
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(v, 16));
        }
        return sb.toString();
    }
}
