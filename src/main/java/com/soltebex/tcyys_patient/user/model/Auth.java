/*
 * Wraps a single token string, read through getToken.
 */
package com.soltebex.tcyys_patient.user.model;

/**
 * 登录令牌
 */
public class Auth {
    private String token;

    public String getToken() {
        return token;
    }
}
