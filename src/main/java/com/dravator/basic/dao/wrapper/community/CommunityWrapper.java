/*
 * The community screens' contract: the view the presenter answers, and the presenter's requests.
 */
package com.dravator.basic.dao.wrapper.community;

import com.dravator.basic.dao.model.params.community.CommunityChannelParams;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.model.response.community.StreetBean;

import java.util.List;

public interface CommunityWrapper {
    interface View {
        void setPresenter(Presenter presenter);

        void handleOptimalStreet(StreetBean response);

        /** A failed request, named by its logic class. */
        void handleError(boolean isOnLine, String logicName, int state, String errorMsg);

        void setBbsChannelList(List sections);

        void setCommunityChannelErrpr();

        void setCommunityChannelList(List<CommunityChannelBean> channelList);
    }

    interface Presenter {
        void requestCommunityChannel(CommunityChannelParams params, Class<?> logic);
    }
}
