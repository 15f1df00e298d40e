package lib.ut.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lib.ut.R;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.model.CuL2;

/**
 * Picks the sub-types of one service category: the "data" extra lists them (CuL2, with their
 * selected flags); each shows as a box to tick. Confirm returns the same list with the flags as
 * ticked ("data", RESULT_OK); cancel returns nothing.
 */
public class ServL2DialogActivity extends BaseDialogActivity {

    private ArrayList<CuL2> items;

    @Override
    public int getContentViewId() {
        return R.layout.ut_dialog_serv_l2;
    }

    @Override
    public void initData() {
        items = (ArrayList<CuL2>) getIntent().getSerializableExtra("data");
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void setViews() {
        LinearLayout layout = findView(R.id.serv_l2_layout_items);
        for (final CuL2 item : items) {
            CheckBox box = new CheckBox(this);
            box.setText(item.getString(CuL2.CuL2Field.name));
            box.setChecked(item.getBoolean(CuL2.CuL2Field.selected));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.put(CuL2.CuL2Field.selected, isChecked);
                }
            });
            layout.addView(box);
        }
        addClickListener(R.id.serv_l2_tv_confirm);
        addClickListener(R.id.serv_l2_tv_cancel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.serv_l2_tv_confirm) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", items));
            finish();
        } else if (id == R.id.serv_l2_tv_cancel) {
            finish();
        }
    }
}
