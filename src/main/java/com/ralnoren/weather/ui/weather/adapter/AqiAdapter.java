/*
 * Binds AQI detail items to the item_aqi row layout, passing helper.a the name, description and
 * value for their views and, for view_color, one of six color constants chosen by value band. The
 * list starts without data, since the constructor passes null.
 */
package com.ralnoren.weather.ui.weather.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoren.weather.R;
import com.ralnoren.weather.model.AqiDetailBean;

public class AqiAdapter extends BaseQuickAdapter<AqiDetailBean, BaseViewHolder> {
    protected AqiAdapter() {
        super(R.layout.item_aqi, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AqiDetailBean item) {
        helper.a(R.id.tv_name, item.getName());
        helper.a(R.id.tv_desc, item.getDesc());
        // An empty value is replaced on the item itself by "-1"; isDigitsOnly rejects the minus
        // sign, so it, like any other non-digit text, becomes 0 and falls in the lowest band.
        if(TextUtils.isEmpty(item.getValue())){
            item.setValue("-1");
        }
        helper.a(R.id.tv_value, item.getValue() + "");
        int value=TextUtils.isDigitsOnly(item.getValue())?Integer.parseInt(item.getValue()):0;

        if (value <= 50) {
            helper.a(R.id.view_color, 0xFF6BCD07);
        } else if (value <= 100) {
            helper.a(R.id.view_color, 0xFFFBD029);
        } else if (value <= 150) {
            helper.a(R.id.view_color, 0xFFFE8800);
        } else if (value <= 200) {
            helper.a(R.id.view_color, 0xFFFE0000);
        } else if (value <= 300) {
            helper.a(R.id.view_color, 0xFF970454);
        } else {
            helper.a(R.id.view_color, 0xFF62001E);
        }
    }
}
