// Replacement for xUtils 3 (org.xutils): a request's url, parameters, files and download target, written for this project.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class RequestParams {
    private final String uri;
    private final List<KeyValue> queryStringParams = new ArrayList<KeyValue>();
    private final List<KeyValue> bodyParams = new ArrayList<KeyValue>();
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /**
     * A file part: the request is sent as multipart/form-data.
     */
    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    public List<KeyValue> getQueryStringParams() {
        return queryStringParams;
    }

    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /**
     * Where a download is written; the result is then that File.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * A download is always written at the save path, where the callers look for it, so no other
     * name is ever taken.
     */
    public void setAutoRename(boolean autoRename) {
    }

    @Override
    public String toString() {
        return uri;
    }
}
