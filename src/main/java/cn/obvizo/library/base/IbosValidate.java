/*
 * Returns the text unchanged when it has content; null or empty text throws IbosValidateException
 * with the given tips.
 */
package cn.obvizo.library.base;

import android.text.TextUtils;

public class IbosValidate {
    public static String emptyValidate(String editTextStr, String errorTips) throws IbosValidateException {
        if (TextUtils.isEmpty(editTextStr))
            throw new IbosValidateException(errorTips);
        return editTextStr;
    }
}
