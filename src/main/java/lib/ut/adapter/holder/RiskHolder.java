/*
 * Exposes a risk item's title, time and content texts, five network images and two group
 * containers, each by a fixed resource id via getView. The five images have one numbered getter
 * each and no indexed access, so a caller chooses the image by method.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class RiskHolder extends BaseViewHolder {

    public RiskHolder(View itemView) {
        super(itemView);
    }

    public TextView getTitle(){
        return getView(R.id.risk_item_title);
    }

    public NetworkImageView getImage1(){
        return getView(R.id.risk_item_img_1);
    }

    public NetworkImageView getImage2(){
        return getView(R.id.risk_item_img_2);
    }

    public NetworkImageView getImage3(){
        return getView(R.id.risk_item_img_3);
    }

    public NetworkImageView getImage4(){
        return getView(R.id.risk_item_img_4);
    }
    public NetworkImageView getImage5(){
        return getView(R.id.risk_item_img_5);
    }

    /**
     * Returns the enclosing view of the images rather than any single image.
     */
    public View getImageGroup(){
        return getView(R.id.risk_item_img_group);
    }

    /**
     * Returns the enclosing view of the content, separate from getContent, which returns the text
     * view itself.
     */
    public View getContentGroup(){
        return getView(R.id.risk_item_content_group);
    }

    public TextView getTime(){
        return getView(R.id.risk_item_time);
    }

    public TextView getContent(){
        return getView(R.id.risk_item_content);
    }

}
