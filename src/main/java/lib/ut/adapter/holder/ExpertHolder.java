/*
 * Exposes the child views of an expert card: a background image, a network-loaded avatar, name,
 * expert type and business texts, and a button. Each getter resolves one fixed id via getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class ExpertHolder extends BaseViewHolder {

    public ExpertHolder(View itemView) {
        super(itemView);
    }

    /**
     * Typed as a plain ImageView, not a NetworkImageView like the avatar.
     */
    public ImageView getBackground(){
        return getView(R.id.item_expert_iv_bg);
    }

    public NetworkImageView getAvatar(){
        return getView(R.id.item_expert_iv_avatar);
    }

    public TextView getName(){
        return getView(R.id.item_expert_tv_name);
    }

    public TextView getExpertType(){
        return getView(R.id.item_expert_tv_expert_type);
    }

    public TextView getGoodBusiness(){
        return getView(R.id.item_expert_tv_good_business);
    }

    /**
     * The button is typed and returned as a TextView.
     */
    public TextView getButton(){
        return getView(R.id.item_expert_btn);
    }
}
