/*
 * An in-app keyboard for password fields, so that no system input method sees what is typed: rows of digit,
 * letter and symbol keys, a case key, delete and done, shown at the bottom of the screen while a field it
 * serves is touched.
 */
package com.dravator.xinhuasdk.widget.safekeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SafeKeyboard {
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm", "~!@#$%^&*_.?"};
    private final LinearLayout keys;
    private EditText editText;
    private boolean upper;

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    private SafeKeyboard(Builder builder) {
        editText = builder.editText;
        Activity activity = builder.activity;
        keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.parseColor("#DDDDDD"));
        keys.setVisibility(View.GONE);
        for (String row : ROWS) {
            LinearLayout line = new LinearLayout(activity);
            for (char c : row.toCharArray()) addKey(line, String.valueOf(c), v -> type(((Button) v).getText()));
            keys.addView(line);
        }
        LinearLayout line = new LinearLayout(activity);
        addKey(line, "Aa", v -> setUpper(!upper));
        addKey(line, "删除", v -> {
            int at = editText.getSelectionStart();
            if (at > 0) editText.getText().delete(at - 1, at);
        });
        addKey(line, "完成", v -> hide());
        keys.addView(line);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(keys,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void addKey(LinearLayout line, String text, View.OnClickListener listener) {
        Button key = new Button(line.getContext());
        key.setAllCaps(false);
        key.setText(text);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(listener);
        line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void setUpper(boolean upper) {
        this.upper = upper;
        for (int r = 1; r < 4; r++) {
            ViewGroup line = (ViewGroup) keys.getChildAt(r);
            for (int i = 0; i < line.getChildCount(); i++) {
                Button key = (Button) line.getChildAt(i);
                String c = key.getText().toString();
                key.setText(upper ? c.toUpperCase() : c.toLowerCase());
            }
        }
    }

    private void type(CharSequence c) {
        int at = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(at, c);
    }

    /** Types into this field from now on, in place of the system input method. */
    public void show(EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
        keys.setVisibility(View.VISIBLE);
    }

    public void hide() {
        keys.setVisibility(View.GONE);
    }

    public static class Builder {
        final Activity activity;
        public EditText editText;
        /** The key set and look asked for; this keyboard has one of each. */
        public int keyboardType;
        public int keyboardStyle;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public SafeKeyboard build() {
            return new SafeKeyboard(this);
        }
    }
}
