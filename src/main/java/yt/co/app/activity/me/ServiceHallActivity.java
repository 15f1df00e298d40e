/*
 * Shows a paged list of demands from the server, filtered by one id chosen in a popup in the title
 * bar. initParams builds the popup's list from the profile's valid Vip entries and sets the first
 * filter value in selectedVip. initViews builds the title selector. getDataFromNet sends
 * selectedVip's id with each page request. Picking an entry in the popup writes that id back into
 * selectedVip, updates the label and starts loading again. Tapping a demand opens its group chat.
 */
package yt.co.app.activity.me;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import lib.ut.adapter.DemandAdapter;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.dimen.DimenUtil;
import lib.ys.util.AnimUtil;
import lib.ys.util.view.ViewVisibility;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.popup.CountryListPopup;

/**
 * 服务大厅（需求列表）
 */
public class ServiceHallActivity extends BaseSRListActivity<Demand> implements CountryListPopup.Listener {
    /**
     * Tapping the title selector opens and closes this popup; its selected flag tracks whether it
     * is showing.
     */
    private CountryListPopup filterPopup;
    /**
     * Entries handed to the popup each time it opens; built once in initParams.
     */
    private List<Vip> vipList;
    private View arrowView;
    private TextView countryNameView;
    /**
     * Holds the current filter id; getDataFromNet reads it and onCountrySelected overwrites it.
     */
    private Vip selectedVip;
    private int selectionMode;
    private int mode;

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initParams() {
        // Starts as an empty Vip so an id can be put into it even when no profile entry is chosen.
        selectedVip =new Vip();
        selectionMode = 0;
        // selectionMode was set to 0 just above, so this branch is the one taken.
        if(selectionMode==0){
            vipList = Profile.getInstance().getValidVips();
            // Null and empty lists skip the removal scan.
            if (vipList != null && vipList.size() > 0) {
                Vip allTradeVip = null;
                // the last entry whose id passes the check is taken out of the list
                for (Vip vip : vipList) {
                    if (UiUtil.isLargeAmount(vip.getInt(Vip.VipField.id))) {
                        allTradeVip = vip;
                    }
                }
                if (allTradeVip != null) {
                    vipList.remove(allTradeVip);
                }
            }
            // The check runs again after the removal. For example, with ids [a, b] where only b
            // passes, b is removed and a is left; a fails the check, so the id becomes "".
            if (vipList != null && vipList.size()>0) {
                if (UiUtil.isLargeAmount(vipList.get(0).getInt(Vip.VipField.id))) {
                    // The selection only takes the first entry when that entry itself passes the
                    // check.
                    selectedVip = (Vip) vipList.get(0).duplicate();
                }else {
                    selectedVip.put(Vip.VipField.id, "");
                }
            }else{
                selectedVip.put(Vip.VipField.id, "");
            }
        }else{
            vipList = new ArrayList<>();
            selectedVip.put(Vip.VipField.id,999999);
            vipList.add(selectedVip);
        }
        filterPopup = new CountryListPopup(this, this);
    }

    @Override
    public void initViews() {
        initBackBar();
        setTitle(R.string.my_trade);
        // The right-hand title view holds the label and arrow that initViews looks up below.
        View rightView = inflateView(R.layout.layout_title_four_invest_right);
        getTitleBar().addRightView(rightView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: an open popup is closed, and its dismiss listener in initData
                // resets the flag and the arrow.
                if (filterPopup.isSelected()) {
                    filterPopup.dismiss();
                } else {
                    // The list is handed over again on every open, before the popup is shown.
                    filterPopup.setCountries(vipList);
                    filterPopup.showAt(getTitleBar());
                    // Turns the arrow 180 degrees over 100 ms; the dismiss listener turns it back
                    // to 0.
                    AnimUtil.rotate(arrowView, 180, 100L);
                    filterPopup.setSelected(true);
                }
            }
        });
        countryNameView = (TextView) findView(R.id.title_country_selector_tv_name);
        arrowView = findView(R.id.title_country_selector_iv_arrow);
        // The label shows the selected entry's name from GlConfig only when its id passes the
        // check, and the "all" string otherwise.
        if (selectionMode == 0) {
            if (UiUtil.isLargeAmount(selectedVip.getInt(Vip.VipField.id))) {
                countryNameView.setText(GlConfig.getInstance().getName(selectedVip.getString(Vip.VipField.id)));
            } else {
                countryNameView.setText(R.string.title_all_city);
            }
        } else {
            countryNameView.setText(GlConfig.getInstance().getName(selectedVip.getString(Vip.VipField.id)));
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void initData() {
        super.initData();
        setPageState(0);
        // Lets a touch outside the popup close it, which runs the dismiss listener below so the
        // arrow and the flag stay in step.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimUtil.rotate(arrowView, 0, 100L);
                filterPopup.setSelected(false);
            }
        });
    }

    public View getFooterView() {
        return ViewVisibility.createSpaceView(DimenUtil.getDimenPx(R.dimen.card_gap_vertical));
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_demand;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_demand;
    }

    @Override
    public AbstractAdapter<Demand, ? extends BaseViewHolder> createAdapter() {
        return new DemandAdapter();
    }

    @Override
    public void getDataFromNet() {
        // Sends the current page index and size, a fixed -1, and the selected id as a string, so
        // each page follows the latest filter.
        executeRequest(0, ApiRequests.demandList(getPageIndex(), getPageSize(), -1, selectedVip.getString(Vip.VipField.id)));
    }

    @Override
    public ListResponse<Demand> parseNetworkResponse(int action, String body) throws JSONException {
        return ApiParser.parseDemands(body);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The chat is opened as a group conversation keyed by the demand's im_id, with the numeric
        // demand id passed along.
        String imId=getItem(position).getString(Demand.DemandField.im_id);
        int demand_id=getItem(position).getInt(Demand.DemandField.id);
        ChatActivity.start(this,imId, TIMConversationType.Group,0,demand_id);
    }

    @Override
    public void onEvent(int action, Object data) {
        // Only event action 2 reloads the list; every other action is ignored.
        if (action == 2) {
            refresh();
        }
    }

    @Override
    public void onCountrySelected(String id) {
        // Stores the picked id in the shared selection so the next getDataFromNet call filters by
        // it. The label uses the GlConfig name for that id.
        selectedVip.put(Vip.VipField.id, id);
        countryNameView.setText(GlConfig.getInstance().getName(id));
        // showLoading(0) starts the reload that uses the new filter.
        showLoading(0);
    }


}
