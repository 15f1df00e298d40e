/*
 * Paged list of investment and trade items, filtered by country, investment type and topic. The
 * filters are chosen through three header rows. Each row opens a picker activity for a result.
 * onActivityResult stores the choice, updates that row's label and reloads the list.
 * getDataFromNet then sends all three filters, with paging counted from offset 1. Tapping an item
 * opens its URL in WebViewActivity under a fixed detail title. initData must run before setViews,
 * because setViews reads the default topic it creates.
 */
package yt.co.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiRequests;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.Topic;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.TradeIntroAdapter;
import yt.co.app.model.FourInvestAndTrade;
import yt.co.app.parser.ModelParser;

public class NewFourInvestActivity extends BaseSRListActivity<FourInvestAndTrade> {

    /**
     * Investment types 0 to 3 select the labels in setInvestLabel and are sent to the server as
     * their own digits; -1 stands for the summary.
     */
    public static final int INDEX_BUY = 0;
    public static final int INDEX_PRODUCE = 1;
    public static final int INDEX_CONTRACT = 2;
    public static final int INDEX_BUSINESS = 3;

    /**
     * Tell the three pickers apart in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 1;
    private static final int REQUEST_TOPIC = 2;
    private static final int REQUEST_INVEST = 3;

    private TextView countryView;
    private TextView investView;
    private TextView topicView;

    /**
     * Position of the current topic, sent back to SelectTopicActivity; it is 0 until a topic is
     * picked.
     */
    private int topicIndex;
    /**
     * Starts as an "all topics" entry with an empty id, which getDataFromNet sends as the topic
     * filter.
     */
    private Topic topic;
    /**
     * Holds 0 to 3 or -1 for the summary; the invest picker works with this value plus one.
     */
    private int investIndex;
    /**
     * Null until a country is picked; choosing the "all" entry sets it to an empty string.
     */
    private String countryId;

    @Override
    public View createHeaderView() {
        return inflate(R.layout.activity_new_four_invest_header);
    }

