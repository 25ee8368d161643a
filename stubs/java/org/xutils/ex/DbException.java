// Replacement for xUtils 3 (org.xutils): the database exception, written for this project.
package org.xutils.ex;

import java.io.IOException;

public class DbException extends IOException {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
