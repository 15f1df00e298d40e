/*
 * Shows one demand's detail screen. It reads the demand id from the intent, loads the demand,
 * binds the header and rebuilds a form item list. Taps on those items become publish, service,
 * payment and contract actions. Each request carries a DemandActionType code; parseDemandResponse
 * picks the model class by that code and onNetworkSuccess branches on it. Items carry a related
 * code that onItemAction and onActivityResult switch on. The item index is also the request code
 * for screens started for a result, so the list must stay the same between the launch and the
 * result.
 */
package lib.ut.demand.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.BidsActivity;
import lib.ut.activity.demand.COContractWebViewActivity;
import lib.ut.activity.demand.ContractWebViewActivity;
import lib.ut.activity.demand.DemandEditActivity;
import lib.ut.activity.dialog.BankInfoDialogAct;
import lib.ut.adapter.holder.DemandHolder;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.frag.base.ContentBaseFragment;
import lib.ut.item.base.FormItem;
import lib.ut.model.Bid;
import lib.ut.model.Demand;
import lib.ut.model.Demand.DemandField;
import lib.ut.model.DemandServ;
import lib.ut.model.DemandServ.DemandServField;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ys.LogUtil;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx.FormField;
import lib.ys.config.SplashConfig.ConfirmCallback;
import lib.ys.util.StringUtils;
import lib.ys.view.swipeRefresh.base.BaseSRLayout;
import lib.ys.view.swipeRefresh.interfaces.SRListener;

import org.json.JSONException;

public abstract class AbstractDemandDetailFragment extends ContentBaseFragment {

    /**
     * Numeric id, used for requests only when demandId is empty; it is 0 if the intent has neither
     * form of the extra.
     */
    protected int demandNumericId;
    /**
     * When non-empty, every request uses the string-id API variant instead of demandNumericId.
     */
    protected String demandId;              // 需求id
    /**
     * Last non-null demand passed to bindDemand; onItemAction reads its id for analytics and hands
     * it to the edit screen.
     */
    protected Demand demand;
    /**
     * Set in onItemAction just before a service request, so the ACTION_SERVICE success branch
     * knows which row to update; a later service tap overwrites it.
     */
    private int pendingItemIndex;           // 请求服务挂起时，item指针
    /**
     * Wraps the header view; ProfileBinder fills it on each bind.
     */
    private DemandHolder detailAdapter;
    private BaseSRLayout srLayout;
    /**
     * Set from the isChinese preference in initParams; true picks item types 24 and 25, false
     * picks 62, 64 and 65.
     */
    private boolean isSeller = true;

