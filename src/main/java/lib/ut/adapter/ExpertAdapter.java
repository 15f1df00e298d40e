/*
 * Binds one video expert per row. The portrait is resolved through ApiConfig with the head_icon
 * placeholder, the type falls back to the platform_expert string when authName is empty, and the
 * specialty follows the good_business_colon label. The row button hands the bound expert to the
 * ExpertSelectListener registered through setClickListener.
 */
package lib.ut.adapter;

import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.ExpertHolder;
import lib.ut.api.ApiConfig;
import lib.ut.model.VideoConsultation.VideoExpert;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

public class ExpertAdapter extends BaseItemAdapter<VideoExpert, ExpertHolder>{

    public interface ExpertSelectListener{
        void onExpertSelected(VideoExpert selected);
    }

    /**
     * Read when the button is clicked, not at bind time, so a listener set after binding still
     * receives selections; while it is null, clicks do nothing.
     */
    private ExpertSelectListener clickListener=null;

    public void setClickListener(ExpertSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_expert;
    }

    @Override
    protected void bindItem(int position, ExpertHolder holder) {
        // final so that the button's click handler captures this row's expert; each handler keeps
        // the item from the bind that created it.
        final VideoExpert item=getItem(position);

        //set up avatar
        String url = item.getString(VideoExpert.VideoExpertField.portrait);
        // An empty portrait URL shows the placeholder.
        holder.getAvatar().url(ApiConfig.resolveUrl(url)).placeHolder(R.drawable.head_icon).load();
        //set up name
        holder.getName().setText(item.getString(VideoExpert.VideoExpertField.name));
        //set up expert type
        holder.getExpertType().setText(StringUtils.isEmpty(item.getString(VideoExpert.VideoExpertField.authName))?getContext().getString(R.string.platform_expert):item.getString(VideoExpert.VideoExpertField.authName));
        //set up good business
        holder.getGoodBusiness().setText(getContext().getString(R.string.good_business_colon)+item.getString(VideoExpert.VideoExpertField.specialty));
        //set up button
        holder.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole VideoExpert object, not an id, so the receiver reads any field
                // it needs from the same record the row displayed.
                if(clickListener!=null) clickListener.onExpertSelected(item);
            }
        });
    }
}
