package lib.ut.model;

import org.json.JSONArray;
import org.json.JSONException;

import lib.ys.model.Entity;

/**
 * A risk news item. pic_json stays the raw JSON array of picture urls.
 */
public class RiskNewsModel extends Entity<RiskNewsModel.RiskNewsModelField> {

    public enum RiskNewsModelField {
        id,
        title,
        content,
        type,
        time,
        url,
        video_pic,
        pic_json
    }

    /**
     * pic_json is stored as its JSON text (so the entity stays serializable) and handed out as the
     * JSON array; null when absent or not an array.
     */
    @Override
    public Object getObject(RiskNewsModelField key) {
        Object v = super.getObject(key);
        if (key == RiskNewsModelField.pic_json && v instanceof String) {
            try {
                return new JSONArray((String) v);
            } catch (JSONException e) {
                return null;
            }
        }
        return v;
    }
}
