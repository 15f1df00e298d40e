/*
 * Feeds the report reason grid: each cell shows one reason string and marks its checkbox image as
 * selected when that string is in the selected list. The activity pushes both lists through
 * setData and setSelectedData. These copy the lists into the adapter's own lists and ignore null,
 * and the caller must then call notifyDataSetChanged itself for the grid to redraw.
 */
package lib.utsns.ui.report;

import lib.utsns.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.utsns.common.util.LogUtil;

public class ReportAdapter extends BaseAdapter {

    private static final String TAG5 = ReportAdapter.class.getSimpleName();
    private Context           context;
    private LayoutInflater    inflater;
    private List<String>      items = new ArrayList<String>();

    private ArrayList<String> selectedItems = new ArrayList<String>();

    public ReportAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<String> dataList) {
        LogUtil.logDebug(TAG5, "---setData---");
        LogUtil.logDebug(TAG5, "dataList: " + dataList);

        if (dataList != null) {
            items.clear();
            items.addAll(dataList);
        }
    }

    public void setSelectedData(List<String> selectList) {
        LogUtil.logDebug(TAG5, "---setSelectData---");
        LogUtil.logDebug(TAG5, "selectList: " + selectList);

        if (selectList != null) {
            selectedItems.clear();
            selectedItems.addAll(selectList);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.logDebug(TAG5, "---getView---");
        LogUtil.logDebug(TAG5, "position: " + position);

        // A new row is inflated on every call and convertView is ignored, so no views are reused.
        // The holder is set and then read back only to fill the two child views.
        CheckboxHolder holder = new CheckboxHolder();
        convertView = inflater.inflate(R.layout.report_grid_item, null);
        holder.checkBox = (ImageView) convertView.findViewById(R.id.report_checkbox_img);
        holder.label = (TextView) convertView.findViewById(R.id.report_checkbox_tv);
        convertView.setTag(holder);

        holder = (CheckboxHolder) convertView.getTag();

        String item = getItemAt(position);
        holder.label.setText(item);
        // Selection is matched by string equality against the selected list, so the checked state
        // follows the text, not the position.
        if(selectedItems.contains(item)){
            holder.checkBox.setSelected(true);
        }else {
            holder.checkBox.setSelected(false);
        }

        return convertView;
    }

    static final class CheckboxHolder {
        public ImageView checkBox;
        public TextView label;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

}
