/*
 * Binds GloryModel rows to layout_item_glory. Each row shows a year and up to five event texts
 * from the model's data list, in five fixed text views. When the app channel is "provider", an
 * edit button is also shown. Tapping it starts the glory-content edit action with the row's model
 * attached.
 */
package lib.ut.adapter;

import android.content.Intent;
import android.view.View;

import java.util.List;

import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.adapter.holder.GloryHolder2;
import lib.ut.model.GloryEvent;
import lib.ut.model.GloryEvent.GloryEventField;
import lib.ut.model.GloryModel;
import lib.ut.model.GloryModel.GloryModelField;
import lib.ys.adapter.BaseItemAdapter;

public class GloryAdapter extends BaseItemAdapter<GloryModel, GloryHolder2> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_glory;
    }

    @Override
    protected void bindItem(int position, GloryHolder2 holder) {
        // The model is final because the edit button's click listener below captures it and sends
        // it with the intent.
        final GloryModel model = getItem(position);
        holder.getYear().setText(model.getString(GloryModelField.year));
        List<Object> list = model.getList(GloryModelField.data);
        // All five content views are hidden first because a recycled holder may still show an
        // earlier row's events. Without this, a row with fewer events would keep stale lines.
        holder.getContent1().setVisibility(View.GONE);
        holder.getContent2().setVisibility(View.GONE);
        holder.getContent3().setVisibility(View.GONE);
        holder.getContent4().setVisibility(View.GONE);
        holder.getContent5().setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            // The cases have no break, so execution falls through downward. With min(size, 5) = 3,
            // cases 3, 2 and 1 run and fill content3, content2 and content1 from items 2, 1 and 0.
            // A list of 8 still shows only its first five. Each element is cast to GloryEvent, so
            // any other element type throws ClassCastException.
            switch (Math.min(list.size(), 5)) {
                case 5:
                    holder.getContent5().setVisibility(View.VISIBLE);
                    holder.getContent5().setText(
                            ((GloryEvent) list.get(4))
                                    .getString(GloryEventField.content));
                case 4:
                    holder.getContent4().setVisibility(View.VISIBLE);
                    holder.getContent4().setText(
                            ((GloryEvent) list.get(3))
                                    .getString(GloryEventField.content));
                case 3:
                    holder.getContent3().setVisibility(View.VISIBLE);
                    holder.getContent3().setText(
                            ((GloryEvent) list.get(2))
                                    .getString(GloryEventField.content));
                case 2:
                    holder.getContent2().setVisibility(View.VISIBLE);
                    holder.getContent2().setText(
                            ((GloryEvent) list.get(1))
                                    .getString(GloryEventField.content));
                case 1:
                    holder.getContent1().setVisibility(View.VISIBLE);
                    holder.getContent1().setText(
                            ((GloryEvent) list.get(0))
                                    .getString(GloryEventField.content));
            }
        }
        // 服务商 申请更新
        if (AppUT.getChannel().equals("provider")) {
            // The button is only made visible under the provider channel. For other channels this
            // method leaves it as the layout or an earlier bind left it.
            View editbtn = holder.findView(R.id.glory_edit);
            editbtn.setVisibility(View.VISIBLE);
            editbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent("ut.biz.app.glory_content_edit");
                    // The whole model is attached under the key "mGloryModel", which the edit
                    // screen must read back by that same key.
                    i.putExtra("mGloryModel", model);
                    startActivity(i);
                }
            });
        }
    }

}
