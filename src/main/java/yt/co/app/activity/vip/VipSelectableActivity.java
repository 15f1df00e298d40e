/*
 * Lets the user pick countries from the configured continent list and then either submits them as
 * a VIP purchase or passes them on to a follow-up screen. createIntent packs the continent data,
 * mode and title. initData reads jump_register_confirm, and setViews uses it to choose between a
 * next button that hands the selection to another activity and a save button that sends the joined
 * ids. A successful purchase (request 1) starts a profile reload (request PROFILE_REQUEST_CODE).
 * Only after that reload succeeds is the shared Profile merged, events posted and
 * VipDisplayActivity opened.
 */
package yt.co.app.activity.vip;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.SelectableListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Cba;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ys.inst.PagerTitle;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.user.RegisterConfirmActivity;

/**
 * 会员国家选择列表，可提交所选国家或跳转到下一步
 */

public class VipSelectableActivity extends SelectableListActivity{
    final private int initialTask = 1;

    //region ... 生命周期 ...

    public static Intent createIntent(int mode, @StringRes int titleId, boolean isSelectable) {
        // data carries every continent from GlConfig, and mode and title_id are stored under the
        // keys shown; jump_register_confirm is not set here, so initData reads false unless the
        // caller adds it.
        Intent intent =new Intent(AppUT.getContext(), VipSelectableActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", mode)
                .putExtra("title_id", titleId);
        // Only when isSelectable is true is the continent_free config object added as
        // selectable_extra; otherwise that extra is absent.
        if (isSelectable) {
            intent.putExtra("selectable_extra", GlConfig.getInstance().getObject(GlConfig.Key.continent_free));
        }
        return intent;
    }
    /**
     * Request id for the profile reload; it differs from 1, the purchase request, so
     * onNetworkResponse and onNetworkSuccess can tell the two replies apart.
     */
    private final static int PROFILE_REQUEST_CODE = 1000;

    /**
     * Set once in initData and read in setViews and onChildDeselected; it decides which button the
     * screen shows and which activity a deselected item opens.
     */
    private boolean jumpToRegisterConfirm;
    @Override
    public void initData() {
        super.initData();
        jumpToRegisterConfirm = getIntent().getBooleanExtra("jump_register_confirm",false);
    }

    @Override
    public void setViews() {
        super.setViews();
        // The registration flow gets a next button that hands the selection on without any network
        // call; the other flow gets a save button that submits it.
        if (jumpToRegisterConfirm){
            setClickListener(R.string.title_vip_next, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Child> childList = getSelectedChildren();
                    // An empty selection only shows a toast made of the select hint followed by
                    // the country word, and nothing is started.
                    if (childList.isEmpty()) {
                        showToast(getString(R.string.hint_select) + getString(R.string.country));
                        return;
                    }
                    Intent intent ;
                    if (jumpToRegisterConfirm){
                        intent = new Intent(VipSelectableActivity.this, RegisterConfirmActivity.class);
                    }else {
                        intent = new Intent(VipSelectableActivity.this, CountryApplyActivity.class);
                    }
                    intent.putExtra("data", childList);
                    startActivity(intent);
                }
            });
        }else {
            setClickListener(R.string.save_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Child> childList = getSelectedChildren();
                    if (childList.isEmpty()) {
                        showToast(getString(R.string.hint_select) + getString(R.string.country));
                        return;
                    }
                    // Selected ids are joined into one comma string before submission, e.g. ids 3,
                    // 7 and 9 become 3,7,9.
                    requestData(buildChildIdList(childList));
                }
            });
        }

    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
    }

    //endregion

    //region ... 事件处理 ...

    @Override
    public void onEvent(int eventId, Object param) {
        // Event 5 closes this screen; the profile reload success path below also posts event 5.
        switch (eventId) {
            case 5:
                finish();
                break;
        }
    }
    @Override
    protected void onChildDeselected(Child child) {
        // A deselected item opens a follow-up screen for that one child, wrapped in a one-element
        // list so the data extra has the same list type as on the button path.
        Intent intent ;
        if (jumpToRegisterConfirm){
            intent = new Intent(this, RegisterConfirmActivity.class);
        }else {
            intent = new Intent(this, VipFreeActivity.class);
        }
        ArrayList<Child> childList = new ArrayList<Child>();
        childList.add(child);
        intent.putExtra("data", childList);
        startActivity(intent);
    }
    //endregion

    //region ... 网络请求 ...

    private String buildChildIdList(ArrayList<Child> childList) {
        StringBuilder builder = new StringBuilder();
        final int length = childList.size();
        for (int i = 0; i < length; ++i) {
            builder.append(childList.get(i).getString(Child.ChildField.id));
            // The comma is skipped after the last id, so there is no trailing separator; an empty
            // list yields an empty string.
            if (i != length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
    /**
     * 提交所选国家
     */
    private void requestData(String regionIds) {
        exeNetworkReq(1, ApiRequests.buyVip(regionIds));
    }


    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        Object result;
        // Both shown request ids parse as a profile result; any other id falls back to a Cba item
        // parse.
        switch (requestId) {
            case 1:
                result = ApiParser.parseProfile(response.getText());
                break;
            case PROFILE_REQUEST_CODE:
                result = ApiParser.parseProfile(response.getText());
                break;
            default:
                result = ApiParser.parseItem(response.getText(), Cba.class);
                break;

        }
        return result;
    }

    @Override
    public void onNetworkSuccess(int requestId, Object result) {
        switch (requestId) {
            case 1:
                ApiResult<Profile> apiResult = (ApiResult<Profile>) result;
                // The loading dialog is closed on both outcomes of the purchase, before the
                // profile reload starts.
                dismissLoadingDialog();
                if (apiResult.isSuccess()) {
                    // A successful purchase does not update the profile directly; it only starts
                    // the reload that fetches the user again.
                    isSelectMode();
                } else {
                    // A failed result is routed through onNetworkError with the server message,
                    // the same way as a transport error.
                    onNetworkError(requestId, new ApiError(apiResult.getMessage()));
                }
                break;
            case PROFILE_REQUEST_CODE:
                ApiResult<Profile> apiResultProfile = (ApiResult<Profile>) result;
                if (apiResultProfile.isSuccess()) {
                    Profile profile = apiResultProfile.getData();
                    // Merging into the shared Profile instance must happen before
                    // getVipPagerTitles is read below, otherwise the titles would come from the
                    // old profile.
                    Profile.getInstance().mergeFrom(profile);
                    ToastUtil.show(R.string.toast_choose_vip_area2);
                    postEvent(5);
                    postEvent(14);
                    List<PagerTitle> titleList = Profile.getInstance().getVipPagerTitles();
                    ArrayList<Child>  childList = new ArrayList<>();
                    for (PagerTitle p : titleList ) {
                        String id = p.getString(PagerTitle.PagerTitleField.id);
                        String name = p.getString(PagerTitle.PagerTitleField.name);
                        Child child = new Child();
                        child.put(Child.ChildField.id, (Object) id);
                        child.put(Child.ChildField.name, (Object) name);
                        childList.add(child);
                    }
                    // The display screen is opened and this one finished, so back navigation does
                    // not return to the selection list.
                    startActivity(new Intent(this, VipDisplayActivity.class));
                    finish();
                } else {

                    onNetworkError(requestId, new ApiError(apiResultProfile.getMessage()));
                }
                break;
            default:
                break;

        }
    }

    private void isSelectMode() {
        final String uid = Profile.getInstance().getUid();
        // An empty uid or the value 0 means there is no user to reload, so the flow stops here
        // silently; after a successful purchase no toast, event or screen change follows.
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            return;
        }
        exeNetworkReq(PROFILE_REQUEST_CODE, ApiRequests.getUser(uid));
    }
    //endregion

}
