package yt.co.app.activity;

import java.util.ArrayList;
import java.util.List;

import yt.co.app.R;
import lib.ut.model.config.Topic;

/**
 * Picks the four-invest type: row 0 is the summary, rows 1 to 4 are buy, produce, contract and
 * business (NewFourInvestActivity's INDEX_* plus one). Extras and result as in
 * {@link SelectTopicActivity}; the row's id is its index.
 */
public class SelectInvestActivity extends SelectTopicActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_invest_type;
    }

    @Override
    protected List<Topic> createTopics() {
        int[] labels = {
                R.string.main_calc_invest_summary,
                R.string.main_calc_invest_buy,
                R.string.main_calc_invest_produce,
                R.string.main_calc_invest_contract,
                R.string.main_calc_invest_business,
        };
        List<Topic> topics = new ArrayList<>();
        for (int i = 0; i < labels.length; ++i) {
            topics.add(createTopic(String.valueOf(i), getString(labels[i])));
        }
        return topics;
    }
}
