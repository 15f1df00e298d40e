package yt.co.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseListActivity;
import lib.ut.model.config.HotTopicConfig;
import lib.ut.model.config.SubscribeTopicConfig;
import lib.ut.model.config.Topic;
import lib.ys.adapter.interfaces.ListAdapterBase;

import yt.co.app.R;
import yt.co.app.adapter.TopicAdapter;

/**
 * Picks one topic. Extras: "index", the row chosen before (marked), and "type": 4 lists the hot
 * topics (four-invest), 5 the service-window topics. The first row is "all topics" (empty id).
 * Returns RESULT_OK with "index" (the row) and "data" (its Topic).
 */
public class SelectTopicActivity extends BaseListActivity<Topic> {

    public static final int TYPE_FOUR_INVEST = 4;
    public static final int TYPE_SERVICE_WINDOW = 5;

    @Override
    public ListAdapterBase<Topic> createAdapter() {
        return new TopicAdapter();
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(getTitleId());
    }

    @Override
    public void setViews() {
        super.setViews();
        List<Topic> topics = createTopics();
        int selectedIndex = getSelectedIndex();
        for (int i = 0; i < topics.size(); ++i) {
            topics.get(i).put(Topic.TopicField.select, i == selectedIndex);
        }
        setData(topics);
    }

    /**
     * The row marked as chosen.
     */
    protected int getSelectedIndex() {
        return getIntent().getIntExtra("index", 0);
    }

    protected int getTitleId() {
        return R.string.title_select_topic;
    }

    /**
     * The rows, in the order their indices are returned.
     */
    protected List<Topic> createTopics() {
        List<Topic> topics = new ArrayList<>();
        topics.add(createTopic("", getString(R.string.all_topic)));
        ArrayList<Topic> configTopics;
        if (getIntent().getIntExtra("type", TYPE_FOUR_INVEST) == TYPE_SERVICE_WINDOW) {
            configTopics = SubscribeTopicConfig.getInstance().getTopics();
        } else {
            configTopics = HotTopicConfig.getInstance().getTopics();
        }
        for (Topic t : configTopics) {
            // Copies, so the select flags set here stay out of the shared config.
            topics.add(createTopic(t.getString(Topic.TopicField.id), t.getString(Topic.TopicField.value)));
        }
        return topics;
    }

    protected Topic createTopic(String id, String value) {
        Topic topic = new Topic();
        topic.put(Topic.TopicField.id, (Object) id);
        topic.put(Topic.TopicField.value, (Object) value);
        return topic;
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        intent.putExtra("index", position);
        intent.putExtra("data", getItem(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
