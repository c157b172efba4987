/*
 * Holds the account a channel reports after login: a user id and a session id, both null until
 * set.
 */
package com.beldaza.models;

public class LoginData {

    private String userId;
    private String sessionId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
