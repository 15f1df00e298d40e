/*
 * Exposes a news item's title, network image, three tag text views and a knowledge views text,
 * each resolved by its own fixed resource id. UserCardHolder reads these same ids through getters
 * of the same names.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class NewsHolder extends BaseViewHolder {

    public NewsHolder(View itemView) {
        super(itemView);
    }

    public TextView getTitle() {
        return getView(R.id.news_title);
    }

    public NetworkImageView getImage() {
        return getView(R.id.news_info_iv);
    }

    public TextView getTag1() {
        return getView(R.id.news_tag_1);
    }

    public TextView getTag2() {
        return getView(R.id.news_tag_2);
    }

    public TextView getTag3() {
        return getView(R.id.news_tag_3);
    }

    /**
     * The count text is returned as a TextView; it is not an int.
     */
    public TextView getKnowledgeViews(){
        return getView(R.id.news_knowledge_views);
    }
}
