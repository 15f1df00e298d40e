/*
 * Binds RiskNewsModel rows whose media depends on the type field. "image" shows one large image,
 * or a row of two or three images from the pic_json array. "text" shows the content text, and
 * "video" shows the video_pic cover. Every media view and group is hidden first, and only the
 * matching branch turns its views back on.
 */
package lib.ut.adapter;

import android.util.Log;
import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.RiskHolder;
import lib.ut.model.RiskNewsModel;
import lib.ut.model.RiskNewsModel.RiskNewsModelField;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

import org.json.JSONArray;
import org.json.JSONException;

public class RiskNewsAdapter extends BaseItemAdapter<RiskNewsModel, RiskHolder> {
	@Override
	public int getLayoutId() {
		return R.layout.layout_item_risk_news;
	}

	@Override
	protected void bindItem(int position, RiskHolder holder) {
		RiskNewsModel model = getItem(position);
		holder.getTitle().setText(model.getString(RiskNewsModelField.title));
		holder.getTime().setText(model.getString(RiskNewsModelField.time));
		// pic_json is cast to JSONArray. A stored value of another type throws ClassCastException
		// here, before any view is reset.
		JSONArray array = (JSONArray) model.getObject(RiskNewsModelField.pic_json);
		// These resets let a recycled holder start clean, since each branch below only turns views
		// on.
		holder.getContent().setVisibility(View.GONE);
		holder.getImage1().setVisibility(View.GONE);
		holder.getImage2().setVisibility(View.GONE);
		holder.getImage3().setVisibility(View.GONE);
		holder.getImage4().setVisibility(View.GONE);
		holder.getImage5().setVisibility(View.GONE);
		holder.getImageGroup().setVisibility(View.GONE);
		holder.getContentGroup().setVisibility(View.GONE);
		// Any type other than "image", "text" or "video" matches no branch and leaves every media
		// view hidden.
		String type = model.getString(RiskNewsModelField.type);
		try {
			if (type.equals("image")) {
				if (array != null) {
					int length = array.length();
					if (length > 0) {
						// One image uses image1 alone, without the groups. Two or more switch to
						// the grouped row with image3 and image4. For example, length 2 gives
						// image3 and image4 plus an invisible image5. Length 5 shows only the
						// first three URLs.
						if (length == 1) {
							holder.getImage1().setVisibility(View.VISIBLE);
							holder.getImage1().url(array.getString(0)).placeHolder(R.mipmap.ic_avatar_def).option(new ImageDisplayOption(0)).load();
						} else {
							holder.getContentGroup().setVisibility(View.VISIBLE);
							holder.getImageGroup().setVisibility(View.VISIBLE);
							holder.getImage3().setVisibility(View.VISIBLE);
							Log.e("dbg", "url1 " + array.getString(0));
							holder.getImage3().url(array.getString(0)).placeHolder(R.mipmap.ic_avatar_def).option(new ImageDisplayOption(0)).load();
							holder.getImage4().setVisibility(View.VISIBLE);
							holder.getImage4().url(array.getString(1)).placeHolder(R.mipmap.ic_avatar_def).option(new ImageDisplayOption(0)).load();
							if (length >= 3) {
								holder.getImage5().setVisibility(View.VISIBLE);
								holder.getImage5().url(array.getString(2)).placeHolder(R.mipmap.ic_avatar_def).option(new ImageDisplayOption(0)).load();
							} else {
								// INVISIBLE rather than GONE keeps image5's space in the row when
								// only two images exist.
								holder.getImage5().setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			} else if (type.equals("text")) {
				// Text posts show only the content view inside the content group; no image is
				// loaded.
				holder.getContent().setVisibility(View.VISIBLE);
				holder.getContentGroup().setVisibility(View.VISIBLE);
				holder.getContent().setText(model.getString(RiskNewsModelField.content));
			} else if (type.equals("video")) {
				// The video branch reads its cover from video_pic, not from pic_json.
				holder.getContentGroup().setVisibility(View.VISIBLE);
				holder.getImage2().setVisibility(View.VISIBLE);
				holder.getImage2().url(model.getString(RiskNewsModelField.video_pic)).placeHolder(R.mipmap.ic_avatar_def).option(new ImageDisplayOption(0)).load();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
