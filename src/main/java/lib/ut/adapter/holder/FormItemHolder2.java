/*
 * Serves form rows of many kinds with a single holder, with getters for names, texts, an edit
 * field, avatar, arrow, flag and icons, two grids, a flow layout, price, extra text and a badge,
 * each fetched by a fixed id through getView. The item view passed to the constructor is kept in
 * its own field and handed back by the overridden getConvertView, so that method does not depend
 * on the base class for it.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ut.view.BadgeView;
import lib.ut.view.ConfigTypeView;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.FlowLayout;

public class FormItemHolder2 extends BaseViewHolder {
    /**
     * Item view received by the constructor; assigned once there and not reassigned anywhere in
     * this class.
     */
    private View rootView;

    public FormItemHolder2(View itemView) {
        super(itemView);
        // Set inside the constructor, so getConvertView has the view before any caller can reach
        // it.
        this.rootView = itemView;
    }

    /**
     * Returns the view this holder was created with.
     */
    @Override
    public View getConvertView() {
        return rootView;
    }

    public View getWholeLayout() {
        return getView(R.id.form_item_layout_whole);
    }

    public TextView getName(){
        return getView(R.id.form_item_tv_name);
    }

    public TextView getText(){
        return getView(R.id.form_item_tv_text);
    }

    public NetworkImageView getAvatar(){
        return getView(R.id.form_item_iv_avatar);
    }

    public ImageView getArrow(){
        return getView(R.id.form_item_iv_arrow);
    }

    /**
     * Reads iv_flag, an id outside the form_item naming used by most getters here.
     */
    public ImageView getFlag(){
        return getView(R.id.iv_flag);
    }
    public EditText getEditText(){
        return getView(R.id.form_item_et);
    }
    public ConfigTypeView getConfigView(){
        return getView(R.id.form_item_layout_ctv);
    }

    /**
     * Picture grid and its sample text use layout_pics ids, distinct from form_item_gv, which
     * getGrid reads.
     */
    public GridView getPicsGrid() {
        return getView(R.id.layout_pics_gv);
    }

    public TextView getPicsSample() {
        return getView(R.id.layout_pics_tv_sample);
    }

    public View getDivider(){
        return getView(R.id.form_item_divider);
    }

    public ImageView getType(){
        return getView(R.id.form_item_iv_type);
    }

    public ImageView getIcon() {
        return getView(R.id.form_item_iv_icon);
    }

    public GridView getGrid() {
        return getView(R.id.form_item_gv);
    }

    public TextView getTextRight() {
        return getView(R.id.form_item_tv_text_right);
    }

    /**
     * Reads service_edit_layout_flow, an id outside the form_item naming.
     */
    public FlowLayout getFlowLayout() {
        return getView(R.id.service_edit_layout_flow);
    }

    public TextView getPrice() {
        return getView(R.id.form_item_tv_price);
    }

    public TextView getExtra() {
        return getView(R.id.form_item_tv_extra);
    }

    /**
     * Uses the same layout_badge id as DemandHolder.getBadge.
     */
    public BadgeView getBadge(){
        return getView(R.id.layout_badge);
    }
}
