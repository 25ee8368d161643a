// The app server's replacement (written for this project): reads and builds the login `auth` (AES of the mobile followed by the MD5 of the password).
package cn.obvizo.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app builds `auth` as AES(mobile + md5(password), key) with the key its screens pass (the login
 * screen and the registration screen pass different ones), so the server tries each of them. AES in
 * ECB mode with PKCS5 padding; the key is the MD5 digest of the key text; the result is Base64.
 */
final class Auth {
    /** The keys the app's screens use. */
    static final String[] KEYS = {"YOUR_APP_ID", "YOUR_CORP_ID"};

    static final class Decoded {
        final String mobile;
        final String passwordMd5;

        Decoded(String mobile, String passwordMd5) {
            this.mobile = mobile;
            this.passwordMd5 = passwordMd5;
        }
    }

    private Auth() {
    }

    static String build(String mobile, String passwordMd5) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(KEYS[0]));
            byte[] out = c.doFinal((mobile + passwordMd5).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mobile and password hash an auth holds, or null when no key opens it. */
    static Decoded decode(String auth) {
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(auth.trim().replace(' ', '+').replace("\n", "").replace("\r", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String k : KEYS) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, key(k));
                String plain = new String(c.doFinal(data), StandardCharsets.UTF_8);
                if (plain.length() > 32) {
                    return new Decoded(plain.substring(0, plain.length() - 32), plain.substring(plain.length() - 32).toLowerCase());
                }
            } catch (Exception ignored) {
                // not this key
            }
        }
        return null;
    }

    private static SecretKeySpec key(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(d, 16), "AES");
    }
}
