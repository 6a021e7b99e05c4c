/*
 * Stand-in for the aggregator framework that loads channel plug-ins into a game: a login result.
 */
package com.torsatro.qcfx.common.result;

public class LoginResult {

    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;
    private String extra;

    public LoginResult(Type type) {
        this.type = type;
    }

    public LoginResult(Type type, String uid, String token, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public Type getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
