/*
 * A small file cache under the app's cache folder: strings as they are, objects as JSON.
 */
package com.dravator.basic.common.http.dao;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stores one file per key under the ACache folder in the app cache directory. putString writes
 * UTF-8 bytes and getAsString reads them back. put and putObject serialise to JSON with Gson, and
 * getAsObject parses the JSON back to the given class. A failed write only prints a stack trace. A
 * missing file or a failed read gives null, and getAsObject passes that null on without parsing.
 */
public class ACache {
    private final File dir;

    public ACache(Context context) {
        dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
    }

    public void putString(String key, String value) {
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void putObject(Object value, String key) {
        putString(key, new Gson().toJson(value));
    }

    public void put(Object value, String key) {
        putObject(value, key);
    }

    public <T> T getAsObject(String key, Class<T> type) {
        String json = getAsString(key);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, e.g. key "a" (hashCode 97) maps to the
        // file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
