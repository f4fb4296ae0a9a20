/*
 * Shows one message fetched by id. initBundle reads the id from the launch extras, initData
 * requests the detail from UserService, and the reply fills in content, time and a title chosen
 * from the source type. The request runs on the IO scheduler and its result is handled on the main
 * thread, with the stream composed through RxUtils.bindLifecycle for this activity. When the
 * message carries a URL, a link text appears that opens it with ACTION_VIEW.
 */
package com.dravator.basic.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.utils.HToast;
import com.dravator.basic.core.base.BaseTitleActivity;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.model.response.user.TranslatorMsgDetailBean;
import com.dravator.basic.dao.model.response.user.TranslatorMsgDetailResponse;
import com.dravator.basic.dao.services.UserService;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.me.R;
import com.dravator.basic.me.databinding.ActivityMyCkxxMsgDetailBinding;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

@Route(path = "/me/MyCKXXMsgDetailActivity")
public class MyCKXXMsgDetailActivity extends BaseTitleActivity<ActivityMyCkxxMsgDetailBinding> {
    /**
     * Set from the launch bundle's "id" key; it stays null when there is no bundle or no key, and
     * is then put into the request map as null.
     */
    private String                 id;
    /**
     * Last loaded detail; the link's click listener reads its URL at click time, not when the
     * listener is set.
     */
    TranslatorMsgDetailBean data;

    @Override
    public boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            id = bundle.getString("id");
        }
        return super.initBundle(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getDetailData();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleBar.setLeftButton(R.drawable.ic_back_black, this::handleBackClick);
        titleBar.setTitle(R.string.me_my_msg);
        viewDivider.setVisibility(View.GONE);
    }

    private void getDetailData() {
        // BaseParam supplies the shared request map, and only the message id is added to it.
        HashMap<String, String> parms = new BaseParam().getMap();
        parms.put("id", id);
        RetrofitManager.getInstance().retrofit.create(UserService.class).getMessageInfo(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new Observer<TranslatorMsgDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TranslatorMsgDetailResponse detailResponse) {
                        // Failed responses and a null body are dropped without any message,
                        // leaving the views unchanged.
                        if (detailResponse.isSuccess()) {
                            if (detailResponse.getObj() != null) {
                                data = detailResponse.getObj();
                                viewBinding.tvContent.setText(data.getContent());
                                viewBinding.tvTime.setText(data.getCreateTime());
                                viewBinding.tvTitle.setText(getMsgTitle(data.getSourceType()));
                                // This TextUtils is ARouter's, not Android's. The check link stays
                                // hidden unless a non-empty URL came back.
                                if (!TextUtils.isEmpty(data.getUrl())){
                                    viewBinding.tvCheck.setVisibility(View.VISIBLE);
                                    viewBinding.tvCheck.setTextColor(AppThemeInstance.getInstance().getAppThemeColor());
                                    // open the message's link
                                    viewBinding.tvCheck.setOnClickListener(v -> startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()))));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HToast.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps the message source type to a fixed title. Any code not listed, such as 13 or 26, leaves
     * the empty string, so the title view is blank. Cases 22 and 23 appear out of numeric order
     * but each maps to its own title.
     */
    private String getMsgTitle(int sourceType) {
        String title = "";
        switch (sourceType) {
            //注册译员成功
            case 11:
                title = "注册译员成功";
                break;
            //注册译员失败
            case 12:
                title = "注册译员失败";
                break;
            //任务分发
            case 21:
                title = "任务分发";
                break;
            //任务已通过
            case 23:
                title = "任务已通过";
                break;
            //任务未通过
            case 22:
                title = "任务未通过";
                break;
            //任务即将到期提醒
            case 24:
                title = "任务即将到期提醒";
                break;
            //任务回收
            case 25:
                title = "任务回收";
                break;
        }
        return title;
    }

    private void handleBackClick(View view) {
        finish();
    }
}
