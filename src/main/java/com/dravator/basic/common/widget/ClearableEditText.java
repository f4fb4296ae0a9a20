/*
 * A text field with a clear mark at its end while it holds text; tapping the mark empties it.
 */
package com.dravator.basic.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Sets a clear icon as the end compound drawable whenever the text is non-empty, and sets it again
 * on each text change. A touch released inside the end padding, which includes that icon, empties
 * the field and consumes the event while the icon is present. Any other touch goes to the normal
 * text-field handling.
 */
public class ClearableEditText extends AppCompatEditText {
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() > getWidth() - getTotalPaddingEnd()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                text.length() == 0 ? 0 : android.R.drawable.ic_menu_close_clear_cancel, 0);
    }
}
