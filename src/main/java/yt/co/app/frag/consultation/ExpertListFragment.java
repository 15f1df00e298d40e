package yt.co.app.frag.consultation;

import android.view.View;

import lib.ut.adapter.ExpertAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.VideoConsultation.VideoExpert;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.VideoWebViewActivity;

/**
 * 「預約專家」: the experts that can be booked (/api/expert/getExpertList), a page at a time. A tap
 * on a row or on its button opens the expert's page (homePage) in VideoWebViewActivity, where the
 * booking is made.
 */
public class ExpertListFragment extends BaseListFragment<VideoExpert> implements ExpertAdapter.ExpertSelectListener {

    private static final int REQUEST_EXPERTS = 0;

    @Override
    public AbstractAdapter<VideoExpert, ?> createAdapter() {
        ExpertAdapter adapter = new ExpertAdapter();
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    public void loadData() {
        // No type or country filter: every expert is listed.
        sendRequest(REQUEST_EXPERTS, ApiRequests.expertList(getPageNo(), getPageSize(), null, null));
    }

    @Override
    public ListResponse<VideoExpert> parseResponse(int id, String text) throws Exception {
        return ApiParser.parseListAt(text, VideoExpert.class, "data");
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void onItemClick(View v, int position) {
        onExpertSelected(getItem(position));
    }

    @Override
    public void onExpertSelected(VideoExpert expert) {
        String homePage = expert.getString(VideoExpert.VideoExpertField.homePage);
        // An expert without a page has nothing to open.
        if (StringUtils.isEmpty(homePage)) {
            return;
        }
        startActivity(VideoWebViewActivity.newIntent(getContext(),
                expert.getString(VideoExpert.VideoExpertField.name), homePage, "60"));
    }
}
