/*
 * View binding of topic_activity_second_topic (topic page).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import net.dravator.topics.R;

/**
 * Eleven views are bound. leftBtnNormal, rightBtnNormal, leftBtn and rightBtn are four distinct
 * ImageViews, so a listener set on one pair does not reach the other.
 */
public final class TopicActivitySecondTopicBinding implements ViewBinding {
    private final View rootView;
    public final AppBarLayout appBar;
    public final View toolbar;
    public final ImageView titleBg;
    public final ImageView leftBtnNormal;
    public final ImageView rightBtnNormal;
    public final TextView tvTag;
    /**
     * tvTitle and titleTv are separate TextViews under different ids, so text set on one does not
     * appear in the other.
     */
    public final TextView tvTitle;
    public final ImageView leftBtn;
    public final TextView titleTv;
    public final ImageView rightBtn;
    /**
     * Typed as View, so it takes a click listener but needs a cast before any image call.
     */
    public final View ivPublish;

    /**
     * Each field is found once. A missing id leaves it null, and a wrong view type throws
     * ClassCastException at its assignment.
     */
    private TopicActivitySecondTopicBinding(View rootView) {
        this.rootView = rootView;
        appBar = rootView.findViewById(R.id.app_bar);
        toolbar = rootView.findViewById(R.id.toolbar);
        titleBg = rootView.findViewById(R.id.title_bg);
        leftBtnNormal = rootView.findViewById(R.id.left_btn_normal);
        rightBtnNormal = rootView.findViewById(R.id.right_btn_normal);
        tvTag = rootView.findViewById(R.id.tv_tag);
        tvTitle = rootView.findViewById(R.id.tv_title);
        leftBtn = rootView.findViewById(R.id.left_btn);
        titleTv = rootView.findViewById(R.id.title_tv);
        rightBtn = rootView.findViewById(R.id.right_btn);
        ivPublish = rootView.findViewById(R.id.iv_publish);
    }

    public static TopicActivitySecondTopicBinding inflate(LayoutInflater inflater) {
        // The root comes back detached, with no parent, for the caller to place.
        return new TopicActivitySecondTopicBinding(inflater.inflate(R.layout.topic_activity_second_topic, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
