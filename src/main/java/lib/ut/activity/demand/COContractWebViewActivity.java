/*
 * Shows a contract for one demand, service and bid, and lets the viewer accept or refuse it.
 * setupViews fetches the contract. If its URL ends in "pdf", it opens in ContentsTipActivity;
 * otherwise it loads into the web view. The agree and refuse buttons act only while the contract
 * state is 1, pending confirmation. Agreeing asks for confirmation first and refusing sends at
 * once; both post agreeContract under REQUEST_CONFIRM. The agreed flag carries the choice into
 * onNetworkSuccess, which updates the local state and sets RESULT_OK.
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
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Contract;
import lib.ys.config.SplashConfig;

public class COContractWebViewActivity extends BaseWebViewActivity {
    private static final int    REQUEST_CONFIRM = 1;
    private static final int    REQUEST_DETAIL = 2;

    private String      demandId;
    private String      serviceId;
    private String      bidId;
    /**
     * Null until the detail request succeeds; onClick ignores taps while it is null.
     */
    private Contract    contract;
    /**
     * Set just before each confirm request and read when its reply arrives to pick the new local
     * state.
     */
    private boolean     agreed;

    @Override
    public void initParams(){
        demandId = (getIntent().getStringExtra("demand_id"));
        serviceId = (getIntent().getStringExtra("service_id"));
        bidId = (getIntent().getStringExtra("bid_id"));
    }

    @Override
    public int getContentViewId(){
        return R.layout.activity_co_contract_web_view;
    }

    @Override
    public void initTitle(){
        setBackClickListener();

        findTitleView( getString( R.string.title_contract_content ) );
    }

    @Override
    public void setupViews() {

        setOnClickListener( R.id.co_contract_web_view_layout_bottom_refuse );
        setOnClickListener( R.id.co_contract_web_view_layout_bottom_agree );
        loadContract();
    }

    private void loadContract(){
        setLoading( 1 );
        sendRequest( REQUEST_DETAIL, ApiRequests.getContract( demandId, serviceId, bidId ) );
    }

    protected void initBackBar(){
        // do nothing
    }

    @Override
    public void onClick( View view ){
        // Clicks act only on a loaded contract in state 1; after a successful refusal the state
        // becomes 3, so both buttons stop responding.
        if( contract != null && contract.getInt( Contract.ContractField.state ) == 1/*待确认*/ ){
            if( view.getId() == R.id.co_contract_web_view_layout_bottom_agree ){
                final ConfirmDialog2 dialog = new ConfirmDialog2( this );
                dialog.setMessage( R.string.contract_confirm_content );
                dialog.setPositiveText( R.string.confirm );
                dialog.setTitle( R.string.contract_confirm );
                dialog.setCallback( new SplashConfig.ConfirmCallback(){
                    @Override
                    public void onConfirm( final Object... objs ){
                        setLoading( 0 );
                        agreed = true;
                        // The second argument is 1 for agree; the refuse branch sends 0.
                        sendRequest( REQUEST_CONFIRM,
                                ApiRequests.agreeContract( contract.getString( Contract.ContractField.id ),
                                        1 ) );
                    }
                } );
                dialog.show();
            } else if( view.getId() == R.id.co_contract_web_view_layout_bottom_refuse ){
                agreed = false;
                setLoading( 0 );
                sendRequest( REQUEST_CONFIRM, ApiRequests.agreeContract(
                        contract.getString( Contract.ContractField.id ), 0/*拒绝*/ ) );
            }
        }
    }

    @Override
    public Object onNetworkResponse( final int requestCode, final ApiResponse resp )
            throws Exception{
        // Confirm replies carry only a status; every other request code is parsed as a Contract
        // under the data field.
        if( requestCode == REQUEST_CONFIRM ){
            final ApiResult result = new ApiResult<>();
            ApiParser.parseStatus( resp.getBody(), result );
            return result;
        }
        return ApiParser
                .parseItemAtWithStatus( resp.getBody(), Contract.class, "data", "code" );
    }

    @Override
    public void onNetworkSuccess( final int requestCode, final Object result ){
        hideLoading();
        if( requestCode == REQUEST_CONFIRM ){
            final ApiResult apiResult = (ApiResult)result;
            if( apiResult.isSuccess() ){
                // Agreeing marks state 2 and closes; refusing marks state 3 but keeps the page
                // open, still returning RESULT_OK.
                if( agreed ){
                    contract.put( Contract.ContractField.state, Integer.valueOf( 2 )/*已确认*/ );
                    setResult( RESULT_OK );
                    finish();
                } else{
                    contract.put( Contract.ContractField.state, Integer.valueOf( 3 )/*已拒绝*/ );
                    setResult( RESULT_OK );
                }
            } else{
                onRequestError( requestCode, new ApiError( apiResult.getMessage() ) );
            }
        } else if( requestCode == REQUEST_DETAIL ){
            final ApiResult result2 = (ApiResult)result;
            if( result2.isSuccess() ){
                setState( 0 );
                contract = (Contract)result2.getData();
                final String url = contract.getString( Contract.ContractField.url );
                // The suffix test is case-sensitive: a URL ending in .pdf goes to
                // ContentsTipActivity and this page closes, while one ending in .PDF or .html
                // loads here.
                if( url.endsWith( "pdf" ) ){
                    final Intent intent = new Intent( this, ContentsTipActivity.class );
                    intent.putExtra( "url", url );
                    startActivity( intent );
                    finish();
                } else{
                    loadUrl( url );
                }
            } else{
                onRequestError( requestCode, new ApiError( result2.getMessage() ) );
            }
        }
    }

    @Override
    public void onRequestError( final int requestCode, final ApiError error ){
        super.onRequestError( requestCode, error );
        // Every error, including a failed agree or refuse, also switches the page view to state 2.
        setState( 2 );
    }

    @Override
    protected int getCacheMode(){
        // Contract pages are fetched from the network each time instead of the web cache.
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    public boolean onRetryClick(){
        // If the base class handled the retry it returns true; otherwise the contract is fetched
        // again.
        if( super.onRetryClick() ){
            return true;
        }
        loadContract();
        return false;
    }

}
