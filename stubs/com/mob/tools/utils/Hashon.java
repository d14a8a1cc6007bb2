// Stand-in for the MobTools JSON helper: it hands the work on to org.json.
package com.mob.tools.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class Hashon {

    /**
     * Turns a map with string keys into JSON text: nested maps become objects, lists become
     * arrays, and nulls, numbers and booleans keep JSON's own types.
     */
    public String fromHashMap(HashMap<?, ?> map) {
        return new JSONObject(map).toString();
    }
}
