/*
 * Shows a paged list of service windows filtered by window mode, country and topic; tapping a row
 * opens its source URL in a web view. initData reads main_mode and service_window_mode from the
 * intent and starts the topic filter at id -1. setViews wires the header's three selectors, each
 * of which starts a picker activity for a result. onActivityResult and onCountrySelected update
 * the filters and refresh the list. getDataFromNet sends the page index, the mode, countryId and
 * the topic id to the ckList request, and with main_mode 0 the title bar also gets a
 * CountryListPopup country dropdown.
 */
package yt.co.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.Topic;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.AnimUtil;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.ServiceWindowAdapter;
import yt.co.app.model.ServiceWindow;
import yt.co.app.parser.ModelParser;
import yt.co.app.popup.CountryListPopup;

/**
 * 服务窗口列表
 */
public class NewServiceWindowActivity extends BaseSRListActivity<ServiceWindow> implements View.OnClickListener,
        CountryListPopup.Listener {

    /**
     * Request codes that onActivityResult switches on.
     */
    private static final int REQUEST_COUNTRY = 1;//选择国家的请求码
    private static final int REQUEST_TOPIC = 2;//选择话题的请求码
    private static final int REQUEST_WINDOWS_INVEST = 3;//选择投资服务窗口模式的请求码

    /**
     * MODE_PUBLIC (4) or MODE_GARDEN (5); it picks the titles and is sent as a string in the list
     * request.
     */
    private int serviceWindowMode;

    private Vip selectedVip;//选择的国家

    public static final int MODE_PUBLIC = 4;
    public static final int MODE_GARDEN = 5;
    /**
     * Read from "main_mode", default 1; only 0 adds the title bar country dropdown and fills
     * vipList and countryNameView.
     */
    private int mainMode;

    private List<Vip> vipList;//国家列表

    private TextView countryNameView;
    private View arrowView;

    private CountryListPopup countryPopup;

    private TextView countryView;
    private TextView fourInvestView;
    private TextView topicView;
    /**
     * Country filter sent with each request; null until a country is picked.
     */
    private String countryId;
    /**
     * Last topic index returned by the topic picker, passed back to it so it can show the current
     * choice.
     */
    private int topicIndex;
    private Topic selectedTopic;

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        mainMode = getIntent().getIntExtra("main_mode", 1);
        selectedVip = new Vip();
        if (mainMode == 0) {
            // In mode 0 the valid VIP list is kept to fill the country dropdown later.
            vipList = Profile.getInstance().getValidVips();
            if(UiUtil.isLargeAmount(vipList.get(0).getInt(Vip.VipField.id))){
                selectedVip = (Vip) selectedVip.put(Vip.VipField.id, (Object) "");
            }
            else{
                selectedVip.put(Vip.VipField.id, (Object) "");
            }
        }
        else {
            selectedVip.put(Vip.VipField.id, (Object) "");
        }

        // Defaults to the garden mode when the intent has no mode.
        serviceWindowMode = getIntent().getIntExtra("service_window_mode", MODE_GARDEN);
        countryPopup = new CountryListPopup(this, this);

        selectedTopic = new Topic();
        // The topic filter starts at id "-1" with the all-topics label, and that id is sent with
        // the first request.
        selectedTopic.put(Topic.TopicField.id, (Object) "-1");
        selectedTopic.put(Topic.TopicField.value, (Object) getString(R.string.all_topic));
    }

    @Override
    public View createHeaderView() {
        return inflate(R.layout.activity_new_four_invest_header);
    }

    @Override
    public int getContentViewId() {
        return R.layout.sr_list_layout_bg_white;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getTitleBar().setTitleText(serviceWindowMode == MODE_PUBLIC ?
                R.string.title_service_window_public : R.string.title_service_window_garden);
        if (mainMode == 0) {//添加选择国家的下拉选择框
            getTitleBar().addRightView(inflate(R.layout.layout_title_four_invest_right), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the dropdown: opening fills it from vipList and turns the arrow 180
                    // degrees, while the dismiss listener set in setViews turns it back.
                    if (countryPopup.isSelected()) {
                        countryPopup.dismiss();
                    } else {
                        countryPopup.setCountries(vipList);
                        countryPopup.showBelow(getTitleBar());
                        AnimUtil.rotate(arrowView, 180, 100);
                        countryPopup.setSelected(true);
                    }
                }
            });
            goneView(getTitleBar().getLayoutRight());//隐藏右侧标题栏
            countryNameView = (TextView) findView(R.id.title_country_selector_tv_name);//标题栏，上面有个国家的下拉选择框
            arrowView = findView(R.id.title_country_selector_iv_arrow);
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        // the list's header is there from super.setViews on
        bindClick(R.id.four_invest_header_layout_country);//选择国家（进入到选择国家页面）
        bindClick(R.id.four_invest_header_layout_four_invest);//选择投资服务窗口（进入到选择投资页面）
        bindClick(R.id.four_invest_header_layout_topic);//选择话题（进入到选择话题页面）

        countryView = (TextView) findView(R.id.four_invest_header_tv_country);
        fourInvestView = (TextView) findView(R.id.four_invest_header_tv_four_invest);
        topicView = (TextView) findView(R.id.four_invest_header_tv_topic);
        // Header labels start from the current mode and topic.
        fourInvestView.setText(serviceWindowMode == MODE_PUBLIC ?
                R.string.service_window_public : R.string.service_window_garden);
        topicView.setText(selectedTopic.getString(Topic.TopicField.value));
        // countryNameView exists only in mode 0, so it is touched only then.
        if (mainMode == 0) {
            if(UiUtil.isLargeAmount(selectedVip.getInt(Vip.VipField.id))){
                countryNameView.setText(GlConfig.getInstance().getName(selectedVip.getString(Vip.VipField.id)));//设置国家的内容
            }
            else{
                countryNameView.setText(R.string.title_all_city);
            }

        }

        countryPopup.setFocusable(true);

        // Runs on every dismissal, so the arrow and the popup's selected flag reset however it
        // closes.
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimUtil.rotate(arrowView, 0, 100);
                countryPopup.setSelected(false);
            }
        });
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_information;
    }

    @Override
    public AbstractAdapter<ServiceWindow, ? extends BaseViewHolder> createAdapter() {
        return new ServiceWindowAdapter();
    }

    @Override
    public int getInitOffset() {
        return 1;
    }

    @Override
    public void getDataFromNet() {
        // Request code 1; countryId may still be null if no country has been picked.
        sendRequest(1, ApiRequests.ckList(getPageIndex(), getPageSize(), String.valueOf
                (serviceWindowMode), countryId, selectedTopic.getString(Topic.TopicField.id)));
    }

    @Override
    public ListResponse<ServiceWindow> parseNetworkResponse(int resultFrom, String response) throws JSONException {
        return ModelParser.parseServiceWindows(response);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The row's source_url opens in the web view, with the row id passed as its last argument.
        ServiceWindow vm = getItem(position);
        WebViewActivity.open(this, getString(R.string.title_web_detail),
                vm.getString(ServiceWindow.ServiceWindowField.source_url),
                vm.getString(ServiceWindow.ServiceWindowField.id));
    }

    @Override
    public void onCountrySelected(String selectedVipId) {
        // A popup choice updates the selected VIP, the request's countryId and the title name
        // before reloading.
        selectedVip.put(Vip.VipField.id, (Object) selectedVipId);
        countryId = selectedVipId;
        countryNameView.setText(GlConfig.getInstance().getName(selectedVipId));//修改标题上国家的名称
        refresh(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.four_invest_header_layout_country:
                showCountrySelector();
                break;
            case R.id.four_invest_header_layout_four_invest:
                Intent intent1 = new Intent(this, SelectWindowsInvestActivity.class);
                intent1.putExtra("index", serviceWindowMode + 1);
                startActivityForResult(intent1, REQUEST_WINDOWS_INVEST);
                break;
            case R.id.four_invest_header_layout_topic:
                Intent intent2 = new Intent(this, SelectTopicActivity.class);
                intent2.putExtra("index", topicIndex);
                // The topic picker is started with type 5 and the last chosen index.
                intent2.putExtra("type", 5);
                startActivityForResult(intent2, REQUEST_TOPIC);
                break;
        }
    }

    private void showCountrySelector() {
        // The picker lists the continents from GlConfig, then two extra groups built below, each
        // with one child: an all-countries entry with id "-1" and a free-country entry with id
        // "999999".
        Intent intent = new Intent(AppUT.getContext(), SelectableListActivity.class)//打开选择国家的列表页
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 0)
                .putExtra("title_id", R.string.select_country);
        ArrayList<Group> selectableExtra = new ArrayList<>();
        Group regionAll = new Group();
        if (ConfigPrefs.getInstance().isChinese()) {//中文
            regionAll.put(Group.GroupField.name, (Object) "");
        } else {
            regionAll.put(Group.GroupField.name, (Object) "All Country");
        }
        List<Child> childrenAll = new ArrayList<>();
        Child allCountry = new Child();
        allCountry.put(Child.ChildField.id, (Object) "-1");
        if (ConfigPrefs.getInstance().isChinese()) {//中文
            allCountry.put(Child.ChildField.name, (Object) "");
        } else {
            allCountry.put(Child.ChildField.name, (Object) "All Country");
        }
        childrenAll.add(allCountry);
        regionAll.put(Group.GroupField.children, childrenAll);

        Group regionFree = new Group();
        if (ConfigPrefs.getInstance().isChinese()) {//语言为中文
            regionFree.put(Group.GroupField.name, (Object) "");
        } else {
            regionFree.put(Group.GroupField.name, (Object) "Free Country");
        }
        List<Child> childrenFree = new ArrayList<>();
        Child freeCountry = new Child();
        freeCountry.put(Child.ChildField.id, (Object) "999999");
        if (ConfigPrefs.getInstance().isChinese()) {//语言为中文
            freeCountry.put(Child.ChildField.name, (Object) "");
        } else {
            freeCountry.put(Child.ChildField.name, (Object) "Free Country");
        }
        childrenFree.add(freeCountry);
        regionFree.put(Group.GroupField.children, childrenFree);

        selectableExtra.add(regionAll);
        selectableExtra.add(regionFree);
        intent.putExtra("selectable_extra", selectableExtra);
        startActivityForResult(intent, REQUEST_COUNTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the filters unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    Child selectedChild = (Child) data.getSerializableExtra("selector_result");
                    String id = selectedChild.getString(Child.ChildField.id);
                    // For example, id "-1" clears countryId and shows the all-countries label,
                    // while any other id becomes the filter and its name is shown.
                    if (id.equals("-1")) {
                        countryId = "";
                        countryView.setText(R.string.all_country);
                    } else {
                        countryId = id;
                        countryView.setText(selectedChild.getString(Child.ChildField.name));
                    }
                    refresh(2);
                    break;
                case REQUEST_TOPIC:
                    // The returned topic replaces the filter, so its id goes out with the next
                    // request.
                    topicIndex = data.getIntExtra("index", 0);
                    selectedTopic = (Topic) data.getSerializableExtra("data");
                    topicView.setText(selectedTopic.getString(Topic.TopicField.value));
                    refresh(2);
                    break;
                case REQUEST_WINDOWS_INVEST:
                    // The picker's index is offset by MODE_PUBLIC: 0 gives 4 (public) and 1 gives
                    // 5 (garden).
                    serviceWindowMode = data.getIntExtra("index", 0) + MODE_PUBLIC;
                    getTitleBar().setTitleText(serviceWindowMode == MODE_PUBLIC ?
                            R.string.title_service_window_public : R.string.title_service_window_garden);
                    // This local variable hides the field, so the returned item only labels the
                    // header and the topic filter stays as it was.
                    Topic selectedTopic = (Topic) data.getSerializableExtra("data");
                    fourInvestView.setText(selectedTopic.getString(Topic.TopicField.value));
                    refresh(2);
                    break;
            }
        }
    }
}
