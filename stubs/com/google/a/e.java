// Stand-in for Gson under its short name: hands on to the served Gson.
package com.google.a;

import com.google.gson.Gson;

public class e {
    private final Gson gson = new Gson();

    /** The object as JSON. */
    public String a(Object object) {
        return gson.toJson(object);
    }
}
