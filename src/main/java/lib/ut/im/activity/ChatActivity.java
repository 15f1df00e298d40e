/*
 * Hosts a two-tab chat screen: a demand tab backed by DemandFragment and a conversation tab backed
 * by ChatFrag. Callers launch it through the static builders, which pack the peer id, conversation
 * type, starting item and demand id into intent extras. During data setup it checks camera,
 * microphone and storage permissions, and if any is denied it shows a non-cancelable hint dialog
 * that leads to the system permission request.
 */
package lib.ut.im.activity;

import lib.ut.im.R;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

import lib.ut.activity.base.BaseTabActivity;
import lib.ut.ui.PermissionUtils;
import lib.ut.im.frag.DemandFragment;
import lib.ut.im.frag.chat.ChatFrag;
import lib.ut.view.PermissionHintDialog;

public class ChatActivity extends BaseTabActivity {

    public static final int TAB_TRADE           = 0;
    public static final int TAB_CONVERSATION    = 1;

    private PermissionHintDialog permissionDialog = null;

    public static void start(Context context, String demandOwnerId, TIMConversationType type, int item, int demandId) {
        context.startActivity(buildIntent(context, demandOwnerId, type, item, demandId));
    }

    /**
     * Stores demandId under "demand_id" as an int, while buildIntentWithDemand stores the same key
     * as a String, so whoever reads it must use the getter that matches the builder that was
     * called.
     */
    public static Intent buildIntent(Context context, String to, TIMConversationType type, int item, int demandId) {
        return new Intent(context, ChatActivity.class).putExtra("id", to).putExtra("mType", type).putExtra("demand_id", demandId).putExtra("vp_item", item);
    }

    public static void startWithDemand(Context context, String demandOwnerId, TIMConversationType type, int item, String demandId) {
        context.startActivity(buildIntentWithDemand(context, demandOwnerId, type, item, demandId));
    }

    public static Intent buildIntentWithDemand(Context context, String to, TIMConversationType type, int item, String demandId) {
        return new Intent(context, ChatActivity.class).putExtra("id", to).putExtra("mType", type).putExtra("demand_id", demandId).putExtra("vp_item", item);
    }


    @Override
    public void setViews() {
        super.setViews();
        initBackBar();
    }

    @Override
    public void initData() {
        super.initData();
        // The order of these two calls sets the tab indexes: the demand tab is added first at 0
        // (TAB_TRADE) and the conversation tab second at 1 (TAB_CONVERSATION).
        addTab(new DemandFragment(), getString(R.string.chat_trade));
        addTab(new ChatFrag(), getString(R.string.chat_conversation));

        // 权限
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this existing instance is not re-parsed here; the event with code
        // 23 is posted through postEvent instead.
        postEvent(23);
    }

    @Override
    public void finish() {
       super.finish();
    }

    /**
     * All four permissions are checked together, and the dialog appears only when
     * PermissionUtils.hasDenied returns true for the list, so an already granted set shows
     * nothing.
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
        // Dismisses a dialog still showing from an earlier call, so at most one hint is on screen
        // and the field never loses track of a visible dialog.
        if(permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        // Back press and outside touches cannot close it; the user must press cancel or confirm,
        // and each of those clears the field.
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
                permissionDialog.dismiss();
                permissionDialog = null;
                // The system request starts only after the hint is dismissed and the field set to
                // null, so a later call to showPermissionDialog starts from a clean field.
                PermissionUtils.request(ChatActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }

}
