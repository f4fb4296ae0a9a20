/*
 * View binding of activity_my_ckxx_msg_detail (a message's detail).
 */
package com.dravator.basic.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dravator.basic.me.R;

/**
 * Exposes four text views of the detail layout (title, time, content and tv_check), looked up once
 * so callers use the fields directly.
 */
public final class ActivityMyCkxxMsgDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvTime;
    public final TextView tvContent;
    public final TextView tvCheck;

    /**
     * findViewById returns null for any id the layout lacks, so each field may be null without an
     * error here.
     */
    private ActivityMyCkxxMsgDetailBinding(View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvCheck = rootView.findViewById(R.id.tv_check);
    }

    public static ActivityMyCkxxMsgDetailBinding inflate(LayoutInflater inflater) {
        // Not attached to any parent; the caller must put getRoot() on screen, for example through
        // setContentView.
        return new ActivityMyCkxxMsgDetailBinding(inflater.inflate(R.layout.activity_my_ckxx_msg_detail, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