    /**
     * Every response goes through parseDemandResponse, so the object handed to onNetworkSuccess is
     * always an ApiResult.
     */
    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
        return parseDemandResponse(requestCode, response);
    }

    @Override
    public int getContentViewId() {
        return R.layout.sr_scroll_layout;
    }

    @Override
    public void initParams() {
        super.initParams();

        // 是否是中文版
        isSeller = ConfigPrefs.getInstance().isChinese();

        // 取需求id, demand_id 也可能以int传入
        demandId = getIntent().getStringExtra("demand_id");
        // If the extra was put as an int, getStringExtra gives null and the int form is read
        // instead, with 0 as the default.
        if (StringUtils.isEmpty(demandId)) {
            demandNumericId = getIntent().getIntExtra("demand_id", 0);
        }
    }

    /**
     * Empty hook for subclasses; this class never calls it.
     */
    protected void setupDefaults() {
        // override
    }

    @Override
    public void findViews() {
        super.findViews();

        srLayout = (BaseSRLayout) findView(R.id.sr_scroll_layout);
    }


    @Override
    public void setViews() {
        super.setViews();

        // Must exist before any load, since bindDemand passes detailAdapter to ProfileBinder.
        detailAdapter = new DemandHolder(getHeaderView());
        // Pull to refresh reloads the whole demand; onLoadMore does nothing.
        srLayout.setSRListener(new SRListener() {

            @Override
            public void onRefresh() {
                loadDemand();
            }

            @Override
            public void onLoadMore() {
                // not supported
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

            @Override
            public boolean canLoadMore() {
                return true;
            }
        });

        // A subclass that returns false skips the first load, and then nothing loads until a pull
        // to refresh, a retry or onRefreshStart.
        if (shouldLoadOnCreate()) {
            // State 1 is set before a load; a successful load sets 0 and a failed load sets 2.
            setViewState(1);
            loadDemand();
        }
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    public View createHeaderView() {
        return inflate(R.layout.layout_demand_header_mid);
    }

    /**
     * Uses request code ACTION_LOAD. The string-id request wins whenever demandId is non-empty;
     * otherwise demandNumericId is sent, which may be 0.
     */
    protected void loadDemand() {
        executeRequest(DemandActionType.ACTION_LOAD,
                TextUtils.isEmpty(demandId) ? ApiRequests.demandDetail(demandNumericId) : ApiRequests.demandDetailById(demandId));
    }

    /**
     * Shows the refresh indicator; onNetworkSuccess or onNetworkError stops it.
     */
    private void publishDemand() {
        startRefresh();
        executeRequest(DemandActionType.ACTION_PUBLISH,
                TextUtils.isEmpty(demandId) ? ApiRequests.demandVerify(demandNumericId) : ApiRequests.demandVerifyById(demandId));
    }

    /**
     * Sends one service operation. From onItemAction, action is "verify" with parameter 1 or 2
     * (case 22) or "submit" with 0 (case 23). The reply is parsed as a DemandServ.
     */
    private void submitServiceAction(int serviceId, String action, int parameter) {
        startRefresh();

        executeRequest(DemandActionType.ACTION_SERVICE,
                TextUtils.isEmpty(demandId) ? ApiRequests.serviceOperateByIds(demandNumericId, serviceId, action, parameter)
                        : ApiRequests.serviceOperate(demandId, serviceId, action, parameter));
    }

    /**
     * Only ACTION_SERVICE replies are parsed into a DemandServ; load, publish and any other code
     * are parsed into a Demand.
     */
    public ApiResult parseDemandResponse(int requestCode, ApiResponse response) throws JSONException {
        if (requestCode == DemandActionType.ACTION_SERVICE) {
            return ApiParser.parseItem(response.getBody(), DemandServ.class);
        }

        return ApiParser.parseItem(response.getBody(), Demand.class);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        // The indicator stops before the branch, so every request code ends the refresh, including
        // unknown ones.
        stopRefresh();
        switch (requestCode) {
            case DemandActionType.ACTION_LOAD: {    // load
                ApiResult result = (ApiResult) data;
                // A reply whose isSuccess is false is passed to onNetworkError with its message,
                // so a failed load also ends in view state 2.
                if (result.isSuccess()) {
                    Demand parsedDemand = (Demand) result.getData();
                    bindDemand(parsedDemand, true);
                    setViewState(0);

                    // 通知profile和country_id
                    EventBus.getInstance().post(25, (Profile) parsedDemand.getObject(DemandField.user_info));
                    // Both events are posted after bindDemand, using values from the demand just
                    // bound; user_info is cast to Profile.
                    EventBus.getInstance().post(18, parsedDemand.getString(DemandField.country_id));
                } else {
                    onNetworkError(requestCode, new ApiError(result.getMessage()));
                }
                break;
            }

            case DemandActionType.ACTION_PUBLISH: { // publish
                ApiResult result = (ApiResult) data;
                // On success, the row related to 15 (edit/publish) gets the published text and is
                // disabled, and then the demand is rebound from the reply.
                if (result.isSuccess()) {
                    // 编辑item,不可编辑
                    ((FormItem) getItemByRelated(Integer.valueOf(15)))
                            .put(FormField.text, (Object) getString(R.string.published));
                    ((FormItem) getItemByRelated(Integer.valueOf(15)))
                            .put(FormField.enable, Boolean.valueOf(false));

                    // 发布成功
                    EventBus.getInstance().post(2, TextUtils.isEmpty(demandId) ? demandNumericId
                            : ((Demand) result.getData()).getInt(DemandField.id));
                    // Rebinding clears the list and lets the subclass rebuild it from the publish
                    // reply.
                    bindDemand((Demand) result.getData(), false);

                    showToast(R.string.toast_demand_publish_succeed);

                    // A non-empty is_have_sev string is shown as-is in a dialog whose confirm
                    // handler has an empty body; an empty one shows no dialog.
                    String ruleMsg = ((Demand) result.getData()).getString(DemandField.is_have_sev);
                    if (!StringUtils.isEmpty(ruleMsg)){
                        ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                        dialog.setTitle(R.string.tip);
                        dialog.setContent(ruleMsg);
                        dialog.setConfirmText("OK");
                        dialog.setOnConfirmListener(new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object... params) {

                            }
                        });
                        dialog.show();
                    }

                } else {
                    onNetworkError(requestCode, new ApiError(result.getMessage()));
                }
                break;
            }

            case DemandActionType.ACTION_SERVICE: { // service action
                ApiResult result = (ApiResult) data;
                if (result.isSuccess()) {
                    // pendingItemIndex must still point at the tapped row. The row shows the text
                    // for the returned service's pass value and is disabled; for example, pass 1
                    // gives R.string.finish.
                    FormItem item = getItem(pendingItemIndex);
                    item.put(FormField.text, (Object) getContext().getString(getServiceStatusTextId((DemandServ) result.getData())));
                    item.put(FormField.enable, Boolean.valueOf(false));
                    item.refresh();
                } else {
                    onNetworkError(requestCode, new ApiError(result.getMessage()));
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int requestCode, ApiError error) {
        // Runs for real network errors and for failed ApiResults sent here from onNetworkSuccess.
        super.onNetworkError(requestCode, error);
        stopRefresh();

        // Only a failed load changes the view state; after a failed publish or service action the
        // current list stays on screen.
        if (requestCode == DemandActionType.ACTION_LOAD) {
            setViewState(2);
        }
    }

    /**
     * Called by bindDemand after the list is cleared; implementations add the rows for the new
     * demand.
     */
    protected abstract void onDemandLoaded(Demand demand);

    /**
     * Every row built by this class is a DemandItem of the given type.
     */
    @Override
    protected DemandItem createItem(int type) {
        return new DemandItem(type);
    }

    /**
     * A null demand is ignored and leaves the previous demand and list in place. Otherwise the
     * header is rebound, the list is cleared, the subclass rebuilds it, and the refresh indicator
     * is stopped.
     */
    protected void bindDemand(Demand demand, boolean refresh) {
        if (demand != null) {
            this.demand = demand;
            ProfileBinder.bindDemand(detailAdapter, demand);

            clearItems();           // remove all items

            onDemandLoaded(demand);

            if (refresh) {
                onRefreshEnd();
            } else {
                onRefreshEnd();
            }
        }
    }

    /**
     * 需求图片
     */
    @SuppressWarnings("unchecked")
    protected void addPicsSection(Demand demand) {
        // The raw list; UiUtil.getPicUrls turns it into the URLs for the type 51 row.
        List pics = demand.getList(DemandField.pics);
        // With no pictures nothing is added, not even the spacer.
        if (pics != null && !pics.isEmpty()) {
            addItem(createItem(51)
                    .setData(UiUtil.getPicUrls(pics)));

            // Spacer row of gap_vertical height below the pictures.
            addItem(createItem(10)
                    .setHeight(DimenUtil.getDimenPx(R.dimen.gap_vertical)));
        }
    }

    protected void addStatusActions(Demand demand) {
        // Status 1 gets the two-action edit/publish row tied to related 15. Statuses 2 and 3 get a
        // plain text row. Any other status adds no row.
        switch (demand.getInt(DemandField.demand_status_id)) {
            case 1:            // 已创建
                addItem(createItem(isSeller ? 25 : 64)
                        .setTitleRes(R.string.demand_publish)
                        .setActions(new int[]{R.string.edit, R.string.publish})
                        .setRelated(15)
                        .setClickable(true));
                break;

            case 2:          // 已发布
                addItem(createItem(!isSeller ? 62 : 24)
                        .setTitleRes(R.string.demand_publish)
                        .setTextRes(R.string.published));
                break;

            case 3:             // 已完成
                addItem(createItem(!isSeller ? 62 : 24)
                        .setTitleRes(R.string.demand_publish)
                        .setTextRes(R.string.finish));
                break;
        }
    }

    protected void addServices(Demand demand) {
        List<DemandServ> services = demand.getList(DemandField.services);
        if (services != null) {
            for (DemandServ s : services) {
                addServiceItem(s);
            }
        }
    }

    /**
     * Rows for user types 100 and 400. A null service is ignored, and a status outside 1 to 6 adds
     * nothing.
     */
    private void addCustomerServiceItem(DemandServ serv) {
        if (serv != null) {
            int statusId = serv.getInt(DemandServField.service_status_id);
            // Display name looked up in the global config by service_type_id.
            String serviceName = GlConfig.getInstance().getServiceName(serv.getString(DemandServField.service_type_id));

            switch (statusId) {
                case 1:     // 已预约
                    // Status 1 carries a ready-made intent to BidsActivity. onItemAction case 20
                    // starts it for a result, and RESULT_OK reloads the demand.
                    Intent intent = new Intent(AppUT.getContext(), BidsActivity.class)
                            .putExtra("demand_id", serv.getInt(DemandServField.demand_id))
                            .putExtra("service_id", serv.getInt(DemandServField.id));
                    addItem(createItem(!isSeller ? 65 : 24)
                            .setName(serviceName)
                            .setTextRes(R.string.select_biz)
                            .setRelated(20)
                            .setData(serv)
                            .setIntent(intent)
                            .setClickable(true));
                    break;

                case 2:    // 未付款
                    // Related 21 opens BankInfoDialogAct; no result from it is handled.
                    addItem(createItem(!isSeller ? 65 : 24)
                            .setName(serviceName)
                            .setRelated(21)
                            .setTextRes(R.string.pay)
                            .setClickable(true));
                    break;

                case 3:  // 执行中
                    addItem(createItem(!isSeller ? 65 : 24)
                            .setName(serviceName)
                            .setTextRes(R.string.progressing));
                    break;

                case 4:        // 检验
                    // Two-action row with related 22. The first action passes at once; the second
                    // fails only after a confirm dialog.
                    addItem(createItem(isSeller ? 25 : 64)
                            .setName(serviceName)
                            .setActions(new int[]{R.string.check_pass, R.string.checked_no_pass})
                            .setData(serv)
                            .setRelated(22)
                            .setClickable(true));
                    break;

                case 5:        // 完成
                    // The text comes from the pass value through getServiceStatusTextId.
                    addItem(createItem(!isSeller ? 62 : 24)
                            .setName(serviceName)
                            .setTextRes(getServiceStatusTextId(serv)));
                    break;

                case 6:     // 签合同 未签
                    // contract_state 0 or 3 shows a waiting row that cannot be tapped. Any other
                    // value opens the COContractWebViewActivity flow through related 25.
                    if (serv.getInt(DemandServField.contract_state) == 0
                            || serv.getInt(DemandServField.contract_state) == 3) {
                        addItem(createItem(!isSeller ? 65 : 24)
                                .setName(serviceName)
                                .setTextRes(R.string.wait_sign_a_contract)
                                .setData(serv)
                                .setClickable(false));
                    } else {
                        addItem(createItem(!isSeller ? 65 : 24)
                                .setName(serviceName)
                                .setTextRes(R.string.sign_a_contract)
                                .setRelated(25)
                                .setData(serv)
                                .setClickable(true));
                    }
                    break;
            }
        }
    }

    /**
     * Rows for user type 300. serv is not null-checked here because addServiceItem already does
     * that. Statuses 2 to 6 are handled; 1 and any other value add nothing.
     */
    private void addAdminServiceItem(DemandServ serv) {
        int statusId = serv.getInt(DemandServField.service_status_id);
        String serviceName = GlConfig.getInstance().getServiceName(serv.getString(DemandServField.service_type_id));

        switch (statusId) {
            case 2:    // 未付款
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(R.string.un_pay));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(R.string.un_pay));
                }
                break;

            case 3:  // 执行中
                // Here the delivery action appears only for service_type_id 11. Every other type
                // shows the plain progressing text.
                boolean canDeliver = serv.getInt(DemandServField.service_type_id) == 11;
                if (!canDeliver) {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.progressing));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.progressing));
                    }
                } else {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.delivery)
                                    .setRelated(23)
                                    .setData(serv)
                                    .setClickable(true));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                    .setTextRes(R.string.delivery)
                                    .setRelated(23)
                                    .setData(serv)
                                    .setClickable(true));
                    }
                }
                break;

            case 4:        // 待检验
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(R.string.un_check));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(R.string.un_check));
                }
                break;

            case 5:        // 完成
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(getServiceStatusTextId(serv)));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(getServiceStatusTextId(serv)));
                }
                break;

            case 6:      // 签合同 未签
                // contract_state 1 shows a waiting row that cannot be tapped. Any other value
                // offers signing through related 24, which opens ContractWebViewActivity.
                if (serv.getInt(DemandServField.contract_state) == 1) {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.wait_confirm_a_contract)
                                .setData(serv)
                                .setClickable(false));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.wait_confirm_a_contract)
                                .setData(serv)
                                .setClickable(false));
                    }
                } else {
                    if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(R.string.sign_a_contract)
                                .setRelated(24)
                                .setData(serv)
                                .setClickable(true));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.sign_a_contract)
                                .setRelated(24)
                                .setData(serv)
                                .setClickable(true));
                    }
                }
                break;
        }
    }

    /**
     * Rows for user type 200. They are built like the type 300 rows except at status 3.
     */
    private void addProviderServiceItem(DemandServ serv) {
        int statusId = serv.getInt(DemandServField.service_status_id);
        String serviceName = GlConfig.getInstance().getServiceName(serv.getString(DemandServField.service_type_id));

        switch (statusId) {
            case 2:    // 未付款
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(R.string.un_pay));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(R.string.un_pay));
                }
                break;

            case 3:  // 执行中
                // The opposite of the type 300 rule: the delivery action appears for every
                // service_type_id except 11. For example, type 11 shows progressing and type 12
                // shows delivery with related 23.
                boolean canDeliver = serv.getInt(DemandServField.service_type_id) != 11;
                if (!canDeliver) {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.progressing));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.progressing));
                    }
                } else {
                    if (isSeller) {
                        addItem(createItem(24)
                                        .setName(serviceName)
                                        .setTextRes(R.string.delivery)
                                        .setRelated(23)
                                        .setData(serv)
                                        .setClickable(true)
                        );
                    } else {
                        addItem(createItem(65)
                                        .setName(serviceName)
                                        .setTextRes(R.string.delivery)
                                        .setRelated(23)
                                        .setData(serv)
                                        .setClickable(true)
                        );
                    }
                }
                break;

            case 4:        // 待检验
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(R.string.un_check));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(R.string.un_check));
                }
                break;

            case 5:        // 完成
                if (isSeller) {
                    addItem(createItem(24)
                            .setName(serviceName)
                            .setTextRes(getServiceStatusTextId(serv)));
                } else {
                    addItem(createItem(65)
                            .setName(serviceName)
                            .setTextRes(getServiceStatusTextId(serv)));
                }
                break;

            case 6:      // 签合同 未签
                if (serv.getInt(DemandServField.contract_state) == 1) {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.wait_confirm_a_contract)
                                .setData(serv)
                                .setClickable(false));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.wait_confirm_a_contract)
                                .setData(serv)
                                .setClickable(false));
                    }
                } else {
                    if (isSeller) {
                        addItem(createItem(24)
                                .setName(serviceName)
                                .setTextRes(R.string.sign_a_contract)
                                .setRelated(24)
                                .setData(serv)
                                .setClickable(true));
                    } else {
                        addItem(createItem(65)
                                .setName(serviceName)
                                .setTextRes(R.string.sign_a_contract)
                                .setRelated(24)
                                .setData(serv)
                                .setClickable(true));
                    }
                }
                break;
        }
    }

    /**
     * Chooses the builder by the current user type: 100 and 400 go to the customer builder, 200 to
     * the provider one and 300 to the admin one. Any other type, and a null service, add nothing.
     */
    protected void addServiceItem(DemandServ serv) {
        if (null != serv) {
            switch (Profile.getInstance().getUserType()) {
                case 100:
                case 400:
                    addCustomerServiceItem(serv);
                    break;
                case 200:
                    addProviderServiceItem(serv);
                    break;
                case 300:
                    addAdminServiceItem(serv);
                    break;
            }
        }
    }

    /**
     * related is unboxed to int, so the tapped row must carry a related code. itemIndex is also
     * the request code for screens started for a result, and onActivityResult maps it back to the
     * row.
     */
    protected void onItemAction(View itemView, int itemIndex, Object related) {
        final FormItem item = getItem(itemIndex);
        switch ((int) related) {
            case 15:   // 编辑/发布
                FormItemHolder2 holder = (FormItemHolder2) item.getHolder();
                // The holder's text view is the first action; a tap on any other view of the row
                // counts as the second.
                if (itemView.equals(holder.getText())) {    // 编辑
                    Analytics.onEvent("cu_click_changedemand",
                            String.valueOf(Profile.getInstance().getUserType()), "serviceId", String.valueOf(demand.getInt(DemandField.id)), false);
                    // onActivityResult case 15 expects the edited demand back in the "demand"
                    // extra.
                    DemandEditActivity.start(this, demand, itemIndex);
                } else {                                    // 发布
                    Analytics.onEvent("cu_click_release",
                            String.valueOf(Profile.getInstance().getUserType()), "serviceId", String.valueOf(demand.getInt(DemandField.id)), false);
                    publishDemand();
                }
                break;

            // 选择合同(竞标)
            case 20:
                // Starts the BidsActivity intent stored on the row by addCustomerServiceItem.
                startActivityForResult((Intent) item.getObject(FormField.intent), itemIndex);
                break;

            // 支付
            case 21:
                openActivity(BankInfoDialogAct.class);
                break;

            case 22:
                // Set before both branches, so the reply updates this row even when the request
                // waits for the dialog.
                pendingItemIndex = itemIndex;
                final FormItemHolder2 viewHolder = (FormItemHolder2) item.getHolder();
                final DemandServ serv = (DemandServ) item.getObject(FormField.data);
                if (itemView.equals(viewHolder.getText())) {        // 通过认证
                    Analytics.onEvent("cu_click_memberadopt",
                            String.valueOf(Profile.getInstance().getUserType()), "serviceId",
                            String.valueOf(serv.getInt(DemandServField.id)), false);
                    // Pass sends verify with parameter 1 at once; the fail branch sends parameter
                    // 2 only after the dialog is confirmed.
                    submitServiceAction(serv.getInt(DemandServField.id), "verify", 1);
                } else {                                            // 不通过认证
                    ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                    dialog.setContent(R.string.demand_server_reject);
                    dialog.setConfirmText(R.string.confirm);
                    dialog.setTitle(R.string.tip);
                    dialog.setOnConfirmListener(new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... params) {
                            Analytics.onEvent("cu_click_memberadopt",
                                    String.valueOf(Profile.getInstance().getUserType()), "serviceId", String.valueOf(serv.getInt(DemandServField.id)), false);
                            submitServiceAction(serv.getInt(DemandServField.id), "verify", 2);
                        }
                    });
                    dialog.show();
                }
                break;

            case 23:   // 提交成果，再次更新UI
                // Set so the submit reply disables this row and shows its status text.
                pendingItemIndex = itemIndex;
                DemandServ detalServ = (DemandServ) item.getObject(FormField.data);
                Analytics.onEvent("cu_click_deliver",
                        String.valueOf(Profile.getInstance().getUserType()), "serviceId",
                        String.valueOf(detalServ.getInt(DemandServField.id)), false);
                submitServiceAction(detalServ.getInt(DemandServField.id), "submit", 0);
                break;

            case 24:     // 签合同
                DemandServ serv1 = (DemandServ) item.getObject(FormField.data);
                Intent intent = new Intent(getActivity(), ContractWebViewActivity.class);
                intent.putExtra("demand_id", serv1.getString(DemandServField.demand_id));
                intent.putExtra("service_id", serv1.getString(DemandServField.id));

                // A missing or empty bid list shows a toast and launches nothing.
                List<Bid> bids1 = serv1.getList(DemandServField.bids);
                if (null != bids1 && !bids1.isEmpty()) {
                    Bid biding = null;
                    // 选取已中标的合同id
                    for (Bid bid : bids1) {
                        if (bid.getInt(Bid.BidField.status) == 1) {
                            biding = bid;
                        }
                    }
                    if (null != biding) {
                        intent.putExtra("bid_id", biding.getString(Bid.BidField.id));
                    }
                    Analytics.onEvent("cu_click_signacontract",
                            String.valueOf(Profile.getInstance().getUserType()), "serviceId",
                            String.valueOf(serv1.getString(DemandServField.demand_id)), false);
                    startActivityForResult(intent, itemIndex);
                } else {
                    showToast("参数缺失");

                }
                break;

            case 25:     // 签合同
                DemandServ serv2 = (DemandServ) item.getObject(FormField.data);
                Analytics.onEvent("cu_click_signacontract",
                        String.valueOf(Profile.getInstance().getUserType()), "serviceId",
                        String.valueOf(serv2.getString(DemandServField.demand_id)), false);
                Intent intent1 = new Intent(getActivity(), COContractWebViewActivity.class);
                intent1.putExtra("demand_id", serv2.getString(DemandServField.demand_id));
                intent1.putExtra("service_id", serv2.getString(DemandServField.id));

                List<Bid> bids2 = serv2.getList(DemandServField.bids);
                if (null != bids2 && !bids2.isEmpty()) {
                    // Takes the first bid, whatever its status.
                    intent1.putExtra("bid_id", bids2.get(0).getString(Bid.BidField.id));
                    startActivityForResult(intent1, itemIndex);
                } else {
                    showToast("参数缺失");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The row at requestCode must still carry a related value, and
        // super is called only in that case.
        if (resultCode == Activity.RESULT_OK) {          // Activity OK
            FormItem item = getItem(requestCode);
            if (item.getObject(FormField.related) != null) {
                switch ((int) item.getObject(FormField.related)) {
                    case 15:   // 编辑需求 >> 区分是哪种操作
                        // The returned demand is bound directly, with no network reload;
                        // bindDemand ignores a null extra.
                        bindDemand((Demand) data.getSerializableExtra("demand"), true);
                        break;

                    case 20:    // 选择供应商
                        // Reloads the whole demand so every row reflects the new server state.
                        startRefresh();
                        loadDemand();
                        break;

                    case 24:    // 平台执行人信息合同
                        startRefresh();
                        loadDemand();
                        break;

                    case 25:    // 合同
                        startRefresh();
                        loadDemand();
                        break;

                    default:
                        break;
                }

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 取服务状态文字id
     */
    private int getServiceStatusTextId(DemandServ serv) {
        // status holds first the pass value and then the string id it maps to.
        int status = 0;
        if (null != serv) {
            status = serv.getInt(DemandServField.pass);
            LogUtil.logErrorIfEnabledMsg(TAG, "getServiceTextId: s status = " + status);

            // For example, pass 2 gives R.string.checked_no_pass. Any other pass value is returned
            // as it is, and a null service returns 0.
            switch (status) {
                case 0:     // 未检验
                    status = R.string.un_check;
                    break;
                case 1:     // 已通过
                    status = R.string.finish;
                    break;
                case 2:     // 拒绝通过
                    status = R.string.checked_no_pass;
                    break;
            }
        }

        return status;
    }

    /**
     * Request codes for executeRequest; parseDemandResponse and onNetworkSuccess branch on them.
     * With source retention only, they are plain int constants at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DemandActionType {
        int ACTION_LOAD = 0;
        int ACTION_PUBLISH = 1;
        int ACTION_SERVICE = 2;
        int ACTION_RESERVED = 3;
    }

    // 重试
    @Override
    protected void onRetryClick() {
        // Puts the view back in state 1 and reloads.
        super.onRetryClick();
        setViewState(1);
        loadDemand();
    }

    /**
     * Shows the indicator and reloads; onNetworkSuccess, onNetworkError or bindDemand later stop
     * it.
     */
    public final void onRefreshStart() {
        srLayout.setRefreshing(true);
        loadDemand();
    }

    /**
     * bindDemand calls this after each non-null bind.
     */
    public final void onRefreshEnd() {
        srLayout.setRefreshing(false);
    }
}
