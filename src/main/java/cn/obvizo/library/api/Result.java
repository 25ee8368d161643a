/*
 * Generic envelope for one API reply, with the payload type T picked at each use. The fields
 * default to 0 and null until set.
 */
package cn.obvizo.library.api;

/**
 * 接口返回的统一结构 {code, message, data}; code 为 0 表示成功
 */
public class Result<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
