/*
 * Shows a knowledge-store screen with a paged banner of one industry group's children, six per
 * page, plus entry tiles that open knowledge lists, a demand list or a web page. Up to six group
 * tabs choose which group the banner shows. findViews wires the clicks and starts the channel
 * request, then setViews reads the groups from IndustryConfig, drops hidden children, labels the
 * tabs and builds the first group's banner. Tab clicks reset every label, underline the chosen one
 * and rebuild the banner through selectContinent, which shares the groups and banners fields with
 * setViews. The channel response is parsed in onNetworkResponse and handed to onChannelLoaded from
 * onNetworkSuccess.
 */
package lib.ut.knowledge;

import lib.ut.R;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseFrag;
import lib.ut.model.KnowledgeBanner;
import lib.ut.model.KnowledgeBanner.KnowledgeBannerField;
import lib.ut.model.KnowledgeChannel;
import lib.ut.model.KnowledgeChannelItem;
import lib.ut.model.KnowledgeChannelItem.KnowledgeChannelItemField;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.IndustryConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ut.model.group.Group;
import lib.ut.model.group.Group.GroupField;
import lib.ut.view.KnowledgeBannerView;

public class KnowledgeStoreFragment extends BaseFrag {

    /**
     * Request code that tags the repository-home call, so both network callbacks can tell its
     * response apart from the ones they pass to the base class.
     */
    private static int REQUEST_CHANNEL = 10001;

    private KnowledgeBannerView bannerView;
    /**
     * Labels of the up to six group tabs: the n-th label shows the name of groups.get(n - 1), and
     * after a tab click only the chosen label stays underlined.
     */
    TextView continentText1;
    TextView continentText2;
    TextView continentText3;
    TextView continentText4;
    TextView continentText5;
    TextView continentText6;

    TextView attOnlineCountView;
    TextView parkIntroCountView;
    TextView hotInvestCountView;
    TextView doctorTalkCountView;
    TextView industryInfoCountView;
    TextView companyDemoCountView;
    TextView worldSafeCountView;
    TextView lawCountView;
    TextView reportCountView;

