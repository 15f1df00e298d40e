/*
 * Shows one published demand fetched from the server by the id and type in the launching intent,
 * then fills the page from the parsed PublishDemand. Every request goes through executeRequest
 * with one of the REQ_ codes; onNetworkResponse picks the parser for that code and
 * onNetworkSuccess picks the reaction. bindDemand runs only after a successful detail response, so
 * every handler that reads demand (chat, menu actions, tag and picture views) depends on that
 * first request. If the server uid matches the signed-in profile, the page shows an owner menu for
 * delete and finish; otherwise it shows a footer for collecting and chatting. initData must run
 * before initNavBar, because the nav title comes from the title field.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.PDFViewActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.ZoomPhotoViewActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.model.TagEVal;
import lib.ut.model.UTouUser;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.RegionConfig;
import lib.ut.share.ShareBoard;
import lib.ut.ui.DialogUtil;
import lib.ut.ui.Navigator;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.PageTracker;
import lib.ut.view.CustomListView;
import lib.ut.view.DrawableCenterTextView;
import lib.utsns.common.view.nine.LGNineGrideView;
import lib.ys.config.SplashConfig;
import lib.ys.collection.OrderedMap;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.ToastUtil;
import lib.ys.view.FlowLayout;

import org.json.JSONArray;

import yt.co.app.R;
import yt.co.app.adapter.JoinDemandAdapter;
import yt.co.app.popup.DemandSwitchTextPopup;

/**
 * Implements the popup's Listener so that the owner menu's choices come back through
 * onModeChanged.
 */
public class PublishDemandDetailActivity extends BaseActivity implements DemandSwitchTextPopup.Listener{

    /**
     * Read from the "demand_id" extra and passed unchanged to the detail, collect, join, delete,
     * finish and user-list requests.
     */
    private String demandId ;
    /**
     * Starts as the "demandType" extra; bindDemand overwrites it with the server's type field, so
     * later requests use the server value.
     */
    private String demandType;
    /**
     * Publisher uid, set to "" when the extra is missing and replaced in bindDemand; it decides
     * owner versus visitor and is passed to the chat as chatLeaderId.
     */
    private String uid;
    private String title = "";

    /**
     * Stays null until the detail request succeeds, which is why the share click checks it before
     * reading any field.
     */
    private PublishDemand demand ;

    private TextView headerTitle;
    private NetworkImageView logoView ;
    private TextView roleKeyView ;
    private TextView verifyStateView ;
    private TextView companyNameView ;
    private TextView timeView ;
    private View projectNameLayout ;
    private TextView titleView ;//项目名称
    private TextView descView ;//项目描述
    private TextView investTypeView ;// 项目性质
    private TextView industryView ;//项目行业
    private TextView addressView ;//项目所在地
    private TextView amountView ;//项目金额
    private TextView endTimeView ;//项目截止时间
    private TextView stateView ;
    private TextView joinView ;
    private TextView contactView ;
    private TextView investTypeTv ;// 项目性质
    private TextView industryTv ;//项目行业
    private TextView addressTv ;//项目所在地
    private TextView amountTv ;//项目金额
    private FlowLayout tagsFlow;//项目标签
    private LGNineGrideView picGrid ;
    private CustomListView customerList ;
    private TextView lookMoreView ;
    private View demandDetailLayout ;
    private TextView demandDetailView ;
    private TextView demandDetailTv;
    private TextView stepView ;
    private TextView pdfView;

    private View scrollLayout ;
    private View demandInfoLayout ;

    /**
     * Request codes that route both parsing and success handling, so each one must stay distinct.
     */
    private int REQ_DETAIL = 100;
    private int REQ_JOIN = 101;
    private int REQ_DELETE = 102;
    private int REQ_FINISH = 103;
    private int REQ_COLLECT = 104;

    private View footerView ;
    private DrawableCenterTextView chatButton ;
    private DrawableCenterTextView joinButton ;
    private LinearLayout collectBlock;
    private TextView collectText;
    private ImageView collectIcon;

    /**
     * Mirrors the server's collect flag and flips only after a collect request succeeds, so the
     * next tap sends the opposite action.
     */
    private boolean isCollected ;

    /**
     * Kept in a field so onResume can close a share board that is still open.
     */
    private ShareBoard sharePopup ;

