/*
 * Makes Gson treat strings as never null: a JSON null reads as "", and a null field is written as
 * "", so {"name":null} reads back with name "".
 */
package com.belvenor.jqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 的 Gson 适配器：JSON 的 null 读成 ""，写出时 null 也写成 ""。
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // Because a value is always written, a null String never drops its key from the output.
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // nextString also accepts a number token and returns it as text; other token types throw.
        return in.nextString();
    }
}
