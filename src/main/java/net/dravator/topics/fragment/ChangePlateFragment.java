/*
 * Shows a selectable list of channel beans and remembers the current choice for the hosting
 * activity. initData reads code, name, page style and an optional preloaded list from the
 * arguments. A non-empty list is shown directly; otherwise a request with plate id root goes
 * through the presenter, which answers through setCommunityChannelList or
 * setCommunityChannelErrpr. A tap copies the tapped bean's fields into the selection fields and
 * moves the tick, and the three getters expose that selection.
 */
package net.dravator.topics.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.core.base.BasePresenterFragment;
import com.dravator.basic.dao.logic.community.CommunityChannelLogic;
import com.dravator.basic.dao.logic.community.RequestGroupStreetListLogic;
import com.dravator.basic.dao.model.params.community.CommunityChannelParams;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.model.response.community.StreetBean;
import com.dravator.basic.dao.presenter.community.CommunityPresenter;
import com.dravator.basic.dao.wrapper.community.CommunityWrapper;

import java.util.ArrayList;
import java.util.List;

import net.dravator.topics.R;
import net.dravator.topics.adapter.PlateAdapter;

@Route(path = "/topics/ChangePlateFragment")
public class ChangePlateFragment extends BasePresenterFragment<CommunityPresenter> implements CommunityWrapper.View {

    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    /**
     * mCode, mBbsName and mPageStyle start as the argument values, so if no row is tapped the
     * getters return what was passed in.
     */
    private String mCode;
    private String mBbsName;
    private int mPageStyle;
    private PlateAdapter adapter;
    private ArrayList<CommunityChannelBean> list;


    @Override
    public int layoutRes() {
        return R.layout.sc_fragment_streets;
    }

    @Override
    public void initData() {

        bindView(rootView);
        // The fragment must be created with arguments; a null bundle throws here. getInt falls
        // back to 0 when PAGE_STYLE is absent.
        mCode = getArguments().getString("BBS_CODE");
        mBbsName = getArguments().getString("BBS_NAME");
        mPageStyle = getArguments().getInt("PAGE_STYLE");
        list = getArguments().getParcelableArrayList("BBS_PLATE_LIST");

        adapter = new PlateAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The click listener is attached before any data arrives, so rows are tappable as soon as
        // they appear.
        adapter.onItemClickListener = (position, itemData, view) -> selectItem(position, itemData, view);

        // A null or empty preloaded list falls through to the network request below.
        if (list != null && !list.isEmpty()) {
            setCommunityChannelList(list);
        } else {
            CommunityChannelParams params = new CommunityChannelParams();
            params.setPlateId("root");
            presenter.requestCommunityChannel(params, CommunityChannelLogic.class);
        }

    }

    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.empty_view);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void setPresenter(CommunityWrapper.Presenter presenter) {
        this.presenter = (CommunityPresenter) presenter;
    }


    @Override
    public void handleOptimalStreet(StreetBean response) {

    }

    @Override
    public void handleError(boolean isOnLine, String logicName, int state, String errorMsg) {
        // Only failures reported under RequestGroupStreetListLogic's name switch the empty layout,
        // and only while the adapter has no rows. Failures from other logic names are ignored
        // here.
        if (logicName.equals(RequestGroupStreetListLogic.class.getName())) {
            if (adapter.getItemCount() == 0) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    }

    private void selectItem(int position, Object itemData, View view) {
        // The bean is read back from the adapter by position rather than taken from itemData.
        CommunityChannelBean bean = adapter.getItem(position);
        mCode = bean.getCode();
        mBbsName = bean.getName();
        mPageStyle = bean.getPageStyle();
        adapter.selectedCode = mCode;
        // A full refresh is needed because both the previously ticked row and the new one must be
        // redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setBbsChannelList(List sections) {
    }

    @Override
    public void setCommunityChannelErrpr() {
        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void setCommunityChannelList(List<CommunityChannelBean> channelList) {
        adapter.setData(channelList, true);

        // Reapplies the current mCode after new data is loaded, so the code passed in by the
        // caller is ticked on first display.
        adapter.selectedCode = mCode;
        adapter.notifyDataSetChanged();

    }

    public String getBbsCode() {
        return mCode;
    }

    public String getBbsName() {
        return mBbsName;
    }

    public int getPageStyle() {
        return mPageStyle;
    }
}
