/*
 * Checks `VerifyUtil`'s mobile-number and email checks against accepted and rejected samples; each
 * input doubles as the assertion message, so a failure names it.
 */
package cn.obvizo.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyUtilTest {

    @Test
    public void mobileNumbers() {
        // The accepted numbers have 11 digits and start with 13, 15 or 19.
        for (String phone : new String[]{"13800000000", "15912345678", "19900001111"}) {
            assertTrue(phone, VerifyUtil.checkPhone(phone));
        }
        // Rejected: null, empty, 10 and 12 digits, a second digit of 2, a leading 2, a country
        // prefix, spaces and a letter.
        for (String phone : new String[]{null, "", "1380000000", "138000000000", "12800000000", "23800000000",
                "+8613800000000", "138 0000 0000", "1380000000a"}) {
            assertFalse(phone, VerifyUtil.checkPhone(phone));
        }
    }

    @Test
    public void emailAddresses() {
        for (String email : new String[]{"a@b.cn", "zhang.san+work@mail.example.com", "li_si@corp-mail.org"}) {
            assertTrue(email, VerifyUtil.checkEmail(email));
        }
        // Rejected: no `@`, an empty local or domain part, no dot in the domain, a doubled `@`, a
        // space, and a one-letter last label.
        for (String email : new String[]{null, "", "zhangsan", "zhang@", "@mail.com", "zhang@mail", "zhang@@mail.com",
                "zhang san@mail.com", "zhang@mail.c"}) {
            assertFalse(email, VerifyUtil.checkEmail(email));
        }
    }
}
