/*
 * A lazy singleton that holds the token and auth data as public fields. BaseRequest reads token on
 * every start, and isAuthorized needs both values to be non-empty.
 */
package com.iflytek.domain.manager;

import com.iflytek.common.util.StringUtils;

/**
 * Holds the auth token and data that the server issued to this app.
 */
public class AuthManager {
    private static AuthManager instance;

    public String token;
    public String authData;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public boolean isAuthorized() {
        return StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(authData);
    }

    /**
     * Clearing both makes isAuthorized false, and requests started afterwards carry no token.
     */
    public void clear() {
        token = null;
        authData = null;
    }
}
