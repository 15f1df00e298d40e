/*
 * Binds an ArticleModel into a NewsHolder row and does the same steps as the other article
 * adapter. It sets the title, shows every tag joined by commas in the first tag view, shows the
 * view count only when it is positive, and shows the round image only when its URL is set. Each
 * bind resets the tag views to gone first, so tags from a recycled row cannot show through.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import lib.ut.adapter.holder.NewsHolder;
import lib.ut.model.ArticleModel;
import lib.ut.model.ArticleModel.ArticleModelField;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleViewsAdapter extends BaseItemAdapter<ArticleModel, NewsHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_article;
    }

    @Override
    protected void bindItem(int position, NewsHolder holder) {
        final ArticleModel item = getItem(position);
        holder.getTitle().setText(item.getString(ArticleModelField.title));
        String tags = item.getString(ArticleModelField.tags);
        // All three tag views start hidden on each bind, and only tag1 is shown again when tags
        // parse.
        holder.getTag1().setVisibility(View.GONE);
        holder.getTag2().setVisibility(View.GONE);
        holder.getTag3().setVisibility(View.GONE);
        try {
            // The tags string must be JSON array text. Bad text raises JSONException, which is
            // caught and only printed, so the row simply shows no tags.
            JSONArray jsonArray = new JSONArray(tags);
            if (null != jsonArray && jsonArray.length() > 0) {
                holder.getTag1().setVisibility(View.VISIBLE);
                String tag = jsonArray.getString(0);
                int len = jsonArray.length();
                // Example: ["x","y"] gives tag1 the text "x,y". A one-entry array skips the loop
                // and shows just that entry.
                for (int i = 1; i < len; i++) {
                    tag = tag + "," + jsonArray.getString(i);
                }
                holder.getTag1().setText(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int views = item.getInt(ArticleModelField.views);
        // A count of zero or less hides the views text.
        if (views > 0) {
            holder.getKnowledgeViews().setVisibility(View.VISIBLE);
            // The count goes through the str_views_count format string as text, so 42 fills that
            // resource's placeholder with "42".
            holder.getKnowledgeViews().setText(getContext().getString(R.string.str_views_count, String.valueOf(views)));
        } else {
            holder.getKnowledgeViews().setVisibility(View.GONE);
        }

        // The image is shown when set and hidden when empty.
        if (!TextUtils.isEmpty(item.getString(ArticleModelField.image))) {
            holder.getImage().setVisibility(View.VISIBLE);
            ProfileBinder.loadAvatarCircle(holder.getImage(), item.getString(ArticleModelField.image));
        } else {
            holder.getImage().setVisibility(View.GONE);
        }

    }

}