    /**
     * Channel lists whose entries supply the channel ids for the list tiles in onClick; each tile
     * reads one fixed index and falls back to a built-in id when the list is null or too short.
     */
    ArrayList<KnowledgeChannelItem> primaryChannels;
    ArrayList<KnowledgeChannelItem> secondaryChannels;
    /**
     * Working list of the configured groups with hidden children removed; it stays null when
     * IndustryConfig returns no groups, and every tab branch checks for that.
     */
    ArrayList<Group> groups;
    /**
     * Pages handed to the banner view; selectContinent empties it and rebuilds it on each call.
     */
    List<KnowledgeBanner> banners = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_knowledge_store_new;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().hide();
    }

    @Override
    public void findViews() {

        setOnClickListener(R.id.new_tip_iv);
        bannerView = findView(R.id.knowledge_layout_banner);

        continentText1 = findView(R.id.continent_text_1);
        continentText2 = findView(R.id.continent_text_2);
        continentText3 = findView(R.id.continent_text_3);
        continentText4 = findView(R.id.continent_text_4);
        continentText5 = findView(R.id.continent_text_5);
        continentText6 = findView(R.id.continent_text_6);
        // The first tab starts underlined because setViews selects group 0 first.
        continentText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        attOnlineCountView = findView(R.id.tv_att_online_count);
        parkIntroCountView = findView(R.id.tv_park_intro_count);
        hotInvestCountView = findView(R.id.tv_hot_att);
        worldSafeCountView = findView(R.id.tv_world_safe_count);
        lawCountView = findView(R.id.tv_law_count);
        reportCountView = findView(R.id.tv_report_count);

        setOnClickListener(R.id.continent_position_1);
        setOnClickListener(R.id.continent_position_2);
        setOnClickListener(R.id.continent_position_3);
        setOnClickListener(R.id.continent_position_4);
        setOnClickListener(R.id.continent_position_5);
        setOnClickListener(R.id.continent_position_6);
        setOnClickListener(R.id.layout_att_online);
        setOnClickListener(R.id.layout_park_intro);
        setOnClickListener(R.id.layout_hot_invest);
        setOnClickListener(R.id.layout_world_park);
        setOnClickListener(R.id.tv_doctor_talking);
        setOnClickListener(R.id.tv_industry_info);
        setOnClickListener(R.id.tv_company_demo);
        setOnClickListener(R.id.layout_world_safe);
        setOnClickListener(R.id.layout_law);
        setOnClickListener(R.id.layout_report);

        // The channel request starts here, so its response can arrive at any point once the views
        // exist.
        executeRequest(REQUEST_CHANNEL, ApiRequests.repositoryHome());
    }


    @Override
    public void setViews() {

        // When the config returns null, no tab label is set and no banner is built.
        ArrayList<Group> allGroups = IndustryConfig.getInstance().getGroups();
        if (allGroups != null) {
            // A clone gives this screen its own list object, but ArrayList.clone is shallow, so
            // the Group objects inside are the same ones the config returned.
            groups = (ArrayList<Group>) allGroups.clone();
            // Drop children that are not marked to be shown
            for (Group g : groups) {
                // An explicit Iterator lets children be removed during the walk; removing inside a
                // for-each loop would throw ConcurrentModificationException.
                for (Iterator<Child> itr = g.getChildren().iterator(); itr.hasNext(); ) {
                    Child c = itr.next();
                    if (c.getInt(ChildField.is_show) == 0) itr.remove();
                }
            }

            if (groups != null) {
                // The cases fall through on purpose. With 4 groups, case 4 sets labels 4 and 3,
                // then case 2 sets labels 2 and 1 before the break. A size of 0 or above 6 matches
                // no case and leaves the labels as laid out.
                switch (groups.size()) {
                    case 6:
                        continentText6.setText(groups.get(5).getString(GroupField.name));
                    case 5:
                        continentText5.setText(groups.get(4).getString(GroupField.name));
                    case 4:
                        continentText4.setText(groups.get(3).getString(GroupField.name));
                    case 3:
                        continentText3.setText(groups.get(2).getString(GroupField.name));
                    case 2:
                        continentText2.setText(groups.get(1).getString(GroupField.name));
                        continentText1.setText(groups.get(0).getString(GroupField.name));
                        break;
                    case 1:
                        continentText1.setText(groups.get(0).getString(GroupField.name));
                        break;
                }
            }
            // Builds the banner for the first group, so the pager matches the first tab, which
            // findViews underlined.
            selectContinent(0);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.new_tip_iv) {
            Intent intent = WebViewActivity.buildIntent(getContext(), null,
                    ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(ProfileField.level), "60");
            intent.putExtra("isCanShare", true);
            intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
            startActivity(intent);
        } else if (id == R.id.layout_att_online) {
            // Uses an implicit intent action, so whichever activity declares that action receives
            // the request.
            Intent intent = new Intent("yt.co.app.app.publish_demand_list");
            intent.putExtra("demandType", "");
            intent.putExtra("new_type", 1);
            startActivity(intent);
        } else if (id == R.id.layout_park_intro) {
            Intent intent2 = new Intent(getContext(), UTKnowledgeListActivity.class);
            // Each list tile reads one fixed index, from primaryChannels 1 to 5 or from
            // secondaryChannels 0 to 3. When the list is null or too short, for example size 2
            // when index 2 is needed, the built-in fallback id is sent instead.
            intent2.putExtra("", primaryChannels != null && primaryChannels.size() > 1 ? primaryChannels.get(1).getInt(KnowledgeChannelItemField.channel_id) : 134);
            intent2.putExtra("type", 1);
            intent2.putExtra("title", getString(R.string.str_park_intro));
            startActivity(intent2);
        } else if (id == R.id.layout_hot_invest) {
            Intent intent1 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent1.putExtra("", primaryChannels != null && primaryChannels.size() > 2 ? primaryChannels.get(2).getInt(KnowledgeChannelItemField.channel_id) : 176);
            intent1.putExtra("type", 1);
            intent1.putExtra("title", getString(R.string.str_hot_invest));
            startActivity(intent1);
        } else if (id == R.id.layout_world_park) {
            Intent intent5 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent5.putExtra("", primaryChannels != null && primaryChannels.size() > 5 ? primaryChannels.get(5).getInt(KnowledgeChannelItemField.channel_id) : 175);
            intent5.putExtra("type", 1);
            intent5.putExtra("title", getString(R.string.str_world_park));
            startActivity(intent5);
        } else if (id == R.id.tv_company_demo) {
            Intent intent4 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent4.putExtra("", secondaryChannels != null && secondaryChannels.size() > 3 ? secondaryChannels.get(3).getInt(KnowledgeChannelItemField.channel_id) : 139);
            intent4.putExtra("type", 1);
            intent4.putExtra("title", getString(R.string.str_company_demo));
            startActivity(intent4);
        } else if (id == R.id.tv_industry_info) {
            Intent intent3 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent3.putExtra("", secondaryChannels != null && secondaryChannels.size() > 2 ? secondaryChannels.get(2).getInt(KnowledgeChannelItemField.channel_id) : 141);
            intent3.putExtra("type", 1);
            intent3.putExtra("title", getString(R.string.str_industry_info));
            startActivity(intent3);
        } else if (id == R.id.tv_doctor_talking) {
            Intent intent2 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent2.putExtra("", primaryChannels != null && primaryChannels.size() > 3 ? primaryChannels.get(3).getInt(KnowledgeChannelItemField.channel_id) : 135);
            intent2.putExtra("type", 1);
            intent2.putExtra("title", getString(R.string.str_doctor_talk));
            startActivity(intent2);
        } else if (id == R.id.layout_world_safe) {
            Intent intent6 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent6.putExtra("", primaryChannels != null && primaryChannels.size() > 4 ? primaryChannels.get(4).getInt(KnowledgeChannelItemField.channel_id) : 138);
            intent6.putExtra("type", 1);
            intent6.putExtra("title", getString(R.string.str_world_safe));
            startActivity(intent6);
        } else if (id == R.id.layout_law) {
            Intent intent7 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent7.putExtra("", secondaryChannels != null && secondaryChannels.size() > 0 ? secondaryChannels.get(0).getInt(KnowledgeChannelItemField.channel_id) : 174);
            intent7.putExtra("type", 1);
            intent7.putExtra("title", getString(R.string.str_law));
            startActivity(intent7);
        } else if (id == R.id.layout_report) {
            Intent intent8 = new Intent(getContext(), UTKnowledgeListActivity.class);
            intent8.putExtra("", secondaryChannels != null && secondaryChannels.size() > 1 ? secondaryChannels.get(1).getInt(KnowledgeChannelItemField.channel_id) : 140);
            intent8.putExtra("type", 1);
            intent8.putExtra("title", getString(R.string.str_report));
            startActivity(intent8);
        } else {
            // Resets the text and clears the paint flags of every label that has a group, using
            // the same fall-through as setViews, so no tab stays underlined before the clicked one
            // is marked.
            if (groups != null) {
                switch (groups.size()) {
                    case 6:
                        continentText6.setText(groups.get(5).getString(GroupField.name));
                        continentText6.getPaint().setFlags(0);
                    case 5:
                        continentText5.setText(groups.get(4).getString(GroupField.name));
                        continentText5.getPaint().setFlags(0);
                    case 4:
                        continentText4.setText(groups.get(3).getString(GroupField.name));
                        continentText4.getPaint().setFlags(0);
                    case 3:
                        continentText3.setText(groups.get(2).getString(GroupField.name));
                        continentText3.getPaint().setFlags(0);
                    case 2:
                        continentText2.setText(groups.get(1).getString(GroupField.name));
                        continentText2.getPaint().setFlags(0);
                        continentText1.setText(groups.get(0).getString(GroupField.name));
                        continentText1.getPaint().setFlags(0);
                        break;
                    case 1:
                        continentText1.setText(groups.get(0).getString(GroupField.name));
                        continentText1.getPaint().setFlags(0);
                        break;
                }
            }

            // Each tab acts only when its group exists. A click on a tab past groups.size() leaves
            // every label plain and the banner unchanged.
            if (id == R.id.continent_position_1 && groups != null && groups.size() > 0) {
                continentText1.setText(groups.get(0).getString(GroupField.name));
                continentText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(0);
            } else if (id == R.id.continent_position_2 && groups != null && groups.size() > 1) {
                continentText2.setText(groups.get(1).getString(GroupField.name));
                continentText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(1);
            } else if (id == R.id.continent_position_3 && groups != null && groups.size() > 2) {
                continentText3.setText(groups.get(2).getString(GroupField.name));
                continentText3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(2);
            } else if (id == R.id.continent_position_4 && groups != null && groups.size() > 3) {
                continentText4.setText(groups.get(3).getString(GroupField.name));
                continentText4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(3);
            } else if (id == R.id.continent_position_5 && groups != null && groups.size() > 4) {
                continentText5.setText(groups.get(4).getString(GroupField.name));
                continentText5.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(4);
            } else if (id == R.id.continent_position_6 && groups != null && groups.size() > 5) {
                continentText6.setText(groups.get(5).getString(GroupField.name));
                continentText6.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                selectContinent(5);
            }
        }
    }

    private void selectContinent(int position) {
        // Both the page list and the view are emptied first, so no pages from the previously shown
        // group remain.
        banners.clear();
        bannerView.clearData();
        if (groups != null) {
            // setViews passes 0 here, and onClick passes an index it has already checked against
            // groups.size().
            List<Child> childList = groups.get(position).getChildren();
            int size = childList.size();
            // Each banner page holds six children; the remainder forms a last page
            int bannerCount = size / 6;
            for (int i = 0; i < bannerCount; i++) {
                KnowledgeBanner banner = new KnowledgeBanner();
                // subList returns views backed by childList, so the pages show the group's own
                // children without copying them.
                banner.put(KnowledgeBannerField.children, childList.subList(i * 6, (i + 1) * 6));
                banners.add(banner);
            }
            // With 14 children, bannerCount is 2, giving pages 0-5 and 6-11, and 14 % 6 = 2 adds a
            // third page with children 12 and 13. With 12 children no extra page is added. With 0
            // children the banner gets an empty list.
            if (size % 6 > 0) {
                KnowledgeBanner banner = new KnowledgeBanner();
                banner.put(KnowledgeBannerField.children, childList.subList(bannerCount * 6, size));
                banners.add(banner);
            }
            bannerView.setData(banners);
        }
    }

    /**
     * Receives the parsed channel from onNetworkSuccess, only when the request succeeded and
     * returned a non-null channel.
     */
    public void onChannelLoaded(KnowledgeChannel channel) {
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object resultData) {
        super.onNetworkSuccess(requestCode, resultData);
        if (requestCode == REQUEST_CHANNEL) {
            ApiResult r = (ApiResult) resultData;
            if (r.isSuccess()) {
                KnowledgeChannel channel = (KnowledgeChannel) r.getData();
                if (channel != null) {
                    onChannelLoaded(channel);
                }
            }
        } else super.onNetworkSuccess(requestCode, resultData);
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
        Object object;
        if (requestCode == REQUEST_CHANNEL) {
            // Parses the response text into a KnowledgeChannel read from the app_data member;
            // onNetworkSuccess later casts the returned object to ApiResult and unwraps it.
            object = ApiParser.parseItemWithin(response.getText(), KnowledgeChannel.class, "app_data");
        } else object = super.onNetworkResponse(requestCode, response);
        return object;
    }
}
