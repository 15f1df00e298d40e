/*
 * Shows the support phone number and email address taken from the global ContactUs config. Tapping
 * the phone row checks the phone-state permission and then opens the system dialer with the number
 * filled in. If the permission has to be requested, the grant result comes back through
 * onPermissionResult with the same request code and the dialer is opened there. Tapping the email
 * row copies the shown address to the clipboard.
 */
package lib.ut.activity;

import lib.ut.R;
import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.ContactUs;
import lib.ut.model.config.GlConfig;
import lib.ys.util.ToastUtil;

public class ContactUsActivity extends BaseActivity {

    TextView callLabelView;
    TextView callTextView;
    TextView emailLabelView;
    TextView emailTextView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitleText(R.string.contact_us);
    }

    private static final int REQUEST_CALL_PERMISSION = 1001;

    /**
     * Set in setViews from the config; the dial intents read it later, so it must be filled before
     * any click.
     */
    private String telephone;

    @Override
    public void findViews() {
        callTextView = (TextView) findView(R.id.contact_us_call_text);
        emailTextView = (TextView) findView(R.id.contact_us_email_text);

        // Click handlers are wired here, in findViews; setViews fills in the text.
        setOnClickListener(R.id.contact_us_call);
        setOnClickListener(R.id.contact_us_email);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.contact_us_call) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            // When the permission is already held the dialer opens at once; otherwise the request
            // result is handled in onPermissionResult.
            boolean hasPermission = checkPermission(REQUEST_CALL_PERMISSION, permissions);
            if (hasPermission) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + telephone));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(ContactUsActivity.class.getSimpleName(), "拨打电话报错：" + e.getMessage());
                        showToast(R.string.toast_please_granted_phone_permission);
                    }
                }
        } else if (id == R.id.contact_us_email) {
            onClickCopy(v);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int result) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            switch (result) {
                case PackageManager.PERMISSION_GRANTED: {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + telephone));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(ContactUsActivity.class.getSimpleName(), "拨打电话报错：" + e.getMessage());
                        showToast(R.string.toast_please_granted_phone_permission);
                    }
                    break;
                }
                // Any result other than granted shows the same toast and does not open the dialer.
                default: {
                    showToast(R.string.toast_please_granted_phone_permission);
                    break;
                }
            }
        }
    }

    public void onClickCopy(View view) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text currently shown in the email view, not a fresh config lookup.
        ClipData clipData = ClipData.newPlainText("text", emailTextView.getText().toString());
        clip.setPrimaryClip(clipData);
        ToastUtil.show(R.string.contact_us_copy_success);
    }

    @Override
    public void setViews() {
        // Like ContactActivity, this needs a ContactUs entry in GlConfig; if get returns null,
        // getString throws.
        ContactUs contact = (ContactUs) GlConfig.getInstance().get(GlConfig.Key.contact_us);
        telephone = contact.getString(ContactUs.ContactUsField.telephone);

        callTextView.setText(telephone);
        emailTextView.setText(contact.getString(ContactUs.ContactUsField.email));
    }
}
