/*
 * Shows a paged recommendation feed, 20 items per request, and routes each tapped item by its
 * shop_type field. Article items open a shareable web view of the item URL. Opportunity items open
 * PublishDemandDetailActivity only for a logged-in user of type 100 with level at least 1; other
 * users see a login screen or a tip dialog. Any other value is tracked in analytics and opens a
 * user preview page carrying the item's uid, id and user type.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import lib.analytics.Analytics;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.adapter.IndexNewsAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.IndexNewsModel;
import lib.ut.model.IndexNewsModel.IndexNewsModelField;
import lib.ut.model.Profile;
import lib.ut.ui.DialogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.ActivityUtils;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;
import yt.co.app.activity.user.LoginActivity;

/**
 * 资讯列表，按类型打开文章、商机或用户主页
 */

public class IndexNewsFrag extends BaseListFragment<IndexNewsModel> {

    @Override
    public ListAdapterBase getListAdapter() {

        return createAdapter();
    }

    @Override
    public AbstractAdapter<IndexNewsModel, ? extends BaseViewHolder> createAdapter() {
        return new IndexNewsAdapter();
    }

    @Override
    public void initData() {
        Log.e("dbg", "IndexNewsFrag initData");
    }

    @Override
    public void onItemClick(View v, int position) {
        openItem(getItem(position));
    }

    @Override
    public void setupTitleBar() {

    }

    @Override
    public void setupViews() {
        super.setupViews();
        // One dp of padding around the list, converted to pixels.
        setListPadding(ActivityUtils.dpToPx(1, getContext()));
    }

    @Override
    public void loadData() {
        // Request code 0; every response goes through the same parser whatever its code.
        sendRequest(0, ApiRequests.recommend(getPageNo(), getPageSize()));
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public ListResponse<IndexNewsModel> parseResponse(int requestCode, String content) throws JSONException {
        return ApiParser.parseListAt(content, IndexNewsModel.class, "data");
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_information;
    }

    /**
     * 进入详情
     * @param item
     */
    public void openItem (IndexNewsModel item) {
        String shopType = item.getString(IndexNewsModelField.shop_type);
        // equals is called on the constant, so a null shop_type falls through to the user preview
        // branch instead of throwing.
        if("article".equals(shopType)) {
            Intent intent = WebViewActivity.buildIntent(getContext(), null, item.getString(IndexNewsModelField
                    .url), "60");
            intent.putExtra("isCanShare", true);
            startActivity(intent);
        } else if("opportunity".equals(shopType)){
            // Login is checked first; a logged-out user is sent to LoginActivity and nothing else
            // happens.
            if (!Profile.getInstance().isLogin()) {
                openActivity(LoginActivity.class);
                return;
            }

            // 100 为企业用户
            if(Profile.getInstance().getUserType() == 100) {
                // A level below 1 gets a tip dialog instead of the detail screen.
                if(Profile.getInstance().getInt(Profile.ProfileField.level) < 1) {
                    DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_vip_tip_content, R
                            .string.confirm, null);
                } else {
                    String id = item.getString(IndexNewsModelField.id);
                    Intent intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                    intent.putExtra("demandType", item.getString(IndexNewsModelField.type));
                    // The demand id is passed in its string form, along with the type and uid.
                    intent.putExtra("demand_id", id);
                    intent.putExtra("uid", item.getString(IndexNewsModelField.uid));
                    startActivity(intent);
                }
            } else {
                // Any user type other than 100 gets a different tip dialog.
                DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_co_tip_content, R
                        .string.confirm, null);
            }

        } else {
            // Tracks the tap with the viewer's user type and the tapped item's user_type.
            Analytics.track("cu_click_hseeprovider", String.valueOf(Profile.getInstance().getUserType()),
                    "customId", String.valueOf(item.getInt(IndexNewsModelField.user_type)), false);
            String url = item.getString(IndexNewsModelField.url);
            Intent intent = UserPreviewWebViewActivity.createIntent(getContext(), null, url, "60");
            intent.putExtra("uid", item.getString(IndexNewsModelField.uid));
            // id is passed as a long while uid stays a string; user_style carries the item's
            // user_type.
            intent.putExtra("id", item.getLong(IndexNewsModelField.id));
            intent.putExtra("user_style", item.getInt(IndexNewsModelField.user_type));
            intent.putExtra("share_title", getString(R.string.utou_person_page));
            intent.putExtra("isCanShare", true);
            startActivity(intent);
        }
    }

    @Override
    public void onRefreshed() {
        super.onRefreshed();
    }
}
