/*
 * Opens a one-to-one chat in a single ChatBasicFrag page and shows the peer's name as the title.
 * Each static launcher builds an intent with the peer id, title, avatar and conversation type C2C.
 * startWithInfo adds an info string, and startWithProfile fills every field from a Profile,
 * including demand id and user type. Like the tab chat screen, it checks camera, microphone and
 * storage permissions during setup and shows a non-cancelable hint dialog before the system
 * request when any is denied.
 */
package lib.ut.im.activity;

import lib.ut.im.R;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

import lib.ut.activity.base.BaseVPActivity;
import lib.ut.ui.PermissionUtils;
import lib.ut.im.frag.chat.ChatBasicFrag;
import lib.ut.model.Profile;
import lib.ut.view.PermissionHintDialog;
import lib.ys.util.IntentUtil;

public class ChatSingleActivity extends BaseVPActivity {

    /**
     * Read from the "title" extra in initData and shown by setViews, so it is still null if
     * setViews runs before initData.
     */
    private String  title;

    private PermissionHintDialog permissionDialog = null;

    public static void start(Context context, String peerIdentifier, String title, String avatar) {
        IntentUtil.start(context, new Intent(context, ChatSingleActivity.class).putExtra("id", peerIdentifier).putExtra("title", title).putExtra("avatar", avatar).putExtra("mType", TIMConversationType.C2C));
    }

    // 带额外信息的数据
    public static void startWithInfo(Context context, String peerIdentifier, String title, String avatar, String extra){
        IntentUtil.start(context, new Intent(context, ChatSingleActivity.class).putExtra("id", peerIdentifier).putExtra("title", title).putExtra("avatar", avatar).putExtra("info", extra).putExtra("mType", TIMConversationType.C2C));
    }

    /**
     * Takes every extra from the profile. Here demand_id is stored as a String, so readers must
     * use a String getter for it.
     */
    public static void startWithProfile(Context context, Profile profile) {
        IntentUtil.start(context, new Intent(context, ChatSingleActivity.class)
                .putExtra("id", profile.getUid())
                .putExtra("title", profile.getUserName())
                .putExtra("avatar", profile.getString(Profile.ProfileField.header_url))
                .putExtra("info", profile.getString(Profile.ProfileField.info))
                .putExtra("demand_id", profile.getString(Profile.ProfileField.demand_id))
                .putExtra("user_style", profile.getUserType())
                .putExtra("mType", TIMConversationType.C2C));
    }

    @Override
    public void initData() {
        addFragment(new ChatBasicFrag());
        title = getIntent().getStringExtra("title");

        requestPermissions();
    }

    @Override
    public void setViews() {
        super.setViews();
        findTextViewByText(title);
        initBackBar();
    }

    /**
     * Shows the hint only when PermissionUtils.hasDenied returns true for the four permissions;
     * otherwise the chat opens with no dialog.
     */
    private void requestPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(PermissionUtils.hasDenied(this, permissions)) {
            showPermissionDialog(permissions);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        // Closes any dialog left from an earlier call, so at most one hint is on screen at a time.
        if(permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind), getString(R.string.chat_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancel() {
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onConfirm() {
                // The hint is dismissed and cleared before the request, so the system permission
                // prompt appears with no hint dialog left open.
                permissionDialog.dismiss();
                permissionDialog = null;
                PermissionUtils.request(ChatSingleActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }

}
