/*
 * Shows one continent's page: its icon, its name and a grid of its visible countries, taken from
 * the industry config group at the position given by the "index" argument. initData reads the
 * index, findViews binds the grid, image and name, and setViews fills them, so setViews depends on
 * both running first. Tapping a country opens UTKnowledgeListActivity for that child with type 2.
 * Network results only switch the view state: 0 on success, 2 on error.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.activity.UserListActivity;
import lib.ut.frag.base.BaseFrag;
import lib.ut.model.config.IndustryConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.res.ResUtil;
import lib.ys.view.NoCacheGridView;

import yt.co.app.R;
import yt.co.app.adapter.ContinentCountryAdapter;

public class InvestCountryListFrag extends BaseFrag {

    /**
     * The group this page shows, picked from groups by countryIndex in setViews.
     */
    Group group;
    /**
     * Held per instance. Each instance's initData sets it, and that instance's setViews
     * reads it.
     */
    private int countryIndex = 0;
    /**
     * Continent icons are looked up by name as this prefix plus the index; for example, index 2
     * looks up ic_invest_continent_2.
     */
    private static final String CONTINENT_ICON_PREFIX = "ic_invest_continent_";

    private NoCacheGridView countryGrid;
    private NetworkImageView continentImage;
    private TextView continentName;
    /**
     * A copy of the config's group list, made in setViews.
     */
    ArrayList<Group> groups;




    @Override
    public void initData() {
        super.initData();
        // Defaults to 0 when no index argument is present; getArguments() itself must be non-null.
        countryIndex = getArguments().getInt("index", 0);
        Log.i("UTInvestCountryListFrag", "countryIndex:" + countryIndex);
    }

    @Override
    public void initTitleBar() {
        getTitleBar().hide();
    }

    @Override
    public View createContentView() {
        return inflateView(R.layout.frag_invest_country_list_layout);
    }

    @Override
    public void findViews() {
        super.findViews();

        countryGrid = (NoCacheGridView) findView(R.id.continent_country_list);


        continentImage = (NetworkImageView)findView(R.id.continent_intro_img);
        continentName = (TextView)findView(R.id.continent_intro_name);

    }

    @Override
    public void setViews() {
        super.setViews();

        Log.i("UTInvestCountryListFrag", "setViewsValue countryIndex:" + countryIndex);
        ArrayList<Group> list = IndustryConfig.getInstance().getGroups();
        // When the config holds no groups, nothing is filled in and the views stay empty.
        if (list != null) {
            // ArrayList.clone copies only the list, so the Group objects are still the config's
            // own.
            groups = (ArrayList<Group>)list.clone();
            // countryIndex must be within the list size, or get throws IndexOutOfBoundsException.
            group = groups.get(countryIndex);

            // 洲图标
            int res = ResUtil.getIdentifier(CONTINENT_ICON_PREFIX + countryIndex, "mipmap");
            continentImage.setBackgroundResource(res);

            ContinentCountryAdapter adapter = new ContinentCountryAdapter();
            List<Child> childs = new ArrayList<>();
            for (Child child : group.getChildren()) {
                // Only children with is_show above 0 appear in the grid; a value of 0 hides the
                // country.
                if (child.getInt(Child.ChildField.is_show) > 0) {
                    childs.add(child);
                }
            }
            adapter.setData(childs);
            countryGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            continentName.setText(group.getString(Group.GroupField.name));
            countryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the adapter, so the position indexes the filtered
                    // list, not the group's full children.
                    Child c = (Child) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getContext(), UTKnowledgeListActivity.class);
                    intent.putExtra("title", c.getString(Child.ChildField.name));
                    intent.putExtra("tId", c.getInt(Child.ChildField.id));
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object result) {
        setViewState(0);

    }

    protected void onNoData() {

    }

    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Only the continent_position_1 view is handled; it opens a user list with mType 3 and the
        // preview_park title.
        switch (id) {
            case R.id.continent_position_1:
                Intent pintent = new Intent(getContext() , UserListActivity.class);
                pintent.putExtra("title", getString(R.string.preview_park));
                pintent.putExtra("mType", 3);
                startActivity(pintent);

                break;
        }
    }

    @Override
    public void onNetworkError(int requestCode, ApiError error) {
        super.onNetworkError(requestCode, error);
        setViewState(2);
    }
}
