/*
 * Holds a dynamic code and its expiry, both as strings with plain getters and setters. No expiry
 * check is done here.
 */
package com.peltator.goldenglass.model;

public class DynamicCodeModel {

    /**
     * 动态码
     */
    private String code;
    /**
     * 过期时间
     */
    private String expiredIn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpiredIn() {
        return expiredIn;
    }

    public void setExpiredIn(String expiredIn) {
        this.expiredIn = expiredIn;
    }

}
