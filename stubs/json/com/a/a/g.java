// Stand-in for the JSON parser class com.a.a.g of an obfuscated JSON library that cannot be had;
// it hands the parsing on to Gson.
package com.a.a;

import com.google.gson.JsonParser;

public class g {

    /** Parses the JSON text, as Gson does, into an object whose members e.a reads. */
    public e a(String json) {
        return new e(JsonParser.parseString(json).getAsJsonObject());
    }
}
