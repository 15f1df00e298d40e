/*
 * Pages through search results: initData reads type and s_type from the arguments once, loadData
 * sends them with the current keyword and page number, and parseResponse reads the list under the
 * response's data key. Because keyword starts empty, the first load searches with no keyword until
 * onNotify supplies one.
 */
package yt.co.app.frag.list;

import android.content.Intent;
import android.view.View;

import lib.ut.adapter.PublishDemandAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.model.PublishDemand.PublishDemandField;
import lib.ut.ui.DialogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;

/**
 * The demands found by a search (/api/search/index with the "type" and "s_type" arguments). The
 * search screen posts the typed keyword as event 26; the list then loads again from its first
 * page. A row opens the demand's detail, which needs a member level of at least 1.
 */
public class DemandListFragment extends BaseListFragment<PublishDemand> {

    private String type;
    private String searchType;
    private String keyword = "";

    @Override
    public void initData() {
        // The creator must set the arguments, since a null bundle makes this line throw; a missing
        // key leaves type or searchType null, and that null is sent in the request unchanged.
        type = getArguments().getString("type");
        searchType = getArguments().getString("s_type");
    }

    @Override
    public AbstractAdapter<PublishDemand, ? extends BaseViewHolder> createAdapter() {
        return new PublishDemandAdapter();
    }

    @Override
    public void loadData() {
        executeRequest(0, ApiRequests.search(type, searchType, keyword, getPageNo()));
    }

    @Override
    public ListResponse<PublishDemand> parseResponse(int id, String text) throws JSONException {
        return ApiParser.parseListAt(text, PublishDemand.class, "data");
    }

    @Override
    public void onNotify(int event, Object data) {
        if (event == 26) {
            // A null payload resets the search to an empty keyword rather than the text "null".
            // For example, event 26 with null loads results for "".
            keyword = data == null ? "" : data.toString();
            refresh();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The level is read from the profile each time a row is tapped: at level 0 the dialog
        // shows with only a confirm button and nothing opens, while at level 1 or higher the
        // detail screen starts.
        if (Profile.getInstance().getInt(Profile.ProfileField.level) < 1) {
            DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_vip_tip_content,
                    R.string.confirm, null);
        } else {
            PublishDemand demand = getItem(position);
            Intent intent = new Intent(getContext(), PublishDemandDetailActivity.class);
            // The demand's type, id and uid are read as strings from the tapped row's entity.
            intent.putExtra("demandType", demand.getString(PublishDemandField.type));
            intent.putExtra("demand_id", demand.getString(PublishDemandField.id));
            intent.putExtra("uid", demand.getString(PublishDemandField.uid));
            startActivity(intent);
        }
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_information;
    }
}
