/*
 * Shows a contract and lets the user edit or submit it while its state is 0, pending submission.
 * The detail fetch is sent under REQUEST_SUBMIT. Its URL opens in ContentsTipActivity when it ends
 * in "pdf" and in the web view otherwise. Edit opens EditDemandDialogActivity with the contract
 * terms and, on RESULT_OK, copies the returned times and amount back and reloads the page. Submit
 * posts submitContract under REQUEST_EDIT; success marks state 1, sets RESULT_OK and closes.
 */
package lib.ut.activity.demand;

import lib.ut.R;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContentsTipActivity;
import lib.ut.activity.base.BaseWebViewActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Contract;

public class ContractWebViewActivity extends BaseWebViewActivity{
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_SUBMIT = 2;

    private String demandId,serviceId,bidId;
    /**
     * Null until the detail fetch succeeds; button handling and onActivityResult both read it.
     */
    private Contract contract;
    @Override
    public void initParams(){
        demandId=(getIntent().getStringExtra("demand_id"));
        serviceId=(getIntent().getStringExtra("service_id"));
        bidId=(getIntent().getStringExtra("bid_id"));
    }

    @Override
    public int getContentViewId(){
        return R.layout.activity_contract_web_view;
    }

    @Override
    public void initTitle(){
        setBackClickListener();

        findTitleView(getString(R.string.title_contract_content));
    }

    @Override
    public void setupViews(){
        setOnClickListener(R.id.contract_web_view_layout_bottom_edit);
        setOnClickListener(R.id.contract_web_view_layout_bottom_submit);
        loadContract();
    }
    private void loadContract(){
        setLoading(1);
        // This fetch uses REQUEST_SUBMIT, which onNetworkResponse and onNetworkSuccess treat as
        // the detail reply.
        sendRequest(REQUEST_SUBMIT, ApiRequests.getContract(demandId,serviceId,bidId));
    }

    protected void initBackBar() {
    }

    @Override
    public void onClick(View view) {
        //待提交
        if(contract != null && contract.getInt(Contract.ContractField.state)==0){
            if(view.getId() == R.id.contract_web_view_layout_bottom_edit){
                final Intent intent = new Intent(this, EditDemandDialogActivity.class);
                intent.putExtra("id",contract.getString(Contract.ContractField.id));
                intent.putExtra("start_time",contract.getString(Contract.ContractField.start_time));
                intent.putExtra("end_time",contract.getString(Contract.ContractField.end_time));
                intent.putExtra("amount",contract.getString(Contract.ContractField.amount));
                intent.putExtra("currency",contract.getString(Contract.ContractField.currency_code));
                // REQUEST_EDIT is both this activity request code and the network code of the
                // submit request; onActivityResult does not check it.
                startActivityForResult(intent, REQUEST_EDIT);
            }else if(view.getId() ==R.id.contract_web_view_layout_bottom_submit){
                setLoading(0);
                sendRequest(REQUEST_EDIT, ApiRequests.submitContract(contract.getString(Contract.ContractField.id)));
            }
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse resp) throws Exception {
        // Submit replies carry only a status; every other code is parsed as a Contract under data.
        if(requestCode==REQUEST_EDIT){
            ApiResult result=new ApiResult<>();
            ApiParser.parseStatus(resp.getBody(),result);
            return result;
        }else{
            return ApiParser.parseItemAtWithStatus(resp.getBody(),Contract.class,"data","code");
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object result){
        hideLoading();
        if(requestCode==REQUEST_EDIT){
            final ApiResult demandResult = (ApiResult)result;
            if(demandResult.isSuccess()){
                setResult(RESULT_OK);
                contract.put(Contract.ContractField.state, Integer.valueOf(1));//合同待确认
                finish();
            } else{
                onRequestError(requestCode, new ApiError(demandResult.getMessage()));
            }
        }else if(requestCode==REQUEST_SUBMIT){
            final ApiResult contractResult = (ApiResult)result;
            if(contractResult.isSuccess()){
                setState(0);
                contract=(Contract)contractResult.getData();
                // A successful reply without data leaves the page as it is, neither loading nor
                // closing.
                if(contract != null){
                    final String url=contract.getString( Contract.ContractField.url );
                    // URLs ending in lowercase pdf leave this page for ContentsTipActivity.
                    if(url.endsWith( "pdf" ))
                    {
                        final Intent intent = new Intent(this, ContentsTipActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                        finish();
                    }
                    else
                        loadUrl(url);
                }
            }else{
                onRequestError(requestCode,new ApiError(contractResult.getMessage()));
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, ApiError error){
        super.onRequestError(requestCode,error);
        setState(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The URL is reloaded, then start_time, end_time and amount from the dialog replace the
        // local values, so a later edit starts from them; currency is not copied back.
        if(resultCode == RESULT_OK){
                loadUrl(contract.getString( Contract.ContractField.url ));
                contract.put(Contract.ContractField.start_time,(Object) data.getStringExtra("start_time"));
                contract.put(Contract.ContractField.end_time,(Object) data.getStringExtra("end_time"));
                contract.put(Contract.ContractField.amount,(Object) data.getStringExtra("amount"));
        }
    }

    @Override
    protected int getCacheMode(){
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    public boolean onRetryClick() {
        // Returns true when the base class handled the retry; otherwise it fetches the contract
        // again.
        if (super.onRetryClick()) return true;
        loadContract();
        return false;
    }


}
