package lib.ut.demand.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import lib.ut.AppConstants;
import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.SimpleFormItem;
import lib.ys.AppEx;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormListener;
import lib.ys.network.image.NetworkImageView;

/**
 * A row of the demand detail (AbstractDemandDetailFragment.createItem): a service or the demand's
 * own state, with its name and a status text. A row with a related code and enabled
 * (setClickable(true)) hands its click to the fragment's onItemAction; a row with two actions
 * (setActions) shows them in its text and right text views, and a click on either goes to
 * onItemAction with that view.
 */
public class DemandItem extends SimpleFormItem {

    private static final long serialVersionUID = 1L;

    private transient FormListener host;

    public DemandItem(int type) {
        super(type);
    }

    // **************************
    // * building
    // **************************

    public DemandItem setName(String name) {
        name(name);
        return this;
    }

    @Override
    public DemandItem setTitleRes(int nameId) {
        nameRes(nameId);
        return this;
    }

    public DemandItem setTextRes(int textId) {
        textRes(textId);
        return this;
    }

    public DemandItem setRelated(Object related) {
        related(related);
        return this;
    }

    public DemandItem setData(Object data) {
        data(data);
        return this;
    }

    public DemandItem setIntent(Intent intent) {
        intent(intent);
        return this;
    }

    public DemandItem setClickable(boolean clickable) {
        clickable(clickable);
        return this;
    }

    /**
     * The two actions of the row (string ids): the first in the text view, the second in the
     * right text view.
     */
    public DemandItem setActions(int[] actionIds) {
        CharSequence[] actions = new CharSequence[actionIds.length];
        for (int i = 0; i < actionIds.length; i++) {
            actions[i] = AppEx.getContext().getString(actionIds[i]);
        }
        put(FormField.text_multi, actions);
        return this;
    }

    private boolean hasActions() {
        return getObject(FormField.text_multi) != null;
    }

    // **************************
    // * drawing and clicks
    // **************************

    @Override
    public int getContentViewId() {
        return hasActions() ? R.layout.form_item_text_btn_multi : super.getContentViewId();
    }

    @Override
    public void bindHolder(FormItemHolder2 holder, int position, FormListener listener) {
        host = listener;
        super.bindHolder(holder, position, listener);
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        super.refreshView(holder);
        FormItemHolder2 h = (FormItemHolder2) holder;
        if (getType() == 51) {
            bindPics(h.getPicsGrid());
            return;
        }
        if (!hasActions()) {
            return;
        }
        if (!isEnabled() && !TextUtils.isEmpty(getString(FormField.text))) {
            // the action is taken: the row shows its outcome (the text the fragment put) instead
            bindAction(h.getText(), getString(FormField.text));
            bindAction(h.getTextRight(), null);
            return;
        }
        CharSequence[] actions = (CharSequence[]) getObject(FormField.text_multi);
        bindAction(h.getText(), actions.length > 0 ? actions[0] : null);
        bindAction(h.getTextRight(), actions.length > 1 ? actions[1] : null);
    }

    /**
     * The pictures row (type 51): the demand's pictures, whose URLs setData gave joined by
     * AppConstants.SEPARATOR, one image a cell.
     */
    private void bindPics(GridView grid) {
        if (grid == null) {
            return;
        }
        String data = getString(FormField.data);
        final String[] urls = TextUtils.isEmpty(data) ? new String[0] : data.split(AppConstants.SEPARATOR);
        final int size = (int) (87 * grid.getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object getItem(int position) {
                return urls[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NetworkImageView iv = convertView instanceof NetworkImageView
                        ? (NetworkImageView) convertView : new NetworkImageView(parent.getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.url(urls[position]).placeHolder(R.drawable.ic_pic_def).load();
                return iv;
            }
        });
    }

    private void bindAction(View view, CharSequence action) {
        if (view == null) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setText(action);
        }
        view.setEnabled(isEnabled());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(v);
            }
        });
    }

    /**
     * The whole row: a row of actions waits for a click on one of them; another row with a
     * related code goes to the fragment.
     */
    @Override
    protected boolean onItemClick(Object host, View v) {
        if (hasActions()) {
            return true;
        }
        return dispatch(v);
    }

    private boolean dispatch(View v) {
        Object related = getObject(FormField.related);
        if (related == null || !isEnabled() || !(host instanceof AbstractDemandDetailFragment)) {
            return false;
        }
        ((AbstractDemandDetailFragment) host).onItemAction(v, getRequestCode(), related);
        return true;
    }
}
