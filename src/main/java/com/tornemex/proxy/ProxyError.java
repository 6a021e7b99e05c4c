/*
 * Carries a failed job's numeric code and message to ProxyCallback.
 */
package com.tornemex.proxy;

public class ProxyError {

    public int code;
    public String msg;

    public ProxyError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
