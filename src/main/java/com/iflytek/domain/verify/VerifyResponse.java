/*
 * Filled by fastjson field mapping from the verify answer; SignatureSession checks its signature
 * before it reaches a listener.
 */
package com.iflytek.domain.verify;

import com.iflytek.net.http.BaseResponse;

/**
 * The server's answer to a verify request: the auth token, its auth data, and the server's
 * signature over nonce + token + authData.
 */
public class VerifyResponse extends BaseResponse {
    public String token;
    public String authData;
    public String signature;
}
