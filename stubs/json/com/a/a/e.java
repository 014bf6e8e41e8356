// Stand-in for the JSON object class com.a.a.e of an obfuscated JSON library that cannot be had;
// it wraps a Gson JsonObject.
package com.a.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class e {
    private final JsonObject object;

    e(JsonObject object) {
        this.object = object;
    }

    /** Returns the named member's value; its toString is the value's JSON text. */
    public JsonElement a(String name) {
        return object.get(name);
    }
}
