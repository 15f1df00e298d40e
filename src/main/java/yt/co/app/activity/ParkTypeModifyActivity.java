/*
 * Builds a single-choice list from the park-type config entries read once in initData and checks
 * the row whose id equals the profile park's type. A row click sends that id at once through
 * updateUserFields behind a dialog spinner. The answer is parsed as a profile in onNetworkResponse
 * and handled in onNetworkSuccess, which merges it and closes, or toasts the server's message and
 * stays open.
 */
package yt.co.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.stats.EventBus;
import lib.ys.collection.OrderedMap;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * Picks the park's type from the configured park types (id, and its name under "type"), the
 * current one marked. A pick is saved at once as the profile's park "type"; on success the
 * returned profile is merged, event 10 makes NewParkBusinessInformationActivity rebuild, and the
 * dialog closes.
 */
public class ParkTypeModifyActivity extends BaseDialogActivity {

    /**
     * The only request this screen sends; onNetworkResponse and onNetworkSuccess do not check the
     * id.
     */
    private static final int REQUEST_SAVE = 0;

    private ListView listView;
    /**
     * Row order: list position i is parkTypes entry i, so the names, the checked row and clicks
     * all index the same list.
     */
    private final List<Cu> parkTypes = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_company_type_list;
    }

    @Override
    public void initData() {
        // When the config holds nothing under park_type, the list stays empty and so does the
        // screen.
        OrderedMap<?, Cu> types = (OrderedMap<?, Cu>) GlConfig.getInstance().get(GlConfig.Key.park_type);
        if (types != null) {
            parkTypes.addAll(types);
        }
    }

    @Override
    public void findViews() {
        listView = findView(R.id.company_type_list);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.dialog_iv_close);
        // A pick saves at once, so the confirm button is hidden; closing without a pick leaves the
        // type as it was.
        goneView(findView(R.id.dialog_confirm));

        List<String> names = new ArrayList<>();
        for (Cu c : parkTypes) {
            names.add(c.getString(Cu.CuField.type));
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));

        String current = currentType();
        for (int i = 0; i < parkTypes.size(); i++) {
            // The config id is the receiver of equals, so a null current type matches no row.
            if (parkTypes.get(i).getString(Cu.CuField.id).equals(current)) {
                listView.setItemChecked(i, true);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(parkTypes.get(position).getString(Cu.CuField.id));
            }
        });
    }

    private String currentType() {
        Object park = Profile.getInstance().getObject(Profile.ProfileField.park_detail);
        // Falls back to an empty string when the profile holds no Park under park_detail.
        return park instanceof Park ? ((Park) park).getString(Park.ParkField.type) : "";
    }

    private void save(String typeId) {
        List<NameValuePair> fields = new ArrayList<>();
        fields.add(new NameValuePair("type", typeId));
        // Shows the blocking dialog before the request; stopRefresh in onNetworkSuccess hides it.
        refresh(RefreshWay.dialog);
        executeRequest(REQUEST_SAVE, ApiRequests.updateUserFields(fields));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_iv_close) {
            finish();
        }
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        stopRefresh();
        ApiResult<Profile> r = (ApiResult<Profile>) result;
        if (r.isSuccess()) {
            // Merged before the event is posted, so listeners that read Profile on event 10
            // already see the new type.
            Profile.getInstance().mergeFrom(r.getData());
            EventBus.getInstance().post(10, r.getData());
            ToastUtil.show(R.string.edit_info_success);
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the dialog stays open with the same rows, so another pick can be tried.
            ToastUtil.show(r.getMessage());
        }
    }
}
