/*
 * Shows the account at once when CbaCache holds it, and only otherwise asks the server. The answer
 * is parsed into an ApiResult of Cba. A successful one with data is stored in the cache, so later
 * openings skip the request, and is then shown. An unsuccessful result or a failed request ends in
 * the failed view, and retry sends the same request again.
 */
package lib.ut.activity.dialog;

import android.view.View;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Cba;
import lib.ut.model.CbaCache;
import lib.ys.decor.DecorViewEx.ViewState;

/**
 * The bank account that an unpaid service is paid to offline (a service demand's "pay" row): the
 * account name, the bank and the account number, from the cache or else from the server
 * (api/config/company_bank_account), which are then cached.
 */
public class BankInfoDialogAct extends BaseDialogActivity {

    private TextView nameTv;
    private TextView bankTv;
    private TextView accountTv;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bank_info_dialog;
    }

    @Override
    public void findViews() {
        nameTv = findView(R.id.bank_info_tv_name);
        bankTv = findView(R.id.bank_info_tv_bank);
        accountTv = findView(R.id.bank_info_tv_account);
    }

    @Override
    public void setViews() {
        bindClick(R.id.bank_info_tv_close);

        // A cache hit binds directly, with no refresh state and no request.
        Cba cba = CbaCache.getInstance().getCba();
        if (cba != null) {
            bind(cba);
        } else {
            refresh(RefreshWay.embed);
            executeRequest(0, ApiRequests.getCompanyBankAccount());
        }
    }

    private void bind(Cba cba) {
        // Each row reads as its localized label, then ": ", then the field's value.
        nameTv.setText(getString(R.string.bank_info_title_name) + ": " + cba.getString(Cba.CbaField.company_name));
        bankTv.setText(getString(R.string.bank_info_title_bank) + ": " + cba.getString(Cba.CbaField.bank_name));
        accountTv.setText(getString(R.string.bank_info_title_account) + ": " + cba.getString(Cba.CbaField.bank_account));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_info_tv_close) {
            finish();
        }
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return ApiParser.parseItem(response.getBody(), Cba.class);
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        // Refresh stops before the check, so both branches start from a stopped refresh.
        stopRefresh();
        ApiResult<Cba> r = (ApiResult<Cba>) result;
        // Success with null data counts as a failure, carrying the server's message.
        if (r.isSuccess() && r.getData() != null) {
            CbaCache.getInstance().setCba(r.getData());
            bind(r.getData());
        } else {
            onNetworkError(id, new ApiError(r.getMessage()));
        }
    }

    @Override
    public void onNetworkError(int id, ApiError error) {
        super.onNetworkError(id, error);
        setViewState(ViewState.failed);
    }

    @Override
    public boolean onRetryClick() {
        super.onRetryClick();
        // Uses the same request id 0 as the first load, so the answer is parsed by the same
        // onNetworkResponse.
        executeRequest(0, ApiRequests.getCompanyBankAccount());
        return true;
    }
}
