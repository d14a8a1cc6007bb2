// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: a failed verification.
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(VerifyErr err) {
        super(err.getMessage());
        this.code = err.getCode();
    }

    public int getCode() {
        return code;
    }
}
