package yt.co.app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.ys.model.Entity;

/**
 * One question of the service evaluation form. type tells how it is answered (EvaluateType),
 * contentList holds the options, content the text of a rating or the hint of an edit box, and
 * result the answer the user gave.
 */
public class Evaluate extends Entity<Evaluate.EvaluateField> {

    public enum EvaluateField {
        id,
        type,
        title,
        content,
        contentList,
        result
    }

    /**
     * contentList comes as an array of option texts; it is kept as a list of strings so that the
     * form reads it with getList.
     */
    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        JSONArray arr = obj.optJSONArray(EvaluateField.contentList.name());
        if (arr != null) {
            List<String> options = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                options.add(arr.optString(i));
            }
            put(EvaluateField.contentList, options);
        }
    }

    /**
     * The question types that the form draws.
     */
    public @interface EvaluateType {
        int RADIO = 1; // 单选
        int CHECKBOX = 2; // 复选
        int RATING = 3; // 评分
        int EDIT = 4; // 编辑
        int JUDGE = 5; // 判断
        int HINT = 6; // 提示(标题)
    }
}
