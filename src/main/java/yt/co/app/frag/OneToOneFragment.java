/*
 * Shows the video consultation channels returned by the channel list request. Tapping an online
 * channel opens the expert list; tapping an offline one opens a customer service web page built
 * from the stored profile. toggleSummaryItem expands or collapses a summary by appending or
 * removing a sentinel channel with id -1. It depends on the list view and adapter fields that
 * showChannels sets, and the adapter is given this fragment via setListener.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.order.Channel;
import lib.ut.model.order.Channel.ChannelField;
import lib.ut.view.CustomListView;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.ExpertListActivity;
import yt.co.app.adapter.OneToOneAdapter;

/**
 * 视频咨询页面
 */

public class OneToOneFragment extends BaseRefreshFragment {

    /**
     * Request id matched in both network callbacks.
     */
    private static int channelRequestCode = 10002;

    private CustomListView channelListView;

    private OneToOneAdapter channelAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public View getLayout() {
        return inflate(R.layout.frag_one_to_one_layout);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        executeRequest(channelRequestCode, ApiRequests.channelList());
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        // Extracts the "data" array as a ListResult of Channel, which onNetworkSuccess casts back.
        if(requestId == channelRequestCode) {
            return ApiParser.parseListAt(response.getText(),Channel.class,"data");
        }
        return super.onNetworkResponse(requestId, response);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object data) {
        if(requestId == channelRequestCode) {
            // A failure is passed to onNetworkError, which this class does not override.
            // stopRefresh runs either way.
            ListResult<Channel> listResult = (ListResult<Channel>) data;
            if(listResult.isSuccess()) {
                showChannels(listResult.getList());
            } else  {
                onNetworkError(requestId, new ApiError(listResult.getMessage()));
            }
            stopRefresh();
        }
    }

    protected void onNoData() {

    }

    public void requestData() {
        executeRequest(channelRequestCode, ApiRequests.channelList());

    }

    /**
     * Rebuilds the adapter on every response and stores it together with the list view. Until the
     * first successful response both fields are null, and toggleSummaryItem does nothing.
     */
    public void showChannels(final List<Channel> channels) {
        if(getActivity() == null) return;

        channelListView = (CustomListView) getLayoutView().findViewById(R.id.one_to_one_list);
        channelAdapter = new OneToOneAdapter();
        channelAdapter.setListener(this);
        channelAdapter.setData(channels);
        channelListView.setAdapter(channelAdapter);
        channelAdapter.notifyDataSetChanged();
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Channel channel = (Channel) parent.getAdapter().getItem(position);
                Intent intent;
                // Null rows and the id -1 expansion row ignore taps. An offline channel returns
                // right after opening the web page, because no intent was built for startActivity.
                if(channel != null && channel.getInt(ChannelField.id) != -1) {

                    if(channel.getBoolean(ChannelField.isOnLine)) {

                        intent = new Intent(getContext(),ExpertListActivity.class);

                    } else {
                        openProfileWebPage();
                        return;
                    }
                    startActivity(intent);
                }

            }
        });
    }

    private void openProfileWebPage() {
        // Builds the customer service url from the profile's uid, name and logo url.
        Profile profile = Profile.getInstance();
        String uid = profile.getString(ProfileField.uid);
        String name = profile.getString(ProfileField.name);
        String logoUrl = profile.getString(ProfileField.logo_url);

        Intent intent = WebViewActivity.buildIntent(getContext(),null, ApiConfig.buildCustomerServiceUrl(uid,name,logoUrl),"60");
        startActivity(intent);
    }


    /**
     * Expanding appends one sentinel row; collapsing removes the last row only if its id is -1, so
     * real channels are never removed. Repeated expands each add another row, and each collapse
     * removes one.
     */
    public void toggleSummaryItem(final TextView summaryTV, boolean expand) {
        if(channelListView == null || channelAdapter == null || summaryTV == null)return;
        Channel expandItem = null;
        if(expand) {
            // an item with id -1 carries the summary text beyond the first 150 characters
            expandItem = new Channel();
            expandItem.put(ChannelField.id,Integer.valueOf(-1));
            String summaryStr = summaryTV.getText().toString();
            String expandSummaryStr = "";
            // The overflow starts at index 150: a 180-character summary gives the row the last 30
            // characters, while 150 or fewer characters give an empty string.
            if(!StringUtils.isEmpty(summaryStr) && summaryStr.length() > 150) {
                expandSummaryStr = summaryStr.substring(150);
            }
            expandItem.put(ChannelField.desc,(Object) expandSummaryStr);

            channelAdapter.getData().add(expandItem);

        } else if(channelAdapter.getData() != null && channelAdapter.getData().size() > 0  && channelAdapter.getData().get(channelAdapter.getData().size() - 1).getInt(ChannelField.id) == -1) {
            channelAdapter.getData().remove(channelAdapter.getData().size() - 1);
        }
        // Runs on both branches, even when the collapse found nothing to remove.
        channelAdapter.notifyDataSetChanged();
    }
}
