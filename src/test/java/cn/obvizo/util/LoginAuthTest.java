package cn.obvizo.util;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The login auth (UserService.getAuth) is AESUtils.encrypt of the mobile followed by the MD5 of
 * the password: AES/ECB/PKCS5 keyed by the MD5 of the key text, in Base64, which is how the
 * server replacement opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAuthTest {

    private static String open(String auth, String keyText) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(auth, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Test
    public void authCarriesMobileAndPasswordHash() throws Exception {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
        String auth = AESUtils.encrypt("13800000000" + MD5.getMD5("123456"), "YOUR_APP_ID");
        assertEquals("13800000000e10adc3949ba59abbe56e057f20f883e", open(auth, "YOUR_APP_ID"));
        // the same account under the registration screen's key gives another auth
        String other = AESUtils.encrypt("13800000000" + MD5.getMD5("123456"), "YOUR_CORP_ID");
        assertNotEquals(auth, other);
        assertEquals("13800000000e10adc3949ba59abbe56e057f20f883e", open(other, "YOUR_CORP_ID"));
        assertEquals(auth, AESUtils.encrypt("13800000000" + MD5.getMD5("123456"), "YOUR_APP_ID"));
    }
}
