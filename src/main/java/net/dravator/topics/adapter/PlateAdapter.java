/*
 * Binds CommunityChannelBean rows to one item layout. The row whose code equals selectedCode gets
 * a tick and the theme colour, and rows whose isEnable is not positive are hidden.
 */
package net.dravator.topics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravator.basic.core.adapter.BaseRecyclerAdapter;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;

import net.dravator.topics.R;

public class PlateAdapter extends BaseRecyclerAdapter<CommunityChannelBean, XYBaseViewHolder> {

    /**
     * Set from outside by ChangePlateFragment. The adapter never redraws on its own, so the caller
     * must call notifyDataSetChanged after changing this. A null value leaves every row unticked.
     */
    public String selectedCode;

    public PlateAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.sc_item_bbs;
    }

    @Override
    public final int getViewType(int viewType) {
        return 0;
    }

    @Override
    public final void bindData(XYBaseViewHolder holder, Object itemData, int positon) {
        CommunityChannelBean bean = (CommunityChannelBean) itemData;
        TextView tvName = holder.getTextView(R.id.tv_name);
        ImageView image = holder.getImageView(R.id.iv_tick);

        tvName.setText(bean.getName());

        // The bean's code must be non-null, or equals throws. Comparing in this direction means a
        // null selectedCode simply matches nothing.
        if (bean.getCode().equals(selectedCode)) {
            image.setVisibility(View.VISIBLE);

            int themeColorCode = AppThemeInstance.getInstance().getThemeColorCode();
            // A theme colour code of exactly 0 gives blue; any other value, for example 1, gives
            // red.
            if (themeColorCode == 0) {
                tvName.setTextColor(context.getColor(R.color.color_theme_blue));
                image.setColorFilter(context.getColor(R.color.color_theme_blue));
            } else {
                tvName.setTextColor(context.getColor(R.color.color_theme_red));
                image.setColorFilter(context.getColor(R.color.color_theme_red));
            }

        } else {
            image.setVisibility(View.GONE);
            tvName.setTextColor(context.getResources().getColor(R.color.theme_black));
        }

        // 未启用的版块不显示
        if (bean.getIsEnable() > 0) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            // A zero or negative isEnable hides both name and tick, which overrides the selection
            // styling set above, even for the selected row.
            tvName.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }

    }
}
