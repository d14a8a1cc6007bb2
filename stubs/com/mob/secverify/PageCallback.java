// Stand-in for the SecVerify SDK, a sign-in service that can't be had here.
package com.mob.secverify;

public interface PageCallback {

    /**
     * Told whether the auth page opened (SecVerify.PAGE_OPENED) or, if not, the error's code and text.
     */
    void pageCallback(int result, String failDesc);
}
