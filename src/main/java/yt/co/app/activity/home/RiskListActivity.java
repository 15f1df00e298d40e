/*
 * Lists risk news items for one user and opens each item's URL in a web view. initData takes the
 * user id from the "uid" extra or, when it is empty, from the logged-in profile. Both onResume and
 * getDataFromNet request riskList with that id. In the "provider" channel the nav bar gets an add
 * action that starts an editor by an intent action string.
 */
package yt.co.app.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.adapter.RiskNewsAdapter;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.RiskNewsModel;
import lib.ut.model.RiskNewsModel.RiskNewsModelField;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;

public class RiskListActivity extends BaseSRListActivity<RiskNewsModel> {

    /**
     * This starting value is always overwritten in initData by the extra or the profile uid.
     */
    private String userId="10008";
    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        userId = getIntent().getStringExtra("uid");
        if(TextUtils.isEmpty(userId))
            userId = Profile.getInstance().getUid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 each time the screen comes to the front, for example after the add
        // screen closes.
        exeNetworkReq(0, ApiRequests.riskList(userId, 0));
    }

    @Override
    public void getDataFromNet() {
        // Later pages use the offset kept by the base list class.
        exeNetworkReq(0, ApiRequests.riskList(userId, getOffset()));
    }

    @Override
    public ListResponse<RiskNewsModel> parseNetworkResponse(int tag, String jsonStr) throws JSONException {
        return ApiParser.parseListAt(jsonStr, RiskNewsModel.class, "data");
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().addTextViewMid("风险发布会");
        // Only the "provider" channel gets the add button.
        if(AppUT.getChannel().equals("provider"))
        {
            getNavBar().addTextRight(R.string.add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The editor is started by action string, so whichever activity declares that
                    // action receives it.
                    Intent go = new Intent("ut.biz.app.glory_content_edit");
                    startActivity(go);
                }
            });
        }
    }

    @Override
    public AbstractAdapter<RiskNewsModel, ? extends BaseViewHolder> createAdapter() {
        return new RiskNewsAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        RiskNewsModel model = getItem(position);
        // Opens the item's "url" field in the web view.
        WebViewActivity.open(this, null, model.getString(RiskNewsModelField.url), "60");
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }
}
