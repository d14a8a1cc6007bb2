// Stand-in for the SecVerify SDK, a sign-in service that can't be had here.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface GetTokenCallback {

    void onComplete(VerifyResult data);

    void onFailure(VerifyException e);
}
