/*
 * Country application screen. It shows the profile's mobile, corporation and real_name with the
 * chosen countries from the "data" extra, plus a tip with the country count in red. The footer
 * click sends the country ids, comma-joined, as a VIP purchase under request 2. A successful
 * answer shows a toast, posts events 5 and 14 and closes the screen. A failed one goes to onError
 * and the screen stays open.
 */
package yt.co.app.activity.vip;

import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Cba;
import lib.ut.model.Profile;
import lib.ut.model.group.Child;
import lib.ut.ui.ProfileBinder;
import lib.ys.util.ToastUtil;
import lib.ys.util.res.ResUtil;

import yt.co.app.R;

public class CountryApplyActivity extends BaseActivity {

    /**
     * Read from the "data" extra; null skips the tip and list and makes the footer click do
     * nothing.
     */
    private ArrayList<Child> selectedChildren;
    private ViewGroup countriesLayout;
    private TextView tipView;
    private TextView companyNameView;
    private TextView legalPersonView;
    private TextView phoneView;

    /**
     * Codes 1 and 2 share parsing and success handling; submitApply sends 2.
     */
    private final int requestCode1 = 1;
    private final int requestCode2 = 2;

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.activity_country_apply;
    }

    @Override
    public void initParams() {
        selectedChildren = (ArrayList<Child>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        initBackBar();
        findTextView(R.string.title_vip_country_apply);
    }

    @Override
    public void findViews() {
        tipView = (TextView) findView(R.id.country_apply_tv_tip);
        countriesLayout = (ViewGroup) findView(R.id.country_apply_layout_flow);

        companyNameView = (TextView) findView(R.id.country_apply_tv_company_name);
        legalPersonView = (TextView) findView(R.id.country_apply_tv_legal_person);
        phoneView = (TextView) findView(R.id.country_apply_tv_phone);
    }

    @Override
    public void initData() {
        getLayoutRoot().setBackgroundResource(R.color.app_bg);
        // The footer button is the click source handled by onClick below.
        bindClick(R.id.btn_footer_tv);

        Profile profile = Profile.getInstance();
        // The profile fields are filled before the null check, so they appear even when no
        // countries were passed.
        phoneView.setText(profile.getString(Profile.ProfileField.mobile));
        legalPersonView.setText(profile.getString(Profile.ProfileField.corporation));
        companyNameView.setText(profile.getString(Profile.ProfileField.real_name));

        if (selectedChildren == null)
            return;
        // The count text is highlighted at its first occurrence, e.g. 3 countries colours the
        // first "3" in the formatted tip.
        String count = String.valueOf(selectedChildren.size());
        String text = getString(R.string.country_apply_count, count);
        SpannableString s = new SpannableString(text);
        int colorRed = ResUtil.getColor(R.color.red);
        setColorSpan(s, colorRed, text.indexOf(count), count.length());
        tipView.setText(s);

        ProfileBinder.addSelectedItems(selectedChildren,
                countriesLayout, null);
    }

    /**
     * Colours characters start to start + length - 1; exclusive-exclusive spans do not extend to
     * text inserted at the edges.
     */
    private void setColorSpan(SpannableString s, int color, int start, int length) {
        s.setSpan(new ForegroundColorSpan(color),
                start,
                start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        if (selectedChildren == null) {
            return;
        }
        // Every bound click submits the current selection; there is no second click target here.
        submitApply(buildCountryIds());
    }

    /**
     * Joins ids in list order with commas only between items, e.g. 7 and 9 give "7,9"; an empty
     * list gives "".
     */
    private String buildCountryIds() {
        StringBuilder sb = new StringBuilder();
        int size = selectedChildren.size();
        Child child;
        for (int i = 0; i < size; i++) {
            child = selectedChildren.get(i);
            sb.append(child.getString(Child.ChildField.id));
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Shows loading with argument 0 before sending the purchase request; onNetworkSuccess hides
     * it.
     */
    private void submitApply(String vipIds) {
        showLoading(0);
        executeRequest(requestCode2, ApiRequests.buyVip(vipIds));
    }

    /**
     * Requests 1 and 2 are read as a profile; any other code is read as a company bank account.
     */
    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        ApiResult result;
        switch (requestCode) {
            case requestCode1:
            case requestCode2:
                result = ApiParser.parseProfile(response.getBody());
                break;
            default:
                result = ApiParser.parseItem(response.getBody(), Cba.class);
        }
        return result;
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        ApiResult apiResult;
        switch (requestCode) {
            case requestCode1:
            case requestCode2:
                apiResult = (ApiResult) data;
                // Loading is hidden before the result is checked, so both success and failure end
                // it.
                hideLoading();
                if (apiResult.isSuccess()) {
                    // Success shows a toast, posts events 5 and 14, then closes this screen.
                    ToastUtil.show(R.string.toast_choose_vip_area2);
                    postEvent(5);
                    postEvent(14);
                    finish();
                } else {
                    onError(requestCode, new ApiError(apiResult.getMessage()));
                }
                break;
            // Answers to any other request code are ignored.
            default:
                break;
        }
    }
}
