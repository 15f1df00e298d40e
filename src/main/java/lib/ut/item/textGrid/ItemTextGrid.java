/*
 * Form row that lays out the string array stored under the data field in a grid, one cell per
 * string. Each refresh builds a fresh TextGridAdapter with the column count, feeds it the array
 * and attaches it to the holder's grid. The adapter reads the item's mode to choose a cell layout
 * and hides the divider on cells of an incomplete last row.
 */
package lib.ut.item.textGrid;

import lib.ut.R;
import java.util.Arrays;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;

public class ItemTextGrid extends FormItem {

    @Override
    public int getType() {
        return 27;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_grid;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        String[] texts = (String[]) getObject(FormItemEx.FormField.data);
        // With no array or an empty one, the grid keeps whatever adapter it already had.
        if (texts == null || texts.length == 0) {
            return;
        }
        // The column count defaults to 1 and goes both to the adapter, for the divider rule, and
        // to the grid itself.
        int column = getInt(FormItemEx.FormField.column, 1);
        TextGridAdapter adapter = new TextGridAdapter(column);
        adapter.setData(Arrays.asList(texts));
        holder.getGrid().setAdapter(adapter);
        holder.getGrid().setNumColumns(column);
    }

    public class TextGridAdapter extends BaseItemAdapter<String, TextGridHolder> {

        private int columns;

        public TextGridAdapter(int columns) {
            this.columns = columns;
        }

        @Override
        public int getLayoutId() {
            // A mode of 0 picks the cell layout with larger margins; any other value gets the
            // standard one.
            if (ItemTextGrid.this.getInt(FormItemEx.FormField.mode) == 0) {
                return R.layout.layout_item_gv_text_large_margin;
            }
            return R.layout.layout_item_gv_text;
        }

        @Override
        protected void bindItem(int pos, TextGridHolder holder) {
            holder.getTextView().setText((CharSequence) getItem(pos));
            int count = getCount();
            // items of an incomplete last row get no divider
            int zeroCount = count % columns;
            // Example: 7 items in 3 columns give zeroCount 1, so only position 6 loses its
            // divider; 6 items give 0 and every divider shows.
            if (pos >= count - zeroCount) {
                goneView(holder.getDivider());
            } else {
                showView(holder.getDivider());
            }
        }
    }
}
