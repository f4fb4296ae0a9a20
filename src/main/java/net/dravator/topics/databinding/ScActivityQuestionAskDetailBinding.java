/*
 * View binding of sc_activity_question_ask_detail (topic detail).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import net.dravator.topics.R;

/**
 * Sixteen views are bound. Two of them, toolbar and vShadow, are typed only as View, so callers
 * reach them through View methods unless they cast.
 */
public final class ScActivityQuestionAskDetailBinding implements ViewBinding {
    private final View rootView;
    public final AppBarLayout appbarLayout;
    /**
     * Typed as View, so any widget under R.id.toolbar binds without a cast error.
     */
    public final View toolbar;
    public final ImageView ivBack;
    public final TextView tvQaTitle;
    /**
     * scQaFollow and scFollow are two separate TextViews under different ids, so text set on one
     * does not reach the other.
     */
    public final TextView scQaFollow;
    public final ImageView ivMore;
    public final ImageView ivImage;
    public final TextView tvTitle;
    public final TextView scContent;
    public final TextView tvCommentNum;
    public final TextView scFollow;
    public final View vShadow;
    public final TabLayout tlTabs;
    public final ViewPager2 scViewPager;
    public final TextView tvPassAnOpinion;
    public final ImageView ivBottomShare;

    /**
     * Each lookup searches the tree from the root. An id missing from the layout leaves its field
     * null, and a view of another type throws ClassCastException at its assignment.
     */
    private ScActivityQuestionAskDetailBinding(View rootView) {
        this.rootView = rootView;
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvQaTitle = rootView.findViewById(R.id.tv_qa_title);
        scQaFollow = rootView.findViewById(R.id.sc_qa_follow);
        ivMore = rootView.findViewById(R.id.iv_more);
        ivImage = rootView.findViewById(R.id.iv_image);
        tvTitle = rootView.findViewById(R.id.tv_title);
        scContent = rootView.findViewById(R.id.sc_content);
        tvCommentNum = rootView.findViewById(R.id.tv_comment_num);
        scFollow = rootView.findViewById(R.id.sc_follow);
        vShadow = rootView.findViewById(R.id.v_shadow);
        tlTabs = rootView.findViewById(R.id.tl_tabs);
        // The pager is found here but gets no adapter. It stays empty until the caller sets one,
        // for example a QuestionAskPagerAdapter.
        scViewPager = rootView.findViewById(R.id.sc_view_pager);
        tvPassAnOpinion = rootView.findViewById(R.id.tv_pass_an_opinion);
        ivBottomShare = rootView.findViewById(R.id.iv_bottom_share);
    }

    public static ScActivityQuestionAskDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must place getRoot() itself.
        return new ScActivityQuestionAskDetailBinding(inflater.inflate(R.layout.sc_activity_question_ask_detail, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
