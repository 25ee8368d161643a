/*
 * Checked exception thrown by validation, carrying the error message given.
 */
package cn.obvizo.library.base;

public class IbosValidateException extends Exception {
    public IbosValidateException(String erroMsg) {
        super(erroMsg);
    }
}
