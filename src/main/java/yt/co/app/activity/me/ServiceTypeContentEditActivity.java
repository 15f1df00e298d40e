/*
 * Edits the description and fee scale text of one service type and saves both to the server.
 * initParams reads the type id, name and current texts from the intent. findViews binds the two
 * edit boxes, and initData fills them. The title-bar save action checks both boxes, asks for
 * confirmation, then sends one edit request. The language setting picks the parameter names.
 * onResult reads the raw JSON reply: code 1000 shows a success dialog that closes the screen, and
 * any other code shows the server message.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiRequests;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;

/**
 * initData writes into the edit boxes, so the base activity is expected to call findViews before
 * it.
 */
public class ServiceTypeContentEditActivity extends BaseActivity {
    private String serviceTypeId;
    private String serviceTypeName;
    private String serviceTypeContent;
    private String feeScaleContent;
    private Profile profile;
    private EditText serviceContentEdit;
    private EditText priceEdit;
    /**
     * Read once in initParams; it picks between the plain and the "_en" parameter names when
     * saving.
     */
    boolean isChinese=false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_service_type_content;
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // The profile passed in the intent is used when present; otherwise the shared instance is
        // used.
        profile = (Profile) intent.getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
         isChinese= ConfigPrefs.getInstance().isChinese();
        serviceTypeId = intent.getStringExtra("service_type_id");
        serviceTypeName = intent.getStringExtra("service_type_name");
        // The extras carry the current texts so the boxes open with the saved values.
        serviceTypeContent = intent.getStringExtra("mServiceTypeContent");
        feeScaleContent = intent.getStringExtra("mFeeScaleContent");
    }

    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(serviceTypeName);
     setClickListener(R.string.save_info,new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // Both values are read when the button is tapped and captured as finals for the
             // dialog callback.
             final String content=serviceContentEdit.getEditableText().toString();
             final String price=priceEdit.getEditableText().toString();
             // Both fields are required; if either is empty only a toast is shown and nothing is
             // sent.
             if(StringUtils.isEmpty(content)||StringUtils.isEmpty(price)){
                 ToastUtil.show(R.string.enter_content_null);
             }else {
                 ConfirmDialog dialog = new ConfirmDialog(ServiceTypeContentEditActivity.this);
                 dialog.setMessage(R.string.save_info_dialog_tip);
                 dialog.setCancelText(R.string.cancel);
                 dialog.setConfirmText(R.string.confirm);
                 dialog.setCallback(new SplashConfig.ConfirmCallback() {
                     @Override
                     public void onConfirm(Object... params) {
                         // The dialog passes the tapped button index first; only index 1 sends the
                         // request, and any other index does nothing.
                         int index = (Integer) params[0];
                         if (index == 1) {
                             showLoading(0);
                             List<NameValuePair> params1 = new ArrayList<>();
                             NameValuePair contentItem = new NameValuePair();
                             // In Chinese the fields sent are sev_dec and fee_scale; otherwise
                             // they are sev_dec_en and fee_scale_en. service_type_id is always
                             // sent as it is.
                             contentItem.setName(isChinese?"sev_dec":"sev_dec_en");
                             contentItem.setValue(content);
                             params1.add(contentItem);
                             NameValuePair scaleItem = new NameValuePair();
                             scaleItem.setName(isChinese?"fee_scale":"fee_scale_en");
                             scaleItem.setValue(price);
                             params1.add(scaleItem);
                             NameValuePair typeItem = new NameValuePair();
                             typeItem.setName("service_type_id");
                             typeItem.setValue(serviceTypeId);
                             params1.add(typeItem);
                             executeRequest(0,ApiRequests.editServiceDetail(params1));
                         }
                     }
                 });
                 dialog.show();
             }
         }
     });

    }

    @Override
    public void findViews() {
        serviceContentEdit =(EditText)findView(R.id.edit_service_content);
        priceEdit =(EditText) findView(R.id.edit_content_price);
    }

    @Override
    public void initData() {
        serviceContentEdit.setText(serviceTypeContent);
        priceEdit.setText(feeScaleContent);
    }

    @Override
    public void onResult(int action, Object obj) {
        // obj is the raw body string returned by parseResponse below.
        super.onResult(action, obj);
        // Loading is hidden before parsing, so it is also cleared when the body is not valid JSON.
        hideLoading();
        String jsonStr = (String) obj;
        try {
            JSONObject json = new JSONObject(jsonStr);
            int result_code = json.optInt("code");
            // Only code 1000 counts as success; a missing code reads as 0 through optInt and is
            // treated as failure.
            if (result_code == 1000) {
                ConfirmDialog2 dialog = new ConfirmDialog2(this);
                dialog.setCallback(new SplashConfig.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object... params) {
                        // The screen closes only after the user confirms the success dialog.
                        finish();
                    }
                });
                dialog.setMessage(R.string.edit_info_success);
                dialog.setConfirmText(R.string.confirm);
                dialog.show();
            } else {
                // A missing message shows an empty toast, because optString returns an empty
                // string.
                ToastUtil.show(json.optString("message"));
            }
        } catch (JSONException e) {
            // A body that cannot be parsed is only logged; the user sees no message.
            e.printStackTrace();
        }
    }
    @Override
    public Object parseResponse(int action, ApiResponse response) throws Exception {
        return response.getBody();
    }
}