    @Override
    public BaseItemAdapter initAdapter() {
        // The cast requires that createAdapter returns a BaseItemAdapter; otherwise it throws
        // ClassCastException.
        return (BaseItemAdapter) createAdapter();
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
    public void initData() {
        topic = new Topic();
        topic.put(Topic.TopicField.id, (Object) "");
        topic.put(Topic.TopicField.value, (Object) getString(R.string.all_topic));

        Intent intent = getIntent();
        // A missing extra gives 0, the buy type.
        investIndex = intent.getIntExtra("four_invest_index", 0);
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(R.string.title_four_invest);
    }

    @Override
    public void findViews() {
        // setViews calls this a second time once the header exists, so every lookup and listener
        // here must be safe to repeat.
        super.findViews();
        setOnClickListener(R.id.four_invest_header_layout_country);
        setOnClickListener(R.id.four_invest_header_layout_four_invest);
        setOnClickListener(R.id.four_invest_header_layout_topic);

        countryView = findView(R.id.four_invest_header_tv_country);
        investView = findView(R.id.four_invest_header_tv_four_invest);
        topicView = findView(R.id.four_invest_header_tv_topic);

    }

    @Override
    public void setViews() {
        super.setViews();
        // the header that findViews looks into is added by super.setViews
        findViews();
        setDividerHeight(-1);
        setInvestLabel(investIndex);
        // This relies on initData having set topic before setViews runs.
        topicView.setText(topic.getString(Topic.TopicField.value));
    }

    private void setInvestLabel(int investIndex) {
        // Any index outside 0 to 3, including the summary value -1, falls to the summary label.
        String investLabel;
        switch (investIndex) {
            case INDEX_BUY:
                investLabel = getString(R.string.main_calc_invest_buy);
                break;
            case INDEX_PRODUCE:
                investLabel = getString(R.string.main_calc_invest_produce);
                break;
            case INDEX_CONTRACT:
                investLabel = getString(R.string.main_calc_invest_contract);
                break;
            case INDEX_BUSINESS:
                investLabel = getString(R.string.main_calc_invest_business);
                break;
            default:
                investLabel = getString(R.string.main_calc_invest_summary);
                break;
        }
        investView.setText(investLabel);
    }

    @Override
    public AbstractAdapter<FourInvestAndTrade, ? extends BaseViewHolder> createAdapter() {
        return new TradeIntroAdapter();
    }

    @Override
    public void getDataFromNet() {
        // Index -1 (summary) is requested as type "4"
        executeRequest(1, ApiRequests.fourInvList(getOffset(), getLimit(), investIndex == -1 ? "4" : String.valueOf(investIndex),
                countryId, topic.getString(Topic.TopicField.id)));
    }

    @Override
    public int getInitOffset() {
        // Paging starts at 1 rather than 0 for this request.
        return 1;
    }

    @Override
    public ListResponse<FourInvestAndTrade> parseNetworkResponse(int requestId, String response) throws JSONException {
        return ModelParser.parseFourInvestAndTrade(response);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item supplies both the URL to load and the id passed along with it.
        FourInvestAndTrade element = getItem(position);
        WebViewActivity.open(this,
                getString(R.string.title_web_detail),
                element.getString(FourInvestAndTrade.FourInvestAndTradeField.url),
                element.getString(FourInvestAndTrade.FourInvestAndTradeField.id));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.four_invest_header_layout_country:
                // The picker shows the continents, plus the extra groups built below and passed as
                // "selectable_extra".
                Intent cIntent = new Intent(AppUT.getContext(), SelectableListActivity.class)
                        .putExtra("data", GlConfig.getInstance().getContinents())
                        .putExtra("mode", 0)
                        .putExtra("title_id", R.string.select_country);
                // Group and child names follow the language setting: Chinese text when isChinese
                // is true, English otherwise.
                List<Group> gData = new ArrayList<>();
                Group group = new Group();
                if (ConfigPrefs.getInstance().isChinese()) {
                    group.put(Group.GroupField.name, (Object) "全部");
                } else {
                    group.put(Group.GroupField.name, (Object) "All Country");
                }
                List<Child> groupChild = new ArrayList<>();
                Child child = new Child();
                // "-1" is the marker that onActivityResult turns into an empty country filter.
                child.put(Child.ChildField.id, (Object) "-1");
                if (ConfigPrefs.getInstance().isChinese()) {
                    child.put(Child.ChildField.name, (Object) "全部");
                } else {
                    child.put(Child.ChildField.name, (Object) "All Country");
                }
                groupChild.add(child);
                group.put(Group.GroupField.children, groupChild);


                Group group2 = new Group();
                if (ConfigPrefs.getInstance().isChinese()) {
                    group2.put(Group.GroupField.name, (Object) "免费国家");
                } else {
                    group2.put(Group.GroupField.name, (Object) "Free Country");
                }
                List<Child> groupChild2 = new ArrayList<>();
                Child child2 = new Child();
                // Id used for the free-country choice
                child2.put(Child.ChildField.id, (Object) "999999");
                if (ConfigPrefs.getInstance().isChinese()) {
                    child2.put(Child.ChildField.name, (Object) "免费国家");
                } else {
                    child2.put(Child.ChildField.name, (Object) "Free Country");
                }
                groupChild2.add(child2);
                group2.put(Group.GroupField.children, groupChild2);

                // The "all" group is added before the free-country group, which fixes their order
                // in the list.
                gData.add(group);
                gData.add(group2);

                cIntent.putExtra("selectable_extra", (Serializable) gData);
                startActivityForResult(cIntent, REQUEST_COUNTRY);
                break;
            case R.id.four_invest_header_layout_four_invest:
                Intent iIntent = new Intent(this, SelectInvestActivity.class);
                // Shifted up by one so the summary value -1 becomes 0 and buy 0 becomes 1. For
                // example, investIndex 2 is sent as 3, and a result of 3 maps back to 2.
                iIntent.putExtra("index", investIndex + 1);
                startActivityForResult(iIntent, REQUEST_INVEST);
                break;
            case R.id.four_invest_header_layout_topic:
                Intent tIntent = new Intent(this, SelectTopicActivity.class);
                tIntent.putExtra("index", topicIndex);
                tIntent.putExtra("type", 4);
                startActivityForResult(tIntent, REQUEST_TOPIC);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes no filter and triggers no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    Child child = (Child) data.getSerializableExtra("selector_result");
                    String childId = child.getString(Child.ChildField.id);
                    // Only "-1" clears the filter and shows the all_country string; any other id,
                    // including the free-country id, is stored as-is and labelled with the child's
                    // name.
                    if (childId.equals("-1")) {
                        countryId = "";
                        countryView.setText(R.string.all_country);
                    } else {
                        countryId = childId;
                        countryView.setText(child.getString(Child.ChildField.name));
                    }
                    // Each branch reloads after updating its filter, so the next getDataFromNet
                    // request carries the new value.
                    refresh(2);
                    break;
                case REQUEST_TOPIC:
                    topicIndex = data.getIntExtra("index", 0);
                    // The picked Topic replaces the field, so its id becomes the topic filter in
                    // the next request.
                    topic = (Topic) data.getSerializableExtra("data");
                    topicView.setText(topic.getString(Topic.TopicField.value));
                    refresh(2);
                    break;
                case REQUEST_INVEST:
                    // Undoes the +1 shift from onClick; for example, a result index of 0 gives -1,
                    // the summary.
                    investIndex = data.getIntExtra("index", 0) - 1;
                    // This local shadows the topic field and is used only for the label, so the
                    // topic filter stays unchanged.
                    Topic topic = (Topic) data.getSerializableExtra("data");
                    investView.setText(topic.getString(Topic.TopicField.value));
                    refresh(2);
                    break;
            }
        }
    }
}
