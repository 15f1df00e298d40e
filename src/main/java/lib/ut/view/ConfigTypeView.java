/*
 * Builds rows of check boxes from a list of config types and keeps two parallel lists, items and
 * boxes, where the box at index i stands for the item at index i; every lookup by index depends on
 * that. The ids to check are held apart in checkedIds, so setData2 may come before setData, which
 * reads them while building, or after it, when it updates the boxes already built. The mode is
 * read at click time, so setMode takes effect even after the boxes exist.
 */
package lib.ut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.ut.model.config.Cu;

/**
 * The config types (Cu: id and name) of a form row as check boxes, in rows of a given number of
 * columns. setData2 checks the ids given; getCheckedList gives the checked types. In
 * MODE_SINGLE checking one type unchecks the others; otherwise any number can be checked.
 */
public class ConfigTypeView extends LinearLayout {

    public static final int MODE_MULTI = 0;
    public static final int MODE_SINGLE = 1;

    private final List<Cu> items = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private List<String> checkedIds = new ArrayList<>();
    private int mode = MODE_MULTI;

    public ConfigTypeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConfigTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The ids to show checked.
     */
    public void setData2(String[] ids) {
        // Kept as a list so that a later setData checks the same ids; ids must not be null.
        checkedIds = new ArrayList<>(Arrays.asList(ids));
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(checkedIds.contains(items.get(i).getString(Cu.CuField.id)));
        }
    }

    public void setData(List<Cu> data, int columns) {
        removeAllViews();
        items.clear();
        boxes.clear();
        if (data == null) {
            return;
        }
        items.addAll(data);
        // Zero or fewer columns becomes one, which also keeps the modulo below from dividing by
        // zero.
        int cols = Math.max(1, columns);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Starts a new row every cols items; i = 0 always starts one, so row is set before the
            // first addView. With 5 items and 2 columns, rows start at 0, 2 and 4.
            if (i % cols == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Cu cu = items.get(i);
            final CheckBox box = new CheckBox(getContext());
            box.setText(cu.getString(Cu.CuField.name));
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setChecked(checkedIds.contains(cu.getString(Cu.CuField.id)));
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a click that leaves this box checked clears the others; a click that
                    // unchecks it leaves none checked.
                    if (mode == MODE_SINGLE && box.isChecked()) {
                        for (CheckBox other : boxes) {
                            if (other != box) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            boxes.add(box);
            // Width 0 with weight 1 shares the row evenly among its boxes; a last row with fewer
            // boxes shares it among those, so a lone box spans the whole row.
            row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public List<Cu> getCheckedList() {
        List<Cu> checked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                checked.add(items.get(i));
            }
        }
        return checked;
    }
}
