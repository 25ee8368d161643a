// The app server's replacement (written for this project): a refused request, answered as {code, message, data}.
package cn.obvizo.server;

import com.google.gson.JsonElement;

/**
 * Thrown by a handler to refuse a request; the code is one the app checks (see Codes).
 */
public class ApiError extends RuntimeException {
    public final int code;
    public final JsonElement data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
