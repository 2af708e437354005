/*
 * start makes a 16-byte random nonce, base64 encodes it and sends it through a VerifyRequest.
 * BaseRequest then calls the overridden parse on its background thread, which checks the server's
 * signature over the nonce, token and authData before the result moves on. The session keeps the
 * current request so that stop can cancel it. Each start replaces the reference that stop would
 * cancel.
 */
package com.iflytek.domain.verify;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

/**
 * One attempt to get an auth token: sends a verify request with a fresh nonce and checks the
 * answer's signature with the public key. The listener gets flag 0 with a VerifyResponse, or a
 * failure flag; a bad signature or a missing key gives flag 2.
 */
public class SignatureSession {
    private final ResponseListener listener;
    private final PublicKey key;
    private VerifyRequest request;

    public SignatureSession(ResponseListener listener, PublicKey key) {
        this.listener = listener;
        this.key = key;
    }

    public void start(Context context) {
        byte[] nonce = new byte[16];
        // A fresh nonce for each attempt ties the signature to this request, so an answer signed
        // for a different nonce fails the check.
        new SecureRandom().nextBytes(nonce);
        // NO_WRAP keeps line breaks out, so the exact string sent as "nonce" is the one placed in
        // front of token and authData when checking.
        request = new VerifyRequest(listener, key, Base64.encodeToString(nonce, Base64.NO_WRAP));
        request.start(context);
    }

    /**
     * Cancels the pending request; its listener is then not called.
     */
    public void stop() {
        if (request != null) {
            request.cancel();
            // Dropping the reference makes a second stop do nothing.
            request = null;
        }
    }

    private static class VerifyRequest extends BaseRequest {
        private final PublicKey key;
        private final String nonce;

        VerifyRequest(ResponseListener listener, PublicKey key, String nonce) {
            super(listener, "verify", VerifyResponse.class);
            this.key = key;
            this.nonce = nonce;
            // params is merged into the body in BaseRequest.start, so "nonce" reaches the server
            // with the common values.
            params.put("nonce", nonce);
        }

        /**
         * Returns null, which BaseRequest hands on as flag 2, when there is no key or when a
         * successful answer's signature does not match. Error answers carry no signature and
         * pass as they are.
         */
        @Override
        protected BaseResponse parse(JSONObject json) {
            // Field mapping fills code, desc, token, authData and signature by name.
            VerifyResponse response = json.toJavaObject(VerifyResponse.class);
            if (key == null || (response.requestSuccess() && !signatureMatches(response))) {
                return null;
            }
            return response;
        }

        private boolean signatureMatches(VerifyResponse response) {
            if (response.signature == null) {
                return false;
            }
            try {
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(key);
                // The signed text is plain concatenation: nonce "abc", token "t1" and authData "d"
                // give "abct1d"; a null token or authData is appended as the text "null".
                verifier.update((nonce + response.token + response.authData).getBytes(StandardCharsets.UTF_8));
                // A malformed signature string makes decode throw IllegalArgumentException, which
                // the catch below treats as a mismatch.
                return verifier.verify(Base64.decode(response.signature, Base64.DEFAULT));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return false;
            }
        }
    }
}
