package yt.co.app.activity;

import java.util.ArrayList;
import java.util.List;

import yt.co.app.R;
import lib.ut.model.config.Topic;

/**
 * Picks the service window: row 0 the public window, row 1 the park (garden) window, as
 * NewServiceWindowActivity adds MODE_PUBLIC to the returned index. Extras and result as in
 * {@link SelectTopicActivity}; the caller passes its mode plus one as "index", so the row marked
 * is the one for index - MODE_PUBLIC - 1.
 */
public class SelectWindowsInvestActivity extends SelectTopicActivity {

    @Override
    protected int getSelectedIndex() {
        return getIntent().getIntExtra("index", NewServiceWindowActivity.MODE_PUBLIC + 1)
                - NewServiceWindowActivity.MODE_PUBLIC - 1;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_select_service_window;
    }

    @Override
    protected List<Topic> createTopics() {
        List<Topic> topics = new ArrayList<>();
        topics.add(createTopic(String.valueOf(NewServiceWindowActivity.MODE_PUBLIC), getString(R.string.service_window_public)));
        topics.add(createTopic(String.valueOf(NewServiceWindowActivity.MODE_GARDEN), getString(R.string.service_window_garden)));
        return topics;
    }
}
