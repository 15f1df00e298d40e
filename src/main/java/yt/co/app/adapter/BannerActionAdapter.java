/*
 * Lists banner actions, one row per action, using the layout_item_action layout and writing each
 * BannerAction's title field into the holder's action text.
 */
package yt.co.app.adapter;

import lib.ys.adapter.BaseItemAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.ActionHolder;
import yt.co.app.model.BannerAction;

public class BannerActionAdapter extends BaseItemAdapter<BannerAction, ActionHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_action;
    }

    @Override
    protected void bindItem(int position, ActionHolder holder) {
        BannerAction action = getItem(position);
        holder.getActionText().setText(action.getString(BannerAction.BannerActionField.title));
    }
}
