/*
 * Common fields that every answer carries; BaseRequest links each delivered response back to its
 * request.
 */
package com.iflytek.net.http;

import java.io.Serializable;

/**
 * Base of every parsed answer. code is the server's own result code; "0000" means success.
 */
public class BaseResponse implements Serializable {
    public static final String SUCCESS = "0000";

    public String code;
    public String desc;
    /**
     * Transient, so serializing a response leaves the request out; after deserialization it is
     * null.
     */
    private transient BaseRequest httpRequest;

    public boolean requestSuccess() {
        // Comparing from the constant's side makes a null code give false instead of throwing.
        return SUCCESS.equals(code);
    }

    public BaseRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * Package-private, so only classes in this package, such as BaseRequest, can set it.
     */
    void setHttpRequest(BaseRequest httpRequest) {
        this.httpRequest = httpRequest;
    }
}
