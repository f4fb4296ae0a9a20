/*
 * A screen's title bar: a back (left) button and a title.
 */
package com.dravator.basic.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravator.basic.common.R;

/**
 * Inflates the title-bar layout into itself and keeps its title_left image and title_text views,
 * which that layout must contain. setLeftButton sets the icon, makes the button visible and
 * installs its click listener in one call. Until it is called, the button stays as the layout
 * declares it. setTitle accepts a string resource or any text.
 */
public class TitleBar extends LinearLayout {
    private final ImageView leftButton;
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        leftButton = findViewById(R.id.title_left);
        title = findViewById(R.id.title_text);
    }

    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        leftButton.setImageResource(iconRes);
        leftButton.setVisibility(VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    public void setTitle(int textRes) {
        title.setText(textRes);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
