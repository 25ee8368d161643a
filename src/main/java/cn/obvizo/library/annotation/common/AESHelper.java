package cn.obvizo.library.annotation.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密, 结果为大写十六进制 (批注的工程名、文件名由此而来, 可直接用作文件名)
 * <p>
 * AES/ECB/PKCS5Padding; the 16-byte key is the MD5 digest of the UTF-8 bytes of the seed. The
 * same seed and text always give the same name.
 */
public class AESHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return toHex(cipher.doFinal(cleartext.getBytes(UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
