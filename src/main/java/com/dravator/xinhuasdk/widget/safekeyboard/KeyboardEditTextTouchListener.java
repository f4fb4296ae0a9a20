/*
 * Shows the safe keyboard for the field that is touched.
 */
package com.dravator.xinhuasdk.widget.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Created with the keyboard it opens; it can be set as the touch listener on several fields that
 * share one keyboard.
 */
public class KeyboardEditTextTouchListener implements View.OnTouchListener {
    private final SafeKeyboard keyboard;

    public KeyboardEditTextTouchListener(SafeKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts, and casts the view, so set this only on an EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) keyboard.show((EditText) v);
        // Returning false still lets the field handle the touch itself.
        return false;
    }
}
