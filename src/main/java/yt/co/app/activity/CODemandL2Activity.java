/*
 * A second-level demand list for country demands, with a country picker in the title bar. The
 * picker starts SelectableListActivity for a result, passing the continents config in mode 0. The
 * returned Child's name becomes the label and its id becomes countryId. An item click, only for
 * user type 100, first requires a country. It then logs an analytics event and opens
 * NewCODemandEditActivity with the country id and the item's second-level service id.
 * startCountryDemand packs the uid, the country id and the service ids as extras.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.analytics.Analytics;
import lib.ut.AppUT;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.demand.DemandL2Activity;
import lib.ut.model.CuL2;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.popup.CountryListPopup;

public class CODemandL2Activity extends DemandL2Activity implements CountryListPopup.Listener {

    private TextView countryNameView;
    private View arrowView;
    private CountryListPopup countryPopup;
    private List<Vip> vipList;
    private Child selectedChild;
    /**
     * Starts null; in this class it is set only by a picker result or by onCountrySelected. Until
     * then, item clicks show the select-country hint.
     */
    protected String countryId = null;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        getTitleBar().setRightItem(inflate(R.layout.layout_title_four_invest_right), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tracks the picker tap with the user type, and with service id 0 because no item
                // is involved.
                Analytics.trackEvent("cu_click_membercountry", String.valueOf(Profile.getInstance().getUserType()), "serviceId", String.valueOf(0), false);
                showCountryList();
            }
        });
        countryNameView = (TextView) findView(R.id.title_country_selector_tv_name);
        // The label shows the generic country text until a country is chosen.
        countryNameView.setText(R.string.country);
        arrowView = findView(R.id.title_country_selector_iv_arrow);
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViews() {
        super.setViews();
        countryNameView.setText(R.string.country);
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Only user type 100 gets a response; any other type ignores the click.
        if (Profile.getInstance().getUserType() == 100) {
            // isEmpty covers both null and "", so either case blocks opening the edit screen.
            if (TextUtils.isEmpty(countryId)) {
                ToastUtil.show(R.string.hint_select_country_first);
            } else {
                Analytics.trackEvent("cu_click_twolevel",
                        String.valueOf(Profile.getInstance().getUserType()),"serviceId",
                        String.valueOf(getItem(position).getInt(CuL2.CuL2Field.id)),false);
                Intent intent = new Intent(CODemandL2Activity.this,NewCODemandEditActivity.class);
                intent.putExtra("country_id",countryId);
                // The second-level id is sent as an int extra, taken from the clicked item's id
                // field.
                intent.putExtra("demand_serv_id_2nd",getItem(position).getInt(CuL2.CuL2Field.id));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCountrySelected(String countryId) {
        countryNameView.setText(GlConfig.getInstance().getName(countryId));
        this.countryId = countryId;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result must carry a Child under "selector_result". On cancel, the label and
        // countryId keep their previous values.
        if (resultCode == Activity.RESULT_OK) {
            selectedChild = (Child) data.getSerializableExtra("selector_result");
            countryNameView.setText(selectedChild.getString(Child.ChildField.name));
            countryId = selectedChild.getString(Child.ChildField.id);
        }
    }

    private void showCountryList() {
        // Request code 0; the result comes back through onActivityResult.
        startActivityForResult(new Intent(AppUT.getContext(), SelectableListActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 0)
                .putExtra("title_id", R.string.select_country), 0);
    }

    /**
     * demandServIds2nd travels as a Serializable ArrayList extra.
     */
    public static void startCountryDemand(Context context, String demandServId1st, String uid, String countryId, ArrayList demandServIds2nd) {
        context.startActivity(new Intent(context, CODemandL2Activity.class)
                .putExtra("uid", uid)
                .putExtra("country_id", countryId)
                .putExtra("demand_serv_id_1st", demandServId1st)
                .putExtra("demand_serv_ids_2nd", demandServIds2nd));
    }
}
