/*
 * Binds each ServiceWindow to a content row with an optional picture, title, optional digest,
 * creation time and sort label. The picture and digest views are hidden when their value is empty
 * and explicitly shown otherwise, so a recycled row that hid them gets them back.
 */
package yt.co.app.adapter;

import android.view.View;

import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.adapter.holder.ServiceContentHolder;
import yt.co.app.model.ServiceWindow;

public class ServiceWindowAdapter extends BaseItemAdapter<ServiceWindow, ServiceContentHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_service_content;
    }

    @Override
    protected void bindItem(int position, ServiceContentHolder holder) {

        ServiceWindow window = getItem(position);



        String pic = window.getString(ServiceWindow.ServiceWindowField.pic);

        // An empty picture url removes the image view from layout rather than showing the
        // placeholder image.
        if(StringUtils.isEmpty(pic)){
            goneView(holder.getPic());
        }else {
            showView(holder.getPic());
            holder.getPic().url(pic).placeHolder(R.mipmap.trade_intro_and_invest_default).load();
        }


        holder.getTitleText().setText(window.getString(ServiceWindow.ServiceWindowField.title));

        if(StringUtils.isEmpty(window.getString(ServiceWindow.ServiceWindowField.digest))){
            holder.getContentText().setVisibility(View.GONE);
        }else {
            holder.getContentText().setVisibility(View.VISIBLE);
            holder.getContentText().setText(window.getString(ServiceWindow.ServiceWindowField.digest));
        }

        // Time and sort are written on every bind, so they need no reset for recycled rows; the
        // sort value is shown as-is in the type label.
        holder.getTimeText().setText(window.getString(ServiceWindow.ServiceWindowField.c_time));
        holder.getTypeText().setText(window.getString(ServiceWindow.ServiceWindowField.sort));

    }


}
