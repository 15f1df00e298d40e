/*
 * Lays out share platforms in two steps: buildPages sorts the platforms and cuts them into pages
 * of rows × columns cells, and createPage turns one page into nested LinearLayouts. The grid size
 * comes from the ShareConfig: its columnCount, its displayMode and its landscape flag. Each filled
 * cell gets a click listener that reads the config's callback at tap time.
 */
package lib.jpush.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cuts the platforms (in index order) into pages of rows and columns, and makes a page's view: a
 * grid of labelled icons; a tap on one hands its platform to the config's callback.
 */
class ShareGridBuilder {

    private final ShareConfig config;

    ShareGridBuilder(ShareConfig config) {
        this.config = config;
    }

    private int columns() {
        // A columnCount above zero wins; otherwise landscape gets 6 columns and portrait 4.
        if (config.columnCount > 0) {
            return config.columnCount;
        }
        return config.isLandscape() ? 6 : 4;
    }

    private int rows() {
        // A single row for display mode C or landscape; otherwise two rows.
        return config.displayMode == ShareConfig.DISPLAY_MODE_C || config.isLandscape() ? 1 : 2;
    }

    List<SnsPlatform[][]> buildPages(List<SnsPlatform> platforms) {
        // Sorts a copy by SnsPlatform's natural order, so the caller's list keeps its order.
        List<SnsPlatform> sorted = new ArrayList<>(platforms);
        Collections.sort(sorted);
        int columns = columns();
        int rows = rows();
        int perPage = columns * rows;
        List<SnsPlatform[][]> pages = new ArrayList<>();
        // For example, 10 platforms in portrait with the defaults give 4 × 2 = 8 per page: page
        // one is full, and page two holds 2 platforms and 6 nulls. An empty list gives no pages.
        for (int start = 0; start < sorted.size(); start += perPage) {
            SnsPlatform[][] page = new SnsPlatform[rows][columns];
            for (int k = 0; k < perPage && start + k < sorted.size(); k++) {
                // Fills row by row: with 4 columns, k = 5 goes to row 1, column 1.
                page[k / columns][k % columns] = sorted.get(start + k);
            }
            pages.add(page);
        }
        return pages;
    }

    View createPage(Context context, SnsPlatform[][] page) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        for (SnsPlatform[] row : page) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (SnsPlatform platform : row) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Each cell has width 0 and weight 1, so all columns share the row equally; an
                // empty View takes a null slot, which keeps a short last row aligned with the full
                // rows.
                line.addView(platform == null ? new View(context) : createCell(context, platform), lp);
            }
            grid.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return grid;
    }

    private View createCell(Context context, final SnsPlatform platform) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setText(platform.showWord);
        // The icon is a drawable resource name looked up at runtime; a null name or a name with no
        // match gives 0, and the cell shows its text alone.
        int icon = platform.icon == null ? 0
                : context.getResources().getIdentifier(platform.icon, "drawable", context.getPackageName());
        if (icon != 0) {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so a callback set after the page was built
                // still gets the tap; with none set the tap does nothing.
                ShareCallback callback = config.getCallback();
                if (callback != null) {
                    callback.onPlatformResult(platform, "");
                }
            }
        });
        return cell;
    }
}
