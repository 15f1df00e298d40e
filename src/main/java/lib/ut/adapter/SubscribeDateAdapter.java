/*
 * Binds a subscribed article into the dated layout. It reads the date and pic fields instead of
 * updatetime and image, then shows the title.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.text.TextUtils;

import lib.ut.adapter.holder.SubscribeHolder;
import lib.ut.model.ArticleModel;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;

public class SubscribeDateAdapter extends BaseItemAdapter<ArticleModel, SubscribeHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_subscribe_date;
    }

    @Override
    protected void bindItem(int position, SubscribeHolder holder) {
        ArticleModel item = getItem(position);

        holder.getDateText().setText(item.getString(ArticleModel.ArticleModelField.date));
        //图片封面
        if (!TextUtils.isEmpty(item.getString(ArticleModel.ArticleModelField.pic))) {
            ProfileBinder.loadAvatarCircle(holder.getImage(), item.getString(ArticleModel.ArticleModelField.pic));
        } else {
            // Resource 0 clears the image, so a recycled row does not keep a previous cover.
            holder.getImage().setImageResource(0);
        }
        holder.getTitleText().setText(item.getString(ArticleModel.ArticleModelField.title));

    }
}
