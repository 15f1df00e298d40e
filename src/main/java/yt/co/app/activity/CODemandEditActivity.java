/*
 * A demand edit screen that adds a country selector to the title bar, seeded from the user's first
 * valid VIP. initData takes that VIP's id as countryId. The selector appears only when
 * UiUtil.isLargeAmount(countryId) is false. It opens a popup listing all valid VIPs, and a pick
 * updates the VIP copy, the label and countryId. The popup's selected flag records whether it is
 * open: the title button toggles it, and the dismiss listener clears it and turns the arrow back.
 */
package yt.co.app.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import java.util.List;

import lib.ut.activity.demand.DemandEditActivity;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.UiUtil;
import lib.ys.util.AnimUtil;

import yt.co.app.R;
import yt.co.app.popup.CountryListPopup;

public class CODemandEditActivity extends DemandEditActivity implements CountryListPopup.Listener {

    private List<Vip> vipList;
    private Vip vip;
    private TextView countryNameView;
    private View arrowView;
    private CountryListPopup countryPopup;

    @Override
    public void initData() {
        super.initData();
        vip = new Vip();
        vipList = Profile.getInstance().getValidVips();
        // At least one valid VIP must exist; an empty list makes get(0) throw.
        vip = (Vip) vipList.get(0).duplicate();
        // countryId must be a numeric string, because later checks parse it with Integer.valueOf,
        // which throws on anything else.
        countryId = vip.getString(Vip.VipField.id);
        countryPopup = new CountryListPopup(this, this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The label and arrow views are looked up only in this branch. setViews repeats the same
        // check before using them, and onCountrySelected is reached only through the popup this
        // branch shows.
        if (!UiUtil.isLargeAmount(Integer.valueOf(countryId))) {
            getTitleBar().setRightItem(inflate(R.layout.layout_title_four_invest_right), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A second tap on the title item closes an open popup rather than reopening
                    // it.
                    if (countryPopup.isSelected()) {
                        countryPopup.dismiss();
                    } else {
                        // The list is refilled on every open, so it reflects the current valid
                        // VIPs.
                        countryPopup.setCountries(vipList);
                        countryPopup.showAt(getTitleBar());
                        AnimUtil.rotate(arrowView, 180, 100);
                        countryPopup.setSelected(true);
                    }
                }
            });
        countryNameView = (TextView) findView(R.id.title_country_selector_tv_name);
        arrowView = findView(R.id.title_country_selector_iv_arrow);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViews() {
        super.setViews();
        if (!UiUtil.isLargeAmount(Integer.valueOf(countryId))) {
            countryNameView.setText(GlConfig.getInstance().getName(vip.getString(Vip.VipField.id)));
        }
        // A focusable popup takes input, so the back key can close it, which runs the dismiss
        // listener below.
        countryPopup.setFocusable(true);
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow from 180 back to 0 and clears the open flag, whatever way the
                // popup closed.
                AnimUtil.rotate(arrowView, 0, 100);
                countryPopup.setSelected(false);
            }
        });
    }

    @Override
    public void onCountrySelected(String countryId) {
        // Keeps the VIP copy, the label and countryId on the same pick.
        vip.put(Vip.VipField.id, countryId);
        countryNameView.setText(GlConfig.getInstance().getName(countryId));
        this.countryId = countryId;
    }

    @Override
    protected void openChat(Demand demand) {
        ChatActivity.startWithDemand(this, demand.getString(Demand.DemandField.im_id), TIMConversationType.Group, 0, demand.getString(Demand.DemandField.id));
    }
}