    @Override
    public void initData() {
        demandId = getIntent().getStringExtra("demand_id");
        demandType = getIntent().getStringExtra("demandType");
        title = getIntent().getStringExtra("title");
        uid = getIntent().getStringExtra("uid");
        // Normalised to "" so uid is never null before bindDemand replaces it.
        if(TextUtils.isEmpty(uid)) {
            uid = "";
        }
        // All three known types and the empty-title fallback resolve to the same resource, so the
        // "title" extra is shown only when the type is unknown and the title is non-empty.
        if("att".equals(demandType)) {
           title = getString(R.string.publish_att_project_info);
        } else if("inv".equals(demandType)) {
            title = getString(R.string.publish_att_project_info);
        } else if("sev".equals(demandType)) {
            title = getString(R.string.publish_att_project_info);
        }
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.publish_att_project_info);
        }
    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.layout_publish_demand_detail;
    }

    @Override
    public void initNavBar() {
        // The back bar is set up before the title, and the title uses the value chosen in
        // initData.
        initBackBar() ; //定制title;

        headerTitle = setNavTitle(title) ;
        // The share data is gathered when the button is tapped, not here, so it picks up the
        // demand loaded later; a tap before loading shares empty title, image and url.
        getNavBar().addImageRight(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化底部弹窗
                String title = "";
                if (demand != null){
                    title = demand.getString(PublishDemand.PublishDemandField.att_name);
                }
                String shareContent =getString(R.string.business_share_content);
                String pictureUrl = "" ;
                if (demand != null){
                    pictureUrl = demand.getString(PublishDemand.PublishDemandField.logo_url);
                }
                String targetUrl = "";
                if (demand != null){
                    targetUrl = demand.getString(PublishDemand.PublishDemandField.shareUrl);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("title", title);
                map.put("content", shareContent);
                map.put("shareImage", pictureUrl);
                map.put("url", targetUrl);
                Log.e("devlog","title "+title+", content "+shareContent+", url "+targetUrl);
                // A new ShareBoard is built on each tap, and the field keeps only the latest one
                // for onResume to close.
                sharePopup = new ShareBoard(PublishDemandDetailActivity.this,map);
                sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });getNavBar().getLayoutRight().setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On return to this activity, a share board still showing is closed so it does not stay
        // over the page.
        if (sharePopup !=null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
    }

    @Override
    public void findViews() {
        scrollLayout = findView(R.id.demand_info_scroll_layout);
        demandInfoLayout = findView(R.id.demand_info_layout);
        // INVISIBLE keeps the layout's space while its content stays hidden until the detail
        // request succeeds.
        demandInfoLayout.setVisibility(View.INVISIBLE);
        roleKeyView = findView(R.id.role_key_tv);
        logoView = findView(R.id.demand_logo);
        verifyStateView = findView(R.id.verify_state);
        companyNameView = findView(R.id.demand_company_name);
        timeView = findView(R.id.project_c_time);
        projectNameLayout = findView(R.id.project_name_layout);
        titleView = findView(R.id.project_title);
        descView = findView(R.id.project_desc);
        investTypeView = findView(R.id.project_invest_type);
        industryView = findView(R.id.project_industry);
        addressView = findView(R.id.project_address);
        amountView = findView(R.id.project_amount);
        stepView = findView(R.id.project_step);
        endTimeView = findView(R.id.project_end_time);
        stateView = findView(R.id.project_state);
        joinView = findView(R.id.project_join);
        contactView = findView(R.id.project_contact);
        goneView(joinView);

        investTypeTv = findView(R.id.project_invest_type_tv);
        industryTv = findView(R.id.project_industry_tv);
        addressTv = findView(R.id.project_address_tv);
        amountTv = findView(R.id.project_amount_tv);
        tagsFlow = findView(R.id.tags_layout_flow);
        picGrid = findView(R.id.project_pic_grid);
        // A tap opens the zoom viewer with the whole picUrls list and the tapped index, so the
        // viewer can page through every image; the cast holds because picUrls is an ArrayList.
        picGrid.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(PublishDemandDetailActivity.this, ZoomPhotoViewActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) picUrls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        customerList = findView(R.id.cooperative_intention_customer_list);
        lookMoreView = findView(R.id.look_more);

        demandDetailLayout =findView(R.id.demand_detail_layout);
        demandDetailView = findView(R.id.demand_detail);
        demandDetailTv = findView(R.id.demand_detail_tv);

        // The footer comes from the layout returned by getContentFooterViewId; its child views are
        // then looked up below.
        footerView = getDecorView().getFooterView();
        collectBlock = findView(R.id.demand_footer_layout_collect_block);
        collectText = findView(R.id.demand_footer_layout_collect);
        collectIcon = findView(R.id.demand_footer_layout_collect_iv);
        chatButton = findView(R.id.demand_footer_layout_chat) ;
        joinButton = findView(R.id.demand_footer_layout_join) ;
        pdfView = findView(R.id.project_pdf);
    }

    @Override
    public void setViews() {
        // Enters view state 1 before the detail request; the failure path in onNetworkSuccess
        // switches to state 2, and onRetryClick repeats this same pair.
        setViewState(1);
        executeRequest(REQ_DETAIL, ApiRequests.businessDetail(demandType, demandId));
        setJoinLabel(demandType) ;

        // Built once and reused; the dismiss listener clears the selected flag so that the next
        // tap on the more icon opens the menu instead of trying to close it.
        demandMenu = new DemandSwitchTextPopup(this, this);
        demandMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                demandMenu.setSelected(false);
            }
        });

        // Relabels two menu entries as delete and finish, which onModeChanged handles as positions
        // 0 and 1, and hides the popup's "all" entry.
        demandMenu.setMemberText(R.string.del);
        demandMenu.setExperienceText(R.string.finish);
        demandMenu.findView(R.id.popup_main_all).setVisibility(View.GONE);
    }


    @Override
    public boolean onRetryClick() {
        // The base class may handle the retry itself; only when it does not is the detail request
        // sent again.
        if (super.onRetryClick()) {
            return true;
        }

        setViewState(1);
        executeRequest(REQ_DETAIL, ApiRequests.businessDetail(demandType, demandId));
        return true;
    }

    @Override
    public Object onNetworkResponse(int reqType, ApiResponse response) throws Exception {
        if (reqType == REQ_DETAIL) {
            // The detail item is parsed from the "data" key of the response; every action request
            // is parsed as a plain CustomEVal result.
            return ApiParser.parseItemAt(response.getText(), PublishDemand.class, "data");
        } else if(reqType == REQ_JOIN) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        } else if(reqType == REQ_DELETE) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        } else if(reqType == REQ_FINISH) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        } else if(reqType == REQ_COLLECT) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }
        return super.onNetworkResponse(reqType, response);
    }

    @Override
    public void onNetworkSuccess(int reqType, Object r) {
        if (reqType == REQ_DETAIL) {
            // The info layout is made visible before the result is checked, and the failure
            // branches below then hide the scroll area and footer again.
            demandInfoLayout.setVisibility(View.VISIBLE);
            ApiResult apiResult = (ApiResult) r;
            super.onNetworkSuccess(reqType, r);
            if (apiResult.isSuccess()) {
                dismissLoading();
                demand = (PublishDemand) apiResult.getData();
                bindDemand();
            } else {
                // Code 60000 closes the page at once with no message; code 1001 hides the content
                // and closes only after the user confirms the dialog; any other failure shows a
                // toast, reports a network error and switches to view state 2 so retry is offered.
                if(apiResult.getCode() == 60000) {
                    finish();
                } else if(apiResult.getCode() == 1001) {
                    dismissLoading();
                    goneView(scrollLayout);
                    goneView(getDecorView().getFooterView());
                    DialogUtil.showTextDialog(this, R.string.title_tip, apiResult.getMessage(), R.string.confirm, new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... resultCodes) {
                            finish();
                        }
                    }, true);
                } else {
                    dismissLoading();
                    ToastUtil.show(apiResult.getMessage());
                    goneView(scrollLayout);
                    goneView(getDecorView().getFooterView());
                    onNetworkError(reqType, new ApiError(apiResult.getMessage()));
                    setViewState(2);
                }
            }
        } else if(reqType == REQ_JOIN) {
            dismissLoading();
            ApiResult apiResult = (ApiResult) r;
            if (apiResult.isSuccess()) {
                ToastUtil.show(R.string.project_join_success);
                // recreate rebuilds the activity, so the detail request runs again and the page
                // shows the server's updated state.
                recreate();
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
        }  else if(reqType == REQ_DELETE) {
            dismissLoading();
            ApiResult apiResult = (ApiResult) r;
            if (apiResult.isSuccess()) {
                ToastUtil.show(R.string.del_success);
                // After a successful delete, the page closes because the demand no longer exists.
                finish();
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
        }   else if(reqType == REQ_FINISH) {
            dismissLoading();
            ApiResult apiResult = (ApiResult) r;
            if (apiResult.isSuccess()) {
                ToastUtil.show(R.string.flag_success);
                recreate();
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
        }   else if(reqType == REQ_COLLECT) {
            dismissLoading();
            ApiResult apiResult = (ApiResult) r;
            if (apiResult.isSuccess()) {
                // The text colour and icon are updated only after the server confirms, so the UI
                // never runs ahead of the stored state.
                isCollected = !isCollected;
                ToastUtil.show(isCollected? R.string.collect_success : R.string.cancel_collect_success );
                collectText.setTextColor(isCollected ? getResources().getColor(R.color.yellow) : getResources().getColor(R.color.text_666));
                collectIcon.setImageResource(isCollected ? R.mipmap.ic_has_collection_demand : R.mipmap.ic_collection_demand);
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
        }
    }

    @Override
    public void onNetworkError(int reqType, ApiError error) {
        super.onNetworkError(reqType, error);
    }

    /**
     * Owner menu built in setViews; the click handler in bindDemand toggles it through its
     * selected flag.
     */
    private DemandSwitchTextPopup demandMenu;
    /**
     * The more icon added in bindDemand, used as the anchor when the menu is shown.
     */
    private View moreView;
    /**
     * Kept in a field so the list's item click can map a position back to a user.
     */
    List<UTouUser> otherUsers;

    /**
     * Requires demand to be non-null; it is called only from the successful detail branch and
     * fills every section from the parsed fields.
     */
    private void bindDemand() {

        // The server's uid replaces the intent value, and uid.equals needs it non-null; a match
        // with the signed-in profile's uid means the viewer is the owner.
        uid = demand.getString(PublishDemand.PublishDemandField.uid);
        demandType = demand.getString(PublishDemand.PublishDemandField.type);
        setJoinLabel(demandType) ;

        //操作项目的按钮布局
        if(uid.equals(Profile.getInstance().getUid())) {
            goneView(footerView);

            // The owner gets a more icon in place of the footer; each tap opens the menu 150
            // pixels to the left of the icon or closes it if it is already open.
            moreView = getNavBar().addImageRight(R.mipmap.ic_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (demandMenu.isSelected()) {
                        demandMenu.dismiss();
                    } else {
                        demandMenu.showAt(moreView, -150, 0);
                        demandMenu.setSelected(true);
                    }
                }
            });

        }
        else {
            showView(footerView);

            // Visitors see the collect state from the server; the colour and icon here match the
            // ones set after a collect toggle.
            isCollected = demand.getBoolean(PublishDemand.PublishDemandField.is_collect);
            collectText.setTextColor(isCollected ? getResources().getColor(R.color.yellow) : getResources().getColor(R.color.text_666));
            collectIcon.setImageResource(isCollected ? R.mipmap.ic_has_collection_demand : R.mipmap.ic_collection_demand);

            collectBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends "del" when the demand is collected and "add" when it is not;
                    // isCollected changes only when the response succeeds.
                    executeRequest(REQ_COLLECT,ApiRequests.businessCollect(isCollected?"del":"add", demandId));
                }
            });

            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat();
                }
            });
        }

        // Tags are a comma-separated list of ids that are looked up in the att_tags config map;
        // ids missing from the map are skipped, so "3,7,9" with 9 unknown shows two labels.
        String tags = demand.getString(PublishDemand.PublishDemandField.att_tags);
        //项目标签
        if (TextUtils.isEmpty(tags)) {
            tagsFlow.setVisibility(View.GONE);
        } else  {
            // A string made only of commas, such as ",,", splits into an empty array, which the
            // length check catches, leaving the flow's visibility unchanged.
            String[] textArray = tags.split(",");
            if(textArray != null && textArray.length > 0) {
                tagsFlow.setVisibility(View.VISIBLE);
                List<TagEVal> tagUserList = new ArrayList<>();
                OrderedMap tagMap = GlConfig.getInstance().getObject(GlConfig.Key.att_tags);
                for(String tag: textArray) {
                    if((Cu) tagMap.getByKey(tag) != null) {
                        TagEVal tagUser = new TagEVal();
                        tagUser.put(TagEVal.TagEValField.id, (Object) tag);
                        String name = ((Cu) tagMap.getByKey(tag)).getString(Cu.CuField.tag_name);
                        tagUser.put(TagEVal.TagEValField.tag_name, (Object) name);
                        tagUserList.add(tagUser);
                        ProfileBinder.addSelectedLabel(name, tagsFlow, null);
                    }

                }
            }
        }

        String logoUrl = demand.getString(PublishDemand.PublishDemandField.logo_url);
        // The picture field is a JSON array of url strings; a parse error is swallowed, keeping
        // any urls already added, and the grid is hidden if none were collected.
        String atJson = demand.getString(PublishDemand.PublishDemandField.att_pic_json);
        if (!TextUtils.isEmpty(atJson)) {
            try {
                JSONArray jsonArray = new JSONArray(atJson);
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len ; i ++){
                        String url = jsonArray.optString(i);
                        // Urls are appended, and this happens once per activity instance, because
                        // a recreate builds a new instance with an empty list.
                        picUrls.add(url);
                    }
                }
            }catch (Exception e ){

            }
        }
        if (picUrls.isEmpty()){
            picGrid.setVisibility(View.GONE);
        }else {
            picGrid.setUrls(picUrls);
        }
        ImageDisplayOption option = new ImageDisplayOption(0);
        // The logo shows the default avatar while it loads or when there is no url.
        logoView.url(logoUrl)
                .placeHolder(R.mipmap.ic_avatar_def)
                .option(option)
                .load();
        // Final so that the user-list click listener below can pass the publisher's user type.
        final int userType = demand.getInt(PublishDemand.PublishDemandField.user_type);
        findView(R.id.demand_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int state = demand.getInt(PublishDemand.PublishDemandField.state);
        // The numeric state field selects the verification icon through ProfileBinder.
        ProfileBinder.setVerifyIcon(verifyStateView, state);
        timeView.setText(demand.getString(PublishDemand.PublishDemandField.c_time));
        companyNameView.setText(demand.getString(PublishDemand.PublishDemandField.real_name));
        // The description is stored as HTML and rendered as styled text.
        descView.setText(Html.fromHtml(demand.getString(PublishDemand.PublishDemandField.att_content)));
        String investType = demand.getString(PublishDemand.PublishDemandField.new_s_type);
        // The stored id is turned into a display name through the region config before it is
        // shown.
        investType = RegionConfig.getInstance().getName(investType);
        //项目性质
        investTypeView.setText(investType);
        String industry = demand.getString(PublishDemand.PublishDemandField.industry);
        industry = GlConfig.getInstance().getContinentName(industry);
        industryView.setText(industry);
        //项目金额
        String moneyId = demand.getString(PublishDemand.PublishDemandField.money_id);
        String currencyCode = GlConfig.getInstance().getCurrencyCode(moneyId);
        // An empty money_id hides both the amount label and its value; an amount of "-1" shows a
        // fixed text; any other amount is shown with two spaces and the currency code, so 500 with
        // code X reads "500  X".
        if (TextUtils.isEmpty(moneyId)) {
            amountTv.setVisibility(View.GONE);
            amountView.setVisibility(View.GONE);
        } else {
            String money = demand.getString(PublishDemand.PublishDemandField.inv_money);//amount
            if ("-1".equals(money)) {
                amountView.setText(R.string.publish_att_demand_amount);
            } else {
                amountView.setText(money + "  "
                        + currencyCode);
            }
        }
        int currentStep = demand.getInt(PublishDemand.PublishDemandField.phase);
        // Phases 0, 1 and 2 each map to a step text; any other phase leaves the text from the
        // layout.
        if(currentStep == 0) {
            stepView.setText(R.string.publish_demand_step_one);
        }  else if(currentStep == 1) {
            stepView.setText(R.string.publish_demand_step_two);
        }
        else if(currentStep == 2) {
            stepView.setText(R.string.publish_demand_step_three);
        }


        int type = demand.getInt(PublishDemand.PublishDemandField.new_type);
        // new_type 1 to 3 sets both the nature label and the address label; any other value keeps
        // the layout's labels.
        if(type == 1) {
            investTypeTv.setText(R.string.publish_att_demand_type_1);
            addressTv.setText(R.string.project_target_area);
        } else if(type == 2) {
            investTypeTv.setText(R.string.publish_att_demand_type_2);
            addressTv.setText(R.string.publish_att_demand_address_2);
        }else if(type == 3) {
            investTypeTv.setText(R.string.publish_att_demand_type_3);
            addressTv.setText(R.string.publish_att_demand_address_3);
        }
        titleView.setText(demand.getString(PublishDemand.PublishDemandField.att_name));
        if("att".equals("att")) {
            showView(projectNameLayout);

            String addressId = demand.getString(PublishDemand.PublishDemandField.country_id);
            //项目地址信息
            String[] addressIds = addressId.split(",");
            String[] addressNames = GlConfig.getInstance().getNames(addressIds);
            String text = "";
            for(String address: addressNames) {
                text = text + address + " ";
            }
            addressView.setText(text);
        } else if("inv".equals("att") ) {
            String addressId = demand.getString(PublishDemand.PublishDemandField.country_id);
            String[] addressIds = addressId.split(",");
            String[] addressNames = GlConfig.getInstance().getNames(addressIds);
            String text = "";
            for(String address: addressNames) {
                text = text + address + " ";
            }
            addressView.setText(text);
        } else if("sev".equals("att")) {
            String addressId = demand.getString(PublishDemand.PublishDemandField.country_id);
            String[] addressIds = addressId.split(",");
            String[] addressNames = GlConfig.getInstance().getNames(addressIds);
            String text = "";
            for(String address: addressNames) {
                text = text + address + " ";
            }
            if(TextUtils.isEmpty(text)) {
                text = "";
            }
            addressView.setText(text);
        }

        final String detailUrl  = demand.getString(PublishDemand.PublishDemandField.detail_url);
        // An empty detail url hides the section; otherwise the url is shown underlined, and
        // tapping the row opens it in the app's web view.
        if(TextUtils.isEmpty(detailUrl)) {
            goneView(demandDetailLayout);
        } else {
            showView(demandDetailLayout);
            demandDetailView.setText(detailUrl);
            demandDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
            demandDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(
                            PublishDemandDetailActivity.this, null, detailUrl, "60");
                    startActivity(intent);
                }
            });
        }



        String endTime = demand.getString(PublishDemand.PublishDemandField.ef_time);
        // With no end time, the value and its label are both hidden so no empty row remains.
        if (TextUtils.isEmpty(endTime)){
            endTimeView.setVisibility(View.GONE);
            goneView(findView(R.id.project_end_time_tv));
        }else{
            endTimeView.setText(endTime);
        }

        // Status 0 is shown as in progress; 1 is shown as done and 2 or any other value as
        // deprecated, both with a grey background on the state and join views. The value is final
        // because the join listener reads it.
        final int status = demand.getInt(PublishDemand.PublishDemandField.att_status);
        if(status == 0) {
            stateView.setText(R.string.state_doing);
        } else if(status == 1) { //已成交

            stateView.setText(R.string.state_done);
            stateView.setBackgroundColor(getResources().getColor(R.color.text_b5));
            joinButton.setBackgroundColor(getResources().getColor(R.color.text_b5));
        } else  { //已下架
            stateView.setText(R.string.state_deprecated);
            stateView.setBackgroundColor(getResources().getColor(R.color.text_b5));
            joinButton.setBackgroundColor(getResources().getColor(R.color.text_b5));
        }
        String mobile = demand.getString(PublishDemand.PublishDemandField.mobile);
        // The literal text "null" is treated like an empty value, so such a response shows the
        // no-contact text instead of the word null.
        if (TextUtils.isEmpty(mobile) || mobile.equals("null")) {
            contactView.setVisibility(View.VISIBLE);
            contactView.setText(R.string.contact_null);
        } else {
            contactView.setVisibility(View.VISIBLE);
            contactView.setText(Html.fromHtml(mobile));
        }

        joinButton.setVisibility(View.GONE);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining is offered only while the status is 0; the loading view is shown before
                // the request, and the REQ_JOIN success handler dismisses it.
                if(status == 0) {
                    DialogUtil.showDialog(PublishDemandDetailActivity.this, R.string.title_tip,
                            R.string.att_demand_join_confirm,
                            R.string.confirm, new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... resultCodes) {
                            showLoading(0);
                            executeRequest(REQ_JOIN, ApiRequests.businessWant(demandType, demandId));
                        }
                    });
                }
            }
        });

        otherUsers = demand.getList(PublishDemand.PublishDemandField.other_att_list);
        if (otherUsers == null || otherUsers.isEmpty()) {
            goneView(lookMoreView);
            customerList.setVisibility(View.GONE);
        } else {
            customerList.setVisibility(View.VISIBLE);
            // The adapter reads the same list that the item click indexes, so the list positions
            // line up with otherUsers.
            JoinDemandAdapter adapter = new JoinDemandAdapter();
            adapter.setData(otherUsers);
            customerList.setAdapter(adapter);
            if (otherUsers.size()  < 3 ) {
                goneView(lookMoreView);
            }
        }
        goneView(lookMoreView);
        customerList.setVisibility(View.GONE);

        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes otherUsers directly, and the publisher's user type is
                // passed along with the chosen user.
                UTouUser user = otherUsers.get(position);
                Navigator.openUserPreview(AppUT.getContext(), userType, user);
            }
        });
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full user list is requested with the same type and id as this page.
                Intent intent = new Intent(PublishDemandDetailActivity.this, PublishDemandUserListActivity.class);
                intent.putExtra("demandType", demandType);
                intent.putExtra("demand_id", demandId);
                startActivity(intent);
            }
        });
        final String pdfLink = demand.getString(PublishDemand.PublishDemandField.pdf_link);
        // A missing PDF link hides the entry; otherwise a tap opens the PDF viewer with the link
        // as "fileUrl".
        if(TextUtils.isEmpty(pdfLink)) {
            pdfView.setVisibility(View.GONE);
        } else {
            pdfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PublishDemandDetailActivity.this, PDFViewActivity.class);
                    intent.putExtra("fileUrl", pdfLink);
                    startActivity(intent);
                }
            });
            pdfView.setVisibility(View.VISIBLE);
        }




        PageTracker.trackPage("publish_demand_detail", this);
        //滚动到最顶部
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after the views filled above have been laid out;
                // scrolling sooner could leave the page away from the top.
                scrollLayout.scrollTo(0,0);
            }
        });
    }

    @Override
    public void onModeChanged(int position) {
        // Position 0 confirms and then sends a delete, which is attAction code 2; position 1
        // confirms and then marks the demand finished, which is code 1. Nothing is sent unless the
        // dialog is confirmed.
        if (position ==0){
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(R.string.del_current_info);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmText(R.string.confirm);
            dialog.setCallback(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... resultCodes) {
                    executeRequest(REQ_DELETE, ApiRequests.attAction(demandType, demandId, 2));
                }
            });
            dialog.show();

        }else if (position ==1){
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(R.string.finish_current_info);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmText(R.string.confirm);
            dialog.setCallback(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... resultCodes) {
                    executeRequest(REQ_FINISH, ApiRequests.attAction(demandType, demandId, 1));
                }
            });
            dialog.show();

        }
    }
    private void setJoinLabel(String category) {
        joinButton.setText(R.string.project_join_sev);
    }
    
    /**
     * Shared by the grid binding in bindDemand and the zoom viewer started from grid clicks.
     */
    private final List<String> picUrls = new ArrayList<>();

    @LayoutRes
    @Override
    public int getContentFooterViewId() {
        // Supplies the footer layout whose collect, chat and join views are found in findViews.
        return R.layout.layout_publish_demand_footer;
    }
    /**
     * Reads demand without a null check; it is reached only through the chat button, whose
     * listener is set in bindDemand after demand has loaded.
     */
    public void openChat(){
        Intent intent = new Intent(this, DemandChatListActivity.class);
        intent.putExtra("groupId", demand.getString(PublishDemand.PublishDemandField.group_id));
        intent.putExtra("chatLeaderId", uid);
        intent.putExtra("groupName", demand.getString(PublishDemand.PublishDemandField.att_name));
        intent.putExtra("chatLeaderName", demand.getString(PublishDemand.PublishDemandField.master_name));
        intent.putExtra("groupLogo", demand.getString(PublishDemand.PublishDemandField.logo_url));
        intent.putExtra("chatLeaderLogo", demand.getString(PublishDemand.PublishDemandField.header_url));
        startActivity(intent);
    }
}
