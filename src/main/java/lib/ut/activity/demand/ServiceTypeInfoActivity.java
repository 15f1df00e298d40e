/*
 * Loads a provider's description of one service type and shows it, and lets the owner open an
 * editor for it. initParams reads the extras before initTitle uses them. setViews starts load, and
 * the response is parsed into an ApiResult of JSONObject. A successful result fills both text
 * views and keeps their texts for the editor. Any failure, from the network or from the result,
 * ends in the failed view, and retry loads again from there.
 */
package lib.ut.activity.demand;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.decor.DecorViewEx.ViewState;

/**
 * What a provider says about one of its service types (the "service_type_id" and "uid" extras,
 * titled "service_type_name"): the service content and the fee scale, in the app's language, from
 * /api/user/sev_dec. On one's own service an edit action opens ServiceTypeContentEditActivity
 with them, and the page loads again on return.
 */
public class ServiceTypeInfoActivity extends BaseActivity {

    /**
     * Request code of the editor; onActivityResult matches it to reload after the editor returns.
     */
    private static final int REQUEST_EDIT = 1;
    /**
     * The app's editor of a service type's content (in the app module, so named here).
     */
    private static final String EDIT_ACTIVITY = "yt.co.app.activity.me.ServiceTypeContentEditActivity";

    private String serviceTypeId;
    private String serviceTypeName;
    private String uid;

    private TextView contentTv;
    private TextView feeTv;

    /**
     * Last loaded texts, handed to the editor; null until the first successful load.
     */
    private String content;
    private String fee;

    @Override
    public int getContentViewId() {
        return R.layout.activity_service_type_info;
    }

    @Override
    public void initParams() {
        serviceTypeId = getIntent().getStringExtra("service_type_id");
        serviceTypeName = getIntent().getStringExtra("service_type_name");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void findViews() {
        contentTv = findView(R.id.service_type_info_tv_content);
        feeTv = findView(R.id.service_type_info_tv_fee);
    }

    @Override
    public void initTitle() {
        initBackBar();
        getTitleBar().setTitle(serviceTypeName);
        // The edit action appears only on one's own service. uid is checked for null first, so a
        // missing extra shows no action.
        if (uid != null && uid.equals(Profile.getInstance().getUid())) {
            getTitleBar().addTextRight(R.string.edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent()
                            .setClassName(ServiceTypeInfoActivity.this, EDIT_ACTIVITY)
                            .putExtra("service_type_id", serviceTypeId)
                            .putExtra("service_type_name", serviceTypeName)
                            .putExtra("mServiceTypeContent", content)
                            .putExtra("mFeeScaleContent", fee);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
            });
        }
    }

    @Override
    public void setViews() {
        load();
    }

    private void load() {
        // The embedded refresh shows until onNetworkSuccess stops it or onNetworkError switches to
        // the failed view.
        refresh(RefreshWay.embed);
        executeRequest(0, ApiRequests.serviceDec(serviceTypeId, uid));
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return ApiParser.parseRawObject(response.getBody());
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        ApiResult<JSONObject> r = (ApiResult<JSONObject>) result;
        // A result the server marks unsuccessful takes the same path as a network failure,
        // carrying its message.
        if (!r.isSuccess()) {
            onNetworkError(id, new ApiError(r.getMessage()));
            return;
        }
        stopRefresh();
        JSONObject data = r.getData();
        // Picks the language's keys: Chinese reads sev_dec and fee_scale, otherwise sev_dec_en and
        // fee_scale_en. optString gives an empty string for a missing key, and null data leaves
        // both texts empty.
        boolean chinese = ConfigPrefs.getInstance().isChinese();
        content = data == null ? "" : data.optString(chinese ? "sev_dec" : "sev_dec_en");
        fee = data == null ? "" : data.optString(chinese ? "fee_scale" : "fee_scale_en");
        contentTv.setText(content);
        feeTv.setText(fee);
    }

    @Override
    public void onNetworkError(int id, ApiError error) {
        super.onNetworkError(id, error);
        setViewState(ViewState.failed);
    }

    @Override
    public boolean onRetryClick() {
        load();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the editor's result code is, so a cancelled edit also fetches again.
        if (requestCode == REQUEST_EDIT) {
            load();
        }
    }
}
