/*
 * Edits the user's registration credential pictures as a single image-grid form item that holds up
 * to nine pictures. The starting pictures come from the reg_url_json field of the Profile passed
 * as the "mProfile" extra, or of the shared Profile when that extra is absent. The grid is
 * editable and required only when "edit_flag" is 1. Saving validates the form, uploads the chosen
 * images, sends the returned URLs joined by commas as reg_url, and also keeps them as a JSON
 * array. On success that JSON is written to the shared Profile and event 10 is posted before the
 * screen closes.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.network.param.NameValuePair;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Pic;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.ToastUtil;

import org.json.JSONArray;

public class NewCredentialsActivity extends BaseFormActivity {

    /**
     * With the default flag of 0 the pictures are shown in view mode and are not required.
     */
    private static final int DEFAULT_EDIT_FLAG = 0;
    private PicUploader uploader;
    private Profile profile;
    /**
     * The upload callback fills this field, and it is written to the profile only after the server
     * accepts the request. It stays empty if the URL array could not be turned into JSON.
     */
    private String regUrlJson = "";

    private int editFlag = DEFAULT_EDIT_FLAG;

    @Override
    public void initData() {
        super.initData();
        uploader = new PicUploader();
        profile = (Profile) getIntent().getSerializableExtra("mProfile");
        editFlag = getIntent().getIntExtra("edit_flag", DEFAULT_EDIT_FLAG);
    }

    @Override
    public void initViews() {
        setTitle(R.string.certification_information);
        initBackBar();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewCredentialsActivity.this.checkItems()) {
                    // The loader is hidden either by the empty-selection return below or later in
                    // onNetworkSuccess.
                    NewCredentialsActivity.this.showLoading(0);
                    ArrayList<String> images = (ArrayList<String>) ((FormItem) findItem(4)).getObject(FormItemEx.FormField.data);
                    // With no images nothing is uploaded or sent, and the screen stays open.
                    if (images == null || images.isEmpty()) {
                        NewCredentialsActivity.this.hideLoading();
                        return;
                    }
                    uploader.uploadImages(images, new PicUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String[] urls, String md5) {
                            // For example, urls {"a","b"} become "a,b" for reg_url here and
                            // ["a","b"] for regUrlJson below.
                            String uString = NewCredentialsActivity.joinToString(urls);
                            try {
                                JSONArray array = new JSONArray(urls);
                                regUrlJson = array.toString();
                            } catch (Exception ignore) {

                            }

                            NewCredentialsActivity.this.submitRegUrl(uString);
                        }

                        @Override
                        public void onError(String msg) {
                            NewCredentialsActivity.this.onRequestError(0, new ApiError(msg));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initItems() {
        boolean editable = editFlag == 1;
        // Id 4 lets the save handler find this item again with findItem(4); the mode is 1 when
        // editable and 0 otherwise.
        FormItem credentials = addItem(createItem(68).setRequired(editable).mode(editable ? 1 : 0).setId(4).setContext(this).setMaxCount(9));
        if (profile == null) {
            profile = Profile.getInstance();
        }
        if (profile != null) {
            String regJson = profile.getString(ProfileField.reg_url_json);
            List<Pic> regUrls = null;
            // An empty or unparsable reg_url_json leaves regUrls null, and that null is what
            // reaches UiUtil.getPicUrls.
            if (!TextUtils.isEmpty(regJson)) {
                try {
                    JSONArray array = new JSONArray(regJson);
                    if (array != null) {
                        regUrls = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            // Each array element becomes one Pic whose url is that element's
                            // string value.
                            String url = array.optString(i);
                            Pic pic = new Pic();
                            pic.put(Pic.PicField.url, url);
                            regUrls.add(pic);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            credentials.setField(FormItemEx.FormField.data, UiUtil.getPicUrls(regUrls));
            if (regUrls != null && !regUrls.isEmpty()) {
            }
        }
        setItems(new FormItem[]{credentials});
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_demand_edit;
    }

    //提交用户注册图片，提交完成后关闭界面
    private void submitRegUrl(String reg_url) {

        NameValuePair p0 = new NameValuePair();
        p0.setKey("reg_url");
        p0.setValue(reg_url);

        NameValuePair p1 = new NameValuePair();
        // The server receives is_android as the string "true" alongside reg_url.
        p1.setKey("is_android");
        p1.setValue("true");

        List<NameValuePair> ps = new ArrayList<NameValuePair>();
        ps.add(p0);
        ps.add(p1);
        sendRequest(0, ApiRequests.addRegUrl(ps));
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object response) {
        super.onNetworkSuccess(requestCode, response);
        hideLoading();
        ApiResult result = (ApiResult) response;
        // Both outcomes close the screen. Only success stores the JSON locally and posts event 10,
        // which MyProfileActivity handles by refreshing its name row.
        if (result.isSuccess()) {
            Profile.getInstance().put(ProfileField.reg_url_json, regUrlJson);
            ToastUtil.show(R.string.edit_info_success);
            EventBus.getInstance().post(10);
            finish();
        } else {
            // On failure the server's message is shown as a toast.
            ToastUtil.show(result.getMessage());
            finish();
        }

    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // The response body is parsed as a CustomEVal item, which is then cast to ApiResult in
        // onNetworkSuccess.
        return ApiParser.parseItem(response.getBody(), CustomEVal.class);
    }

    /**
     * Joins the elements with commas and no spaces, turning each element into text with
     * String.valueOf. For example, {"x", null} gives "x,null", a null array gives "null", and an
     * empty array gives "".
     */
    public static String joinToString(Object[] a) {
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "";

        StringBuilder b = new StringBuilder();
        // The loop has no bound of its own; it ends by returning once the last index, iMax, has
        // been appended, so no trailing comma is added.
        for (int i = 0; ; i++) {
            b.append(String.valueOf(a[i]));
            if (i == iMax)
                return b.toString();
            b.append(",");
        }
    }
}
