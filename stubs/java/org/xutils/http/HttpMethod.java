// Replacement for xUtils 3 (org.xutils): the request methods, written for this project.
package org.xutils.http;

public enum HttpMethod {
    GET, POST
}
