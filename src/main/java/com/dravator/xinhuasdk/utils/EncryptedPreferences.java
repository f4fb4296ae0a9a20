/*
 * Preferences whose values are stored AES-encrypted (key from the package name), Base64 in the file.
 * getValue turns the stored text back into the type of the sample it is given.
 */
package com.dravator.xinhuasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    public final EncryptedEditor editor;

    public EncryptedPreferences(Context context) {
        preferences = context.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE);
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        editor = new EncryptedEditor();
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value at key as the type of sample (Boolean, Integer, Long, Float or String); defaultValue when unset. */
    public Object getValue(String key, Object defaultValue, Object sample) {
        String stored = preferences.getString(key, null);
        if (stored == null) return defaultValue;
        String text = new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        if (sample instanceof Boolean) return Boolean.valueOf(text);
        if (sample instanceof Integer) return Integer.valueOf(text);
        if (sample instanceof Long) return Long.valueOf(text);
        if (sample instanceof Float) return Float.valueOf(text);
        return text;
    }

    public class EncryptedEditor {
        public final SharedPreferences.Editor sharedEditor = preferences.edit();

        public EncryptedEditor putString(String key, String value) {
            sharedEditor.putString(key, Base64.encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            return this;
        }
    }
}
