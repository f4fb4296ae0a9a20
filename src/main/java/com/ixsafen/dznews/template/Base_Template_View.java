/*
 * Base for news list screens: it inflates a subclass layout holding a pull-to-refresh list, routes
 * the list's pull-down and load-more gestures to the subclass's pullDown and loadMore, and keeps
 * the news list the adapter renders. Subclasses get helpers that change one item's likes, dislikes
 * or read state and redraw the list, plus tips that the handler fades out two seconds after they
 * appear. showAdverts stores a popup box and shows a draggable floating button, and the popup
 * opens in AdviertActivity once showAdvView has also been called, unless the preference entry for
 * mid and today's date is already set.
 */
package com.ixsafen.dznews.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsafen.dznews.R;
import com.ixsafen.dznews.activity.AdviertActivity;
import com.ixsafen.dznews.activity.WapActivity;
import com.ixsafen.dznews.adapter.NewsListAdapter;
import com.ixsafen.dznews.model.news.BaseNewsNode;
import com.ixsafen.dznews.view.DragImageView;
import com.ixsafen.dznews.view.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.util.DateUtils;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.model.news.AdvertBoxParam;
import mobile.xinhuamm.model.news.SuspendParam;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerAdapterManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnBothRefreshListener;

public abstract class Base_Template_View extends FrameLayout {
    protected Context mContext;
    protected RefreshRecyclerView mList;//RecycleView
    protected RefreshRecyclerAdapterManager mAdapterMgr;
    protected FrameLayout videoFullContainer;//视频处于全屏时,显示video的view
    protected NewsListAdapter mAdapter;//适配器
    /**
     * Shared by reference with mAdapter, so subclasses change this list in place and then notify
     * the adapter; assigning a new list to the field would leave the adapter on the old one.
     */
    protected List<BaseNewsNode> mNewsList = new ArrayList<>();//数据集合
    protected LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);//布局管理器
    protected SimpleDraweeView advertBtn;//悬浮按钮
    protected TextView tvFromTips;
    protected SimpleDraweeView ivFromTips;
    protected int firstVisibleItem;
    protected int lastVisibleItem;
    /**
     * Part of the preference key for the daily advert flag; views that leave it at 0 share one key
     * per day.
     */
    protected long mid = 0;
    private DragImageView dragImageView;
    /**
     * Copied from preferences at each showAdverts call; openAdvView writes the preference but not
     * this field, so the field changes only on the next showAdverts.
     */
    private boolean haveAdvShow=false;//是否已经显示广告
    private SharedPreferencesUtils sharedPre;//存储广告显示状态
    /**
     * Message 0 fades out the bottom text tip and message 1 the top image tip; both are posted two
     * seconds after the tip appears, and the animation end sets the view GONE so it no longer
     * takes space.
     */
    protected Handler handle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_title_tran);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvFromTips.clearAnimation();
                        tvFromTips.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tvFromTips.startAnimation(animation);
            } else if (msg.what == 1) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_title_tran);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivFromTips.clearAnimation();
                        ivFromTips.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivFromTips.startAnimation(animation);
            }
        }
    };

    /**
     * Each constructor calls initView, which calls the abstract getLayoutId and getRecycleMode
     * before any subclass field initializers run, so overrides must not depend on subclass fields.
     */
    public Base_Template_View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public Base_Template_View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public Base_Template_View(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }
    private RelativeLayout relativeLayout;
    /**
     * The layout is inflated first so the findViewById calls can find views, and the adapter is
     * built before the manager that wraps it. The list id is required, since mList is used without
     * a null check.
     */
    private void initView() {
        inflate(mContext, getLayoutId(), this);
        sharedPre = new SharedPreferencesUtils(mContext, "template_adv_log");
        mAdapter = new NewsListAdapter(mContext, mNewsList);
        tvFromTips = (TextView) findViewById(R.id.tvFromTips);
        ivFromTips = (SimpleDraweeView) findViewById(R.id.ivFromTips);
        // An aspect ratio of 6 makes the top image tip six times as wide as it is tall.
        if (ivFromTips != null)
            ivFromTips.setAspectRatio(6f);

        mList = (RefreshRecyclerView) findViewById(R.id.template_news_home_rat_list);
        advertBtn = (SimpleDraweeView) findViewById(R.id.template_list_imgbtn);
        relativeLayout = (RelativeLayout) findViewById(R.id.template_list_relative);
        // Releasing the player when its row leaves the window stops playback for items no longer
        // on screen.
        mList.real().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerView videoPlayerView = (VideoPlayerView) view.findViewById(R.id.t_listitem_videonews_rat_player);
                if (videoPlayerView != null) {
                    videoPlayerView.release();
                }
            }
        });
        // The divider color comes from listitem_line; the subclass supplies the recycler mode.
        mAdapterMgr = RecyclerViewManager.with(mAdapter, mLayoutManager)
                .setMode(getRecycleMode()).addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, mContext.getResources().getColor(R.color.listitem_line)));
        // Both gestures go to abstract methods, so all loading is left to the subclass.
        mAdapterMgr.setOnBothRefreshListener(new OnBothRefreshListener() {
            @Override
            public void onPullDown() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected abstract int getLayoutId();


    /**
     * Auto-playing lets animated images play in the tip. The view slides in and is made visible,
     * and message 1, queued two seconds later, fades and hides it.
     */
    protected void showTopFromTips(String imagePath) {
        //构建图片
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imagePath)
                .setAutoPlayAnimations(true)
                .build();

        ivFromTips.setController(controller);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in);
        ivFromTips.startAnimation(animation);
        ivFromTips.setVisibility(VISIBLE);
        handle.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * The text appears at once without an entry animation; message 0 fades it out after two
     * seconds.
     */
    protected void showBottomFromTips(String tips) {
        tvFromTips.setVisibility(VISIBLE);
        tvFromTips.setText(tips);
        handle.sendEmptyMessageDelayed(0, 2000);
    }

    protected abstract void pullDown();

    protected abstract void loadMore();

    protected abstract RecyclerMode getRecycleMode();


    /**
     * Only the first item with a matching Id changes: b true adds one like and false removes one,
     * so 5 likes with b false becomes 4. The adapter is notified even when no Id matches.
     */
    protected void praiseNews(long id, boolean b) {

        for (BaseNewsNode news : mNewsList) {
            if (news.data.Id == id) {
                if (b)
                    news.data.Likes += 1;
                else
                    news.data.Likes -= 1;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Same search as praiseNews, applied to Hates.
     */
    protected void hateNews(long id, boolean b) {

        for (BaseNewsNode news : mNewsList) {
            if (news.data.Id == id) {
                if (b)
                    news.data.Hates += 1;
                else
                    news.data.Hates -= 1;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the first item with a matching Id as read whatever the success flag is, then redraws
     * the list.
     */
    protected void readNews(long id, boolean success) {
        //记录新闻是否被阅读过
        for (BaseNewsNode news : mNewsList) {
            if (news.data.Id == id) {
                news.data.haveRead = true;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 完成广告显示
     * @param mAdvPopupParam
     */
    protected void showAdverts(AdvertBoxParam mAdvPopupParam) {
        //首先判断是否显示过广告
        haveAdvShow = sharedPre.getBoolean(mid + DateUtils.getDateTady(), false);

        // The flag just read uses a key of mid followed by today's date text, e.g. mid 12 gives
        // "12" plus the date, so it is separate per day and per mid. A suspend box counts only
        // with a positive Id; otherwise the floating button is hidden.
        if (mAdvPopupParam != null && mAdvPopupParam.SuspendBox != null && mAdvPopupParam.SuspendBox.Id > 0) {
            //有要显示的广告
            if (advertBtn != null) {
                advertBtn.setVisibility(VISIBLE);
                advertBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示广告界面
                        sharedPre.addBoolean(mid + DateUtils.getDateTady(), true);

                        // Tapping the floating button writes the same daily key as the popup, so
                        // after a tap the popup stays closed that day from the next showAdverts
                        // on.
                        Intent intent = new Intent(mContext, WapActivity.class);
                        // The floating button opens the suspend box's own link.
                        intent.putExtra("url", mAdvPopupParam.SuspendBox.LinkUrl);
                        intent.putExtra("title", mAdvPopupParam.SuspendBox.Title);
                        mContext.startActivity(intent);
                    }
                });
                // The drag listener returns false, so the button's own touch handling still runs
                // and a tap still reaches the click listener.
                advertBtn.setOnTouchListener(advBtnTouch);
                if (!TextUtils.isEmpty(mAdvPopupParam.SuspendBox.ImgUrl))
                    advertBtn.setImageURI(Uri.parse(mAdvPopupParam.SuspendBox.ImgUrl));
            }
        } else {
            advertBtn.setVisibility(GONE);
        }
        // The popup opens here only if showAdvView ran earlier, and that flag is cleared;
        // otherwise the stored box waits for showAdvView.
        if (mAdvPopupParam != null && mAdvPopupParam.PopupBox != null && mAdvPopupParam.PopupBox.Id > 0) {
            //要显示弹窗
            popuBox = mAdvPopupParam.PopupBox;
            if (isShowAdvView) {
                isShowAdvView = false;
                openAdvView();//记录下来 是否弹窗过
            }
        }
    }

    private boolean isShowAdvView = false;//是否需要弹出广告界面
    private SuspendParam popuBox = null;

    /**
     * Either order works: after showAdverts it opens the stored box at once, and before
     * showAdverts it leaves the flag set so showAdverts opens it. In the first case the flag stays
     * true.
     */
    public void showAdvView() {
        isShowAdvView = true;
        if (popuBox != null)
            openAdvView();
    }

    /**
     * 打开广告Activity
     */
    private void openAdvView() {

        // The key is written before the activity starts, so the popup counts as shown even if the
        // user closes it at once.
        if (popuBox != null && !haveAdvShow) {
            //显示广告界面
            sharedPre.addBoolean(mid + DateUtils.getDateTady(), true);
            Intent intent = new Intent(mContext, AdviertActivity.class);
            intent.putExtra("imgurl", popuBox.ImgUrl);
            intent.putExtra("linkurl", popuBox.LinkUrl);
            intent.putExtra("title", popuBox.Title);
            intent.putExtra("remark", popuBox.Remark);
            mContext.startActivity(intent);
        }
    }

    /**
     * Raw screen coordinates of the previous touch event; each move shifts the button by the
     * difference, then stores the new coordinates.
     */
    private int lastX;
    private int lastY;
    private View.OnTouchListener advBtnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The sum of three dimension heights is subtracted from the display height to give the
            // drag bound; when relativeLayout exists, its height replaces that bound.
            float itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.SingleTabWidget_heigth) + getContext().getResources().getDimensionPixelSize(R.dimen.SimpleDraweeView_heigth) + getContext().getResources().getDimensionPixelSize(R.dimen.topbar_height);

            DisplayMetrics dm = Base_Template_View.this.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;//得到屏幕的宽度
            int screenHeight = dm.heightPixels  - (int) itemHeight;//得到可拖动区域的高度

            if(relativeLayout != null){
                screenHeight = relativeLayout.getHeight();
            }

            switch (action) {
                // ACTION_DOWN has no break and falls through into the move case, where dx and dy
                // are zero, so the button is laid out at its current bounds.
                case MotionEvent.ACTION_DOWN: {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                case MotionEvent.ACTION_MOVE: {
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;

                    // Each edge is clamped and the opposite edge moved to keep the size: with
                    // screenWidth 1080 and a 100-pixel button, r 1100 becomes 1080 and l becomes
                    // 980. Right and bottom are clamped last, so they win when the bound is
                    // smaller than the button.
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }

                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    // layout moves the button without changing its layout params, so a later
                    // layout pass of the parent can put it back.
                    v.layout(l, t, r, b);
                    Log.e("TAG", "onTouch: "+l+"=="+t+"=="+r+"=="+b);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate();
                    break;

                }
            }
            return false;
        }
    };
}
