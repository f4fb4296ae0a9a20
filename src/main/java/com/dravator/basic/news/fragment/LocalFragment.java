/*
 * Shows a local-news list for a parent channel whose child channels are areas, and lets the user
 * or the device location pick which area's news to load. onLazyLoadResume calls onRefresh, which
 * fetches the child channels; handleChannelListByCode then picks or restores currentChannel, and
 * changeSubChannel requests that area's news and, for uniform sites, a service list placed in a
 * header. In parallel, a location-permission flow maps the device address code onto a child
 * channel by the last "_" segment of its alias. Area picks are sent as ChangeChannel events, the
 * type onChangeChannel subscribes to. currentChannel, childChannelList, pageNum and
 * isManualSelected are shared across both paths.
 */
package com.dravator.basic.news.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.http.dao.ACache;
import com.dravator.basic.common.utils.Logger;
import com.dravator.basic.core.adapter.ChannelHeaderListAdapter;
import com.dravator.basic.core.adapter.NewsListAdapter;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.location.GetLocation;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.events.ChangeChannel;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.LeaderHomeCardBean;
import com.dravator.basic.dao.model.response.news.MiniProgramBeanResult;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.user.ActivitySignInRuleBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.dravator.basic.dao.model.response.user.SignInActivityResponse;
import com.dravator.basic.dao.services.NewsService;
import com.dravator.basic.dao.utils.ConfigUtils;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.dao.utils.SiteUtil;
import com.dravator.basic.news.R;
import com.dravator.basic.news.widget.header.EerduosiHeader;
import com.dravator.luck.picture.lib.dialog.PermissionApplyInformDialog;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.HorizontalDividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/news/fragment/LocalFragment")
public class LocalFragment extends NewsFragment {

    /**
     * Inflated once in loadCommHeader and reused; it is checked against the header layout so it is
     * never added twice.
     */
    private View localHeader;
    /**
     * The selected child channel; null until the first channel list arrives. It drives the news
     * request, the adapter's channel and the header's highlighted area.
     */
    private ChannelBean currentChannel;

    /**
     * Filled only by the location callback, then compared with each child's alias suffix in
     * loadLocationChannelData.
     */
    private String addressCode;
    /**
     * Created only on the area-style path, so every use is null-checked; on the common-header path
     * it stays null.
     */
    private EerduosiHeader eerduosiHeader;

    /**
     * Set to true once the user picks an area in the header, after which location results no
     * longer change the channel; nothing in this class sets it back.
     */
    private boolean isManualSelected = false;
    /**
     * Matched either against a child's alias suffix or, through the paired name below, against its
     * name; used for the default pick and the location fallback only when
     * SiteUtil.isSiteKindGolfThree() is true.
     */
    private final String codeGuangShanHu = "520114";//观山湖
    private final String strGuangShanHu = "观山湖区";//观山湖

    @Override
    public RecyclerView.ItemDecoration getDividerItemDecoration() {
        // showLastDivider makes the last item get a divider too; the provider picks a drawable per
        // adapter position.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.showLastDivider = true;
        builder.drawableProvider = (position, parent) -> dividerDrawableFor(position, parent);
        return builder.build();
    }

    private Drawable dividerDrawableFor(int position, RecyclerView parent) {
        Drawable drawable = null;
        // Position 0 gets divider_news_list_tran and every later position gets divider_news_list,
        // e.g. position 0 gives the first and position 3 the second.
        if (position == 0) {
            drawable = context.getDrawable(R.drawable.divider_news_list_tran);
        } else {
            drawable = context.getDrawable(R.drawable.divider_news_list);
        }
        return drawable;
    }

