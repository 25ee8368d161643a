/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package com.belvolor.recyclerutils;

public class RecyclerException extends Exception {
    public RecyclerException(String erreMsg) {
        super(erreMsg);
    }
}
