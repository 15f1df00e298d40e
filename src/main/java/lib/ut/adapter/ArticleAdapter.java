/*
 * Binds one article row from an ArticleModel into a NewsHolder: the title, a comma-joined tag
 * line, an optional view count and an optional round image. Each view whose content may be missing
 * is shown or hidden on every bind, so a recycled holder never keeps the state of the row it
 * showed before.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import lib.ut.adapter.holder.NewsHolder;
import lib.ut.model.ArticleModel;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleAdapter extends BaseItemAdapter<ArticleModel, NewsHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_article;
    }

    @Override
    protected void bindItem(int position, NewsHolder holder) {
        ArticleModel item = getItem(position);

        holder.getTitle().setText(item.getString(ArticleModel.ArticleModelField.title));
        String str = item.getString(ArticleModel.ArticleModelField.tags);
        // Only the first tag view is ever filled. The second and third always stay hidden, and the
        // first stays hidden until the tags parse to a non-empty array.
        holder.getTag1().setVisibility(View.GONE);
        holder.getTag2().setVisibility(View.GONE);
        holder.getTag3().setVisibility(View.GONE);
        JSONArray arr = null;
        try {
            // Tags arrive as a JSON array string. A value that does not parse throws
            // JSONException, which is caught below, so the row still binds but shows no tags.
            arr = new JSONArray(str);

            if (arr != null && arr.length() > 0) {
                holder.getTag1().setVisibility(View.VISIBLE);
                String s = arr.getString(0);
                // Joins every entry after the first with commas, e.g. ["trade","tax","law"]
                // becomes "trade,tax,law".
                for (int i = 1, m = arr.length(); i < m; ++i) {
                    s += "," + arr.getString(i);
                }
                holder.getTag1().setText(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //2. 浏览量
        int views = item.getInt(ArticleModel.ArticleModelField.views);
        // A zero or negative count hides the view instead of showing "0".
        if (views > 0) {
            holder.getKnowledgeViews().setVisibility(View.VISIBLE);
            holder.getKnowledgeViews().setText(getContext().getString(R.string.str_views_count, String.valueOf(views)));
        } else {
            holder.getKnowledgeViews().setVisibility(View.GONE);
        }
        //3. 界面右侧的图片
        if (!TextUtils.isEmpty(item.getString(ArticleModel.ArticleModelField.image))) {
            holder.getImage().setVisibility(View.VISIBLE);
            ProfileBinder.loadAvatarCircle(holder.getImage(), item.getString(ArticleModel.ArticleModelField.image));
        } else {
            holder.getImage().setVisibility(View.GONE);
        }
    }
}
