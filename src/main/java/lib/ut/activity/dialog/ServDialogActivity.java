/*
 * start puts the service id and demand id in the extras and also hands servId to IntentUtil.start
 * with the intent. setViews names the service through GlConfig and shows the start-time row only
 * for service 11. Tapping that row opens a DateTimePickerDialog, and its dismissal stores the
 * picked moment. Confirm without a demand id finishes at once. With one, it sends the create
 * request under a dialog refresh; a successful answer finishes the same way, while an unsuccessful
 * one goes to onNetworkError.
 */
package lib.ut.activity.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.DemandServ;
import lib.ut.model.config.GlConfig;
import lib.ys.util.DateUtil;
import lib.ys.util.IntentUtil;

/**
 * Confirms the order of one second-level service (the "id" extra) for a demand. Service 11 (the
 * call with UM) is booked for a time: its start (ym_time, seconds) and duration (ym_interval,
 * seconds, picked in hours). With a "demand_id" extra the service is created here
 * (/api/demand/service_create); either way a confirm ends with RESULT_OK and ym_time and
 * ym_interval in the result, a cancel with RESULT_CANCELED.
 */
public class ServDialogActivity extends BaseDialogActivity {

    private static final int SERV_CALL_UM = 11;

    private int servId;
    private String demandId;
    /**
     * Starts at the moment the activity is created, and is replaced by the picker's new Calendar
     * each time the picker is dismissed.
     */
    private Calendar startCalendar = Calendar.getInstance();

    private TextView startTimeTv;
    private EditText hoursEt;

    public static void start(Object from, int servId, String demandId) {
        Intent intent = new Intent(AppUT.getContext(), ServDialogActivity.class)
                .putExtra("id", servId)
                .putExtra("demand_id", demandId);
        IntentUtil.start(from, intent, servId);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_serv_dialog;
    }

    @Override
    public void initData() {
        // A missing "id" extra gives 0, which is not 11, so the time row is hidden.
        servId = getIntent().getIntExtra("id", 0);
        demandId = getIntent().getStringExtra("demand_id");
    }

    @Override
    public void findViews() {
        startTimeTv = findView(R.id.serv_dialog_tv_start_time);
        hoursEt = findView(R.id.serv_dialog_et_hours);
    }

    @Override
    public void setViews() {
        TextView nameTv = findView(R.id.serv_dialog_tv_name);
        // The configuration is looked up by the id as text, e.g. 11 becomes "11".
        nameTv.setText(GlConfig.getInstance().getServiceName(String.valueOf(servId)));

        if (servId == SERV_CALL_UM) {
            showStartTime();
            bindClick(R.id.serv_dialog_tv_start_time);
        } else {
            // Other services hide the time row, and their result then carries no ym_ extras.
            goneView(findView(R.id.serv_dialog_layout_time));
        }
        bindClick(R.id.serv_dialog_tv_cancel);
        bindClick(R.id.serv_dialog_tv_confirm);
    }

    private void showStartTime() {
        startTimeTv.setText(getString(R.string.start_time) + ": "
                + DateUtil.format(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.serv_dialog_tv_cancel) {
            finish();
        } else if (id == R.id.serv_dialog_tv_start_time) {
            final DateTimePickerDialog dialog = new DateTimePickerDialog(this, startCalendar);
            // The listener runs on any dismissal, not only on the confirm button, so closing the
            // picker in another way still takes its values.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    startCalendar = dialog.getCalendar();
                    showStartTime();
                }
            });
            dialog.show();
        } else if (id == R.id.serv_dialog_tv_confirm) {
            // With no demand id, null or empty, nothing is created here and only the result goes
            // back.
            if (TextUtils.isEmpty(demandId)) {
                finishWithResult();
            } else {
                refresh(RefreshWay.dialog);
                // demandId must be decimal digits; otherwise parseInt throws before any request is
                // sent.
                int demand = Integer.parseInt(demandId);
                executeRequest(0, servId == SERV_CALL_UM
                        ? ApiRequests.serviceCreateWithTime(demand, servId, getStartTime(), getInterval())
                        : ApiRequests.serviceCreate(demand, servId));
            }
        }
    }

    private long getStartTime() {
        // Converts milliseconds to seconds, truncated: 1,500,000,000,999 ms gives 1,500,000,000.
        return startCalendar.getTimeInMillis() / 1000;
    }

    /**
     * The picked hours in seconds; an empty field counts as one hour.
     */
    private long getInterval() {
        String hours = hoursEt.getText().toString().trim();
        // "2" gives 2 × 3600 = 7200, and an empty field gives 3600; a non-numeric text makes
        // parseLong throw.
        return (TextUtils.isEmpty(hours) ? 1 : Long.parseLong(hours)) * 3600;
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Both values are read again at this moment from the calendar and the field, the same way
        // the request read them.
        if (servId == SERV_CALL_UM) {
            data.putExtra("ym_time", getStartTime());
            data.putExtra("ym_interval", getInterval());
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        // Only the result's success flag is used afterwards; the parsed DemandServ is not read.
        return ApiParser.parseItem(response.getBody(), DemandServ.class);
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        stopRefresh();
        ApiResult r = (ApiResult) result;
        if (r.isSuccess()) {
            finishWithResult();
        } else {
            onNetworkError(id, new ApiError(r.getMessage()));
        }
    }
}