    @Override
    public void handleNewsListResult(NewsContentResult newsContentResult) {
        // setEnableLoadMore(true) runs before the result is applied and setEnableLoadMore(false) after it only when
        // the adapter ends up with no rows, followed by the empty view.
        refreshLayout.setEnableLoadMore(true);
        handleNewsListSelf(newsContentResult);
        if (adapter.getData().size() == 0) {
            refreshLayout.setEnableLoadMore(false);
            showEmptyRecyclerNoData(null);
        }
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Keeps header views shown with the empty view, so the area selector stays reachable when
        // an area has no news.
        adapter.setHeaderWithEmptyEnable(true);
        // The header style depends on channelBean's alias, so channelBean must already be set when
        // initWidget runs.
        if (isEerDouSiLocalStyle()) {
            loadEerDuoSiHeader();
        } else {
            loadCommHeader();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The page type is set only when the adapter is a NewsListAdapter; other adapter types are
        // left as they are.
        if (adapter instanceof NewsListAdapter) {
            ((NewsListAdapter) adapter).pageType = 108;

        }
    }

    @Override
    public void onLazyLoadResume() {
        // The refresh and the permission request start together, so location may resolve before
        // the child channels arrive; loadLocationChannelData then returns early and no area is
        // auto-selected.
        showLoading();
        onRefresh(refreshLayout);
        reqLocationPermission();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Paging is reset and the child channels are fetched first; the news request follows from
        // handleChannelListByCode, not from here.
        noMoreData(false);
        isRefresh = true;
        pageNum = 1;
        requestChildChannelList();
    }

    /**
     * Runs on the main thread; events that are null or carry a null channel are ignored, otherwise
     * page 1 of that channel is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeChannel(ChangeChannel changeChannel) {
        if (Objects.nonNull(changeChannel)) {
            ChannelBean channelBean = changeChannel.getChannelBean();
            if (Objects.nonNull(channelBean)) {
                changeSubChannel(channelBean);
            }
        }
    }

    /**
     * Compares the parent alias with three alias strings through StringUtils.equals; a null channelBean
     * gives false.
     */
    public boolean isEerDouSiLocalStyle() {
        return channelBean != null && (StringUtils.equals(channelBean.getAlias(), "local_eerduosi")
                || StringUtils.equals(channelBean.getAlias(), "qx")
                || StringUtils.equals(channelBean.getAlias(), "local_wulanchabu"));
    }

    @Override
    public void requestChildChannelList() {
        // Built entirely from the parent channelBean with caching turned on, so channelBean must
        // be non-null here.
        ChannelListParams channelListParams = new ChannelListParams();
        channelListParams.setCode(channelBean.getAlias());
        channelListParams.setJsonPath(channelBean.getChannelInfoJsonPath());
        channelListParams.setUseCache(true);
        channelListParams.setLongCode(channelBean.getLongCode());
        presenter.requestChannelList(channelListParams);
    }

    @Override
    public void handleChannelListByCode(ChannelListResult channelListResult) {
        // The list is replaced on every result and passed to the header even when null or empty.
        childChannelList = channelListResult.getList();
        if (eerduosiHeader != null) {
            eerduosiHeader.setAreaData(childChannelList);
        }
        // A null or empty list leaves currentChannel and the shown news untouched.
        if (childChannelList != null && childChannelList.size() > 0) {
            //初始化
            if (currentChannel == null) {
                // On first load the default child is selected; changeSubChannel sets
                // currentChannel before the header is told about it.
                changeSubChannel(getDefaultSelectedChannel());
                if (eerduosiHeader != null) {
                    eerduosiHeader.setCurrentAreaData(currentChannel);
                }
            } else {
                // On later loads the old selection is swapped for the matching object in the fresh
                // list, so the reload uses the new list's instance.
                resetCurrentSubChannel();
                changeSubChannel(currentChannel);
            }
        }
    }

    @Override
    public ChannelBean getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Resets paging to page 1 and records the channel before the requests so that
     * requestRemoteServiceList passes its pageNum check.
     */
    private void changeSubChannel(ChannelBean channelBean) {
        noMoreData(false);
        isRefresh = true;
        pageNum = 1;
        currentChannel = channelBean;
        if (SiteUtil.isSiteKindUniform()) {
            requestRemoteServiceList();
        }
        if (adapter instanceof NewsListAdapter) {
            ((NewsListAdapter) adapter).currentChannel = currentChannel;
        }
        // The first flag is the negation of StringUtils.equals on the parent alias against
        // "local_eerduosi"; the channel sent is the child, not the parent.
        presenter.requestNewsList(!StringUtils.equals(this.channelBean.getAlias(), "local_eerduosi"), true, false, true, currentChannel, pageNum);
    }

    private void resetCurrentSubChannel() {
        // Looks for a child whose alias passes StringUtils.equals against the current alias and falls
        // back to the default child when none does; only the chosen item gets setSelected(true).
        if (currentChannel != null && childChannelList != null && !childChannelList.isEmpty()) {
            ChannelBean channelBean = null;
            for (ChannelBean itemChannel : childChannelList) {
                if (StringUtils.equals(currentChannel.getAlias(), itemChannel.getAlias())) {
                    channelBean = itemChannel;
                    break;
                }
            }
            if (channelBean == null) {
                channelBean = getDefaultSelectedChannel();
            }
            currentChannel = channelBean;
            currentChannel.setSelected(true);
            if (eerduosiHeader != null) {
                eerduosiHeader.setCurrentAreaData(currentChannel);
            }
        }
    }

    /**
     * Returns index 0 unless the site is GolfThree and some child matches the constant code or
     * name, in which case the first match wins; e.g. with children [A, B, C] where only B matches,
     * B is returned.
     */
    private ChannelBean getDefaultSelectedChannel() {

        int defSelectedIndex = 0;
        //观山湖默认
        if (SiteUtil.isSiteKindGolfThree()) {
            if (childChannelList != null && childChannelList.size() > 0) {
                for (ChannelBean itemChannel : childChannelList) {
                    String itemCode = getAddressCodeByChannel(itemChannel);
                    String itemName = itemChannel.getName();
                    if (TextUtils.equals(codeGuangShanHu, itemCode) || TextUtils.equals(strGuangShanHu, itemName)) {
                        defSelectedIndex = childChannelList.indexOf(itemChannel);
                        break;
                    }
                }
            }
        }
        // Returns null only when the child list is null or empty.
        if (childChannelList != null && childChannelList.size() > 0) {
            return childChannelList.get(defSelectedIndex);
        }
        return null;
    }

    /**
     * Returns the text after the last "_": an alias "local_x" gives "x", and an alias with no "_"
     * gives the whole alias.
     */
    private String getAddressCodeByChannel(ChannelBean channelBean) {
        try {
            String alias = channelBean.getAlias();
            if (!StringUtils.isEmpty(alias)) {
                String[] split = alias.split("_");
                return split[split.length - 1];
            }
        } catch (Exception e) {
            Logger.e("getAddressCodeByChannel", Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Service rows exist only on page 1; changeSubChannel always sets pageNum to 1 before calling,
     * so that path never returns early here.
     */
    private void requestRemoteServiceList() {
        //服务只第一页有
        if (pageNum > 1) {
            return;
        }
        NewsService newsService = RetrofitManager.getInstance().retrofit.create(NewsService.class);
        // The JSON path is the current child's alias plus "_service", so each area has its own
        // service list.
        String serviceAlias = currentChannel.getAlias() + "_service";
        newsService
                .requestNewsContentAsync(String.format("https://media.example/json/channel/%s/list.json", serviceAlias))
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    // The body is read and parsed with Gson upstream of observeOn, so only
                    // handleServiceList runs on the Android main thread.
                    String response = responseBody.string();
                    return new Gson().fromJson(response, NewsContentResult.class);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new Observer<NewsContentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsContentResult newsContentResult) {
                        handleServiceList(newsContentResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No services for this area: the previous area's services are removed.
                        handleServiceList(new NewsContentResult());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * When the list is non-empty and isAndroidMarketChecking is true, the list is cleared and
     * holds only a single scan entry of content type 21.
     */
    private void handleServiceList(NewsContentResult result) {
        initHeadView();
        boolean marketChecking = AppThemeInstance.getInstance().isAndroidMarketChecking(activity);
        List<NewsItemBean> serviceList = result.getList();
        if (serviceList != null && !serviceList.isEmpty() && marketChecking) {
            NewsItemBean newsItemBean = new NewsItemBean();
            ServiceBean serviceBean = new ServiceBean();
            serviceBean.setServicename(getString(R.string.client_scan));
            serviceBean.setIcon("ic_me_cancel_record");
            serviceBean.setUrl("innerModule:7");
            serviceBean.setType(1);
            newsItemBean.setContentType(21);
            newsItemBean.setServiceBean(serviceBean);
            serviceList.clear();
            serviceList.add(newsItemBean);
        }
        // DeltaThree sites put the services above the banner and all others below it; both cases
        // use header data type 20004.
        ChannelHeaderListAdapter channelHeaderListAdapter = SiteUtil.isSiteKindDeltaThree() ? aboveBannerHeaderListAdapter : belowBannerHeaderListAdapter;
        if (serviceList != null && !serviceList.isEmpty()) {
            channelHeaderListAdapter.updateHeaderData(false, new ChannelHeaderData(20004, serviceList));
            // Each banner row is made visible when its adapter has items; this method never hides
            // them.
            if (aboveBannerHeaderListAdapter.getItemCount() > 0) {
                rvOnBanner.setVisibility(View.VISIBLE);
            }
            if (belowBannerHeaderListAdapter.getItemCount() > 0) {
                rvBelowBanner.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null list removes any earlier type-20004 header, so switching areas does
            // not keep stale services.
            channelHeaderListAdapter.removeHeaderData(20004);
        }
        handleEmptyLayout();
    }

    private void loadCommHeader() {
        if (localHeader == null) {
            localHeader = getLayoutInflater().inflate(R.layout.layout_header_local, null);
            localHeader.findViewById(R.id.tv_select).setOnClickListener(this::onCommHeaderClick);
        }
        // Returns when the header is already a child of the header layout; otherwise it is
        // inserted at index 0, above the other headers.
        if (adapter.getHeaderLayout() != null && adapter.getHeaderLayout().indexOfChild(localHeader) >= 0) {
            return;
        }
        adapter.addHeaderView(localHeader, 0);
    }

    private void loadEerDuoSiHeader() {

        if (eerduosiHeader == null) {
            // Created once with the listener attached; later calls only make sure it is in the
            // header layout.
            eerduosiHeader = new EerduosiHeader(requireActivity(), null);
            eerduosiHeader.setRecycleView(recyclerView);
            eerduosiHeader.setListener(channelBean -> {
                isManualSelected = true;
                ACache aCache = new LocalDataManager(requireContext()).cache;
                // A null pick clears the cached local channel and a real pick stores it; in both
                // cases loadLocalData runs, and a null pick becomes a ChangeChannel event that
                // onChangeChannel ignores.
                if (Objects.isNull(channelBean)) {//手动切换前还原
                    aCache.remove("UserInfo_verUp1_localChannelInfo");
                } else {//手动切换后静态化
                    aCache.put(channelBean, "UserInfo_verUp1_localChannelInfo");
                }
                loadLocalData(channelBean);
            });
        }
        if (adapter.getHeaderLayout() == null || adapter.getHeaderLayout().indexOfChild(eerduosiHeader) < 0) {
            adapter.addHeaderView(eerduosiHeader, 0);
            // hasLocalHeader is set only at the moment the header is actually added.
            if (adapter instanceof NewsListAdapter) {
                ((NewsListAdapter) adapter).hasLocalHeader = true;
            }
        }
    }

    private void onCommHeaderClick(View view) {
        // Does nothing until a child list and a current child exist, so the selector never opens
        // without data.
        if (childChannelList == null || childChannelList.size() == 0 || currentChannel == null) {
            return;
        }
        // Passes the current child under "current_channel" and the parent under "channel" to the
        // "/main/selectLocationActivity" route.
        ARouter.getInstance().build("/main/selectLocationActivity").withParcelable("current_channel", currentChannel).withParcelable("channel", channelBean).navigation();
    }

    private void reqLocationPermission() {
        try {
            // 延迟一段时间再申请定位权限
            recyclerView.postDelayed(() -> {
                showLocationPermissionDialog();
            }, 200);
        } catch (Exception e) {
            Logger.e("reqLocationPermission", Log.getStackTraceString(e));
        }
    }

    private void showLocationPermissionDialog() {
        // When both location permissions are already held, location starts at once and no dialog
        // is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
            return;
        }
        // The explanation dialog stays up while the system request runs and is dismissed in
        // handlePermissionResult.
        PermissionApplyInformDialog dialog = new PermissionApplyInformDialog(context, "应用权限使用说明", ConfigUtils.getLocationRationale());
        dialog.show();
        new RxPermissions(activity)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> {
                    handlePermissionResult(dialog, permission);
                });
    }

    private void handlePermissionResult(PermissionApplyInformDialog dialog, Permission permission) throws Exception {
        // The dialog is dismissed for every result, whether or not location starts.
        if (permission.granted) { // 权限申请通过
            //初始化定位
            startLocation();
        }
        dialog.dismiss();
    }

    private void startLocation() {
        GetLocation.locate(activity, "", ConfigUtils.getLocationRationale(), (latitude, longitude, addressInfo) -> {
            // A null address is ignored, so addressCode keeps its old value and no channel
            // changes.
            if (addressInfo != null) {
                Logger.e("LocalFragment", "addressInfo:" + addressInfo);
                addressCode = addressInfo.getAddressCode();
                loadLocationChannelData();
            }
            return null;
        });
    }

    private void loadLocationChannelData() {
        // Skips auto-selection after a manual pick, when no code is known, or when no child
        // channels have arrived yet.
        if (isManualSelected || StringUtils.isEmpty(addressCode) || childChannelList == null || childChannelList.isEmpty()) {
            return;
        }
        // The first child whose alias suffix passes StringUtils.equals against addressCode is picked,
        // and the method stops there.
        for (ChannelBean itemChannel : childChannelList) {
            String itemCode = getAddressCodeByChannel(itemChannel);
            if (StringUtils.equals(itemCode, addressCode)) {
                loadLocalData(itemChannel);
                return;
            }
        }

        //观山湖兜底
        if (SiteUtil.isSiteKindGolfThree()) {
            if (childChannelList != null && childChannelList.size() > 0) {
                for (ChannelBean itemChannel : childChannelList) {
                    String itemCode = getAddressCodeByChannel(itemChannel);
                    String itemName = itemChannel.getName();
                    if (TextUtils.equals(codeGuangShanHu, itemCode) || TextUtils.equals(strGuangShanHu, itemName)) {
                        loadLocalData(itemChannel);
                        break;
                    }
                }
            }
        }
    }

    private void loadLocalData(ChannelBean selectedChannel) {
        // The header is set here directly because onChangeChannel changes only the channel, paging
        // and adapter, never the header's selection.
        EventBus.getDefault().post(new ChangeChannel(selectedChannel));
        if (eerduosiHeader != null) {
            eerduosiHeader.setCurrentAreaData(selectedChannel);
        }
    }

    /**
     * Left empty, so this result is ignored in this fragment; the same holds for the three
     * overrides that follow.
     */
    @Override
    public void handleSignInActivity(int type, SignInActivityResponse signInActivityResponse, ActivitySignInRuleBean ruleBean) {

    }

    @Override
    public void handleLeaderCardData(LeaderHomeCardBean leaderHomeCardBean) {

    }

    @Override
    public void handleUserFrequentServiceResult(MiniProgramBeanResult miniProgramBeanResult) {

    }

    @Override
    public void handleFrequentMiniProgramServicesResult(MiniProgramBeanResult miniProgramBeanResult) {

    }
}
