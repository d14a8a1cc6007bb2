// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: what a login gives.
package com.mob.secverify.datatype;

import com.mob.tools.utils.Hashon;

import java.util.HashMap;

public class VerifyResult {

    private final String operator;
    private final String token;

    public VerifyResult(String operator, String token) {
        this.operator = operator;
        this.token = token;
    }

    public String toJSONString() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("operator", operator);
        map.put("token", token);
        return new Hashon().fromHashMap(map);
    }
}
