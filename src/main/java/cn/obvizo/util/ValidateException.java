package cn.obvizo.util;

import android.text.TextUtils;

/**
 * 表单校验失败, 其 message 即给用户的提示
 */
public class ValidateException extends Exception {

    public ValidateException(String message) {
        super(message);
    }

    /**
     * Throws with the given tip when the value is null, empty or only white space.
     */
    public static void validateEmptyString(String value, String tip) throws ValidateException {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            throw new ValidateException(tip);
        }
    }
}
