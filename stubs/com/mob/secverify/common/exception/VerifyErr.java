// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: its error codes.
package com.mob.secverify.common.exception;

public enum VerifyErr {
    C_NO_SIM(6119001, "未检测到SIM卡"),
    C_UNSUPPORTED_OPERATOR(6119002, "不支持的运营商"),
    C_CELLULAR_DISABLED(6119003, "蜂窝网络未开启"),
    C_CANCELLED(6119004, "用户取消登录");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
