package lib.ut.activity.dialog;

import android.view.View;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.model.Apk;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;

/**
 * Tells of a new version (the Apk of the "data" extra) with its description in the app's language.
 * "Update" posts event 12 and "later" event 13, each with the Apk: the main screen then downloads
 * it, or (for a forced update) logs out and closes. The dialog closes either way.
 */
public class UpdateDialogActivity extends BaseDialogActivity {

    public static final int EVENT_UPDATE = 12;
    public static final int EVENT_LATER = 13;

    private Apk apk;

    @Override
    public int getContentViewId() {
        return R.layout.ut_activity_update_dialog;
    }

    @Override
    public void initData() {
        apk = (Apk) getIntent().getSerializableExtra("data");
    }

    @Override
    public void setViews() {
        TextView desc = findView(R.id.update_dialog_tv_desc);
        desc.setText(apk.getString(ConfigPrefs.getInstance().isChinese()
                ? Apk.ApkField.version_description_cn : Apk.ApkField.version_description_en));
        addClickListener(R.id.update_dialog_tv_update);
        addClickListener(R.id.update_dialog_tv_later);
        // a forced update cannot be put off by closing the dialog otherwise
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_dialog_tv_update) {
            EventBus.getInstance().post(EVENT_UPDATE, apk);
            finish();
        } else if (id == R.id.update_dialog_tv_later) {
            EventBus.getInstance().post(EVENT_LATER, apk);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getInstance().post(EVENT_LATER, apk);
        super.onBackPressed();
    }
}
