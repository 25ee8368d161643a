package cn.obvizo.util;

import java.util.regex.Pattern;

/**
 * 格式校验: 手机号、密码、邮箱
 */
public class VerifyUtil {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9,
     * e.g. 13800000000. No spaces, dashes or country prefix.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 6 to 20 characters with no white space.
     */
    private static final Pattern PASSWD = Pattern.compile("^\\S{6,20}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkPasswd(String passwd) {
        return passwd != null && PASSWD.matcher(passwd).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
