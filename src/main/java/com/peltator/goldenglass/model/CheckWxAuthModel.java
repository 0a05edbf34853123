/*
 * Serializable result holding an error code, an error message, an openid and an mpUnionid.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class CheckWxAuthModel implements Serializable {

    public String errcode;
    public String errmsg;
    public String openid;
    public String mpUnionid;
}
