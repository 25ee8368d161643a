package cn.obvizo.library.webservice;

/**
 * AddressAty treats an errorCode of 0 as success and anything else as failure.
 */
public interface RespListener<T> {
    /**
     *
     * @param errorCode
     *            errorCode != 0 means has error and the result will be null
     * @param result
     */
    public void onResponse(int errorCode, T result);
}
