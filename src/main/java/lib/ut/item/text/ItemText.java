/*
 * Tappable text row that launches the Activity held in its intent field, with or without waiting
 * for a result. refreshHolder shows the text field and picks a flag icon from the integer value.
 * Subclasses swap the layout and extend refreshHolder. check always passes.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseViewHolder;

/**
 * 文本Item，可点击，点击直接跳转到另外的Activity
 */
public class ItemText extends FormItem {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        setText(holder.getText(), getString(FormField.text));

        // 显示有/无内容的图标，需要在绘制时设置
        int intVal = getInt(FormField.val);
        ImageView imgView = holder.getFlag();
        if (imgView != null) {
            if (intVal == 1) {
                imgView.setVisibility(View.VISIBLE);
                imgView.setBackgroundResource(R.drawable.me_ic_no_content);
            } else if (intVal == 2) {
                imgView.setVisibility(View.VISIBLE);
                imgView.setBackgroundResource(R.drawable.me_ic_has_content);
            } else {
                imgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onItemClick(Object itemData, View view) {
        Intent intent = (Intent) getObject(FormField.intent);
        if (intent != null) {
            // The request code travels inside the intent under "startActivityForResult". When that
            // extra is absent or 0, the Activity starts without waiting for a result.
            int requestCode = intent.getIntExtra("startActivityForResult", 0);
            if (requestCode != 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void showIcon(ImageView icon, boolean show) {
        if (icon != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the row does not
            // shift when the icon is hidden.
            icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
