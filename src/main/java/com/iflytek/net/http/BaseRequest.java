/*
 * Subclasses fill params and may override parse. start builds the body from ServerConfig's common
 * values, the current AuthManager token and params, then a new thread posts it and parses the
 * answer. Every outcome passes through deliver, which always produces an instance of the result
 * class and posts it to the main thread with flag 0, 1 or 2. The cancelled flag is checked only at
 * that last step, so a cancelled request still makes its network call.
 */
package com.iflytek.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.domain.config.ServerConfig;
import com.iflytek.domain.manager.AuthManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One call to the app's server: POSTs its params with ServerConfig's common values as JSON to
 * ServerConfig.baseUrl + api on a background thread and hands the parsed answer to the listener
 * on the main thread.
 */
public abstract class BaseRequest {
    /**
     * One main-looper handler shared by all requests for delivering results.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Filled by subclass constructors; it is read only when start builds the body.
     */
    protected final JSONObject params = new JSONObject();
    private final ResponseListener listener;
    private final String api;
    private final Class<? extends BaseResponse> resultClass;
    /**
     * Written by start and cancel and read in the posted delivery runnable; volatile makes each
     * write visible across threads.
     */
    private volatile boolean cancelled;

    protected BaseRequest(ResponseListener listener, String api, Class<? extends BaseResponse> resultClass) {
        this.listener = listener;
        this.api = api;
        this.resultClass = resultClass;
    }

    /**
     * Builds the result from the answer's JSON; a request whose result needs more than field
     * mapping overrides it.
     */
    protected BaseResponse parse(JSONObject json) {
        return json.toJavaObject(resultClass);
    }

    public void start(Context context) {
        // Starting again clears an earlier cancel, so a cancelled request can be sent again.
        cancelled = false;
        final JSONObject body = new JSONObject();
        body.put("app_id", ServerConfig.appId);
        body.put("api_version", ServerConfig.apiVersion);
        body.put("client_id", ServerConfig.clientId);
        body.put("version_num", ServerConfig.versionNum);
        // The token is read once here; a later change in AuthManager does not affect a request
        // that has already started.
        if (AuthManager.getInstance().token != null) {
            body.put("token", AuthManager.getInstance().token);
        }
        // Applied last, so a request param overrides a common value with the same key, such as
        // "token".
        body.putAll(params);
        // No separator is added, so baseUrl must end where api begins, for example a baseUrl
        // ending in "/" followed by "verify".
        final String url = ServerConfig.baseUrl + api;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    // A connect failure, a timeout or a non-200 status all arrive here as
                    // IOException and become flag 1 with a blank result.
                    answer = post(url, body.toJSONString());
                } catch (IOException e) {
                    deliver(null, 1);
                    return;
                }
                BaseResponse result;
                try {
                    // A body that is not JSON, a parse override that throws, or a parse that
                    // returns null all end as flag 2.
                    result = parse(JSON.parseObject(answer));
                } catch (RuntimeException e) {
                    result = null;
                }
                deliver(result, result == null ? 2 : 0);
            }
        }, "request-" + api).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void deliver(BaseResponse parsed, final int flag) {
        BaseResponse result = parsed;
        // Failures get a blank instance whose code is null, so listeners never receive null and
        // requestSuccess is false.
        if (result == null) {
            try {
                result = resultClass.newInstance();
            } catch (Exception e) {
                // Thrown on the worker thread when the result class can't be created through a
                // no-arg constructor.
                throw new IllegalStateException(e);
            }
        }
        // Links the response back to this request so a listener can tell which call answered.
        result.setHttpRequest(this);
        final BaseResponse response = result;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a cancel made before then
                // suppresses the callback even when the network work has finished.
                if (!cancelled && listener != null) {
                    listener.onResponse(response, flag);
                }
            }
        });
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and fifteen between reads; either timeout ends as flag 1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Bytes are gathered first and decoded as UTF-8 at the end, so multi-byte characters
            // split across buffers stay intact.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when writing or reading threw.
            conn.disconnect();
        }
    }
}
