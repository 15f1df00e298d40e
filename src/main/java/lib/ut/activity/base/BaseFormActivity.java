/*
 * Base form screen that registers with the EventBus between onCreate and onDestroy and builds its
 * items once views are set. initData creates the PicUploader that bindItems and bindItem hand to
 * ItemUtil, so those calls must come after initData. setViews then calls setPage(-1) and the
 * subclass's initItems. Form-key lookups convert keys to ids through ItemUtil, and getItemValue
 * and getItemText read one property from the item they find.
 */
package lib.ut.activity.base;

import android.support.annotation.IdRes;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ut.item.base.FormItem;
import lib.ut.item.base.FormItemFactory;
import lib.ut.item.base.SimpleFormItem;
import lib.ut.item.base.ItemUtil;
import lib.ys.activity.form.FormActivityEx;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormKey;

public abstract class BaseFormActivity extends FormActivityEx<FormItem, FormItemHolder2> implements EventBus.EventListener {
    private PicUploader itemManager;

    @Override
    public void initData() {
        super.initData();
        itemManager = new PicUploader();
    }

    @Override
    public void setViews() {
        super.setViews();
        setPage(-1);
        // initItems runs after the base views exist and after initData has created the uploader,
        // so it may bind upload items.
        initItems();
    }

    protected abstract void initItems();

    /**
     * FormKey overload: the key is turned into the numeric id that the id-based lookup expects.
     */
    protected FormItem findItem(FormKey formKey) {
        return findItem(ItemUtil.toId(formKey));
    }

    protected FormItem findItemView(FormKey formKey) {
        return findItemView(ItemUtil.toId(formKey));
    }

    protected FormItem createItem(int tag) {
        return FormItemFactory.create(tag);
    }

    protected void bindItems(ArrayList<String> itemTypes, PicUploader.UploadCallback uploadCallback) {
        ItemUtil.bindList(itemManager, itemTypes, uploadCallback);
    }

    protected void bindItem(String itemType, PicUploader.UploadCallback uploadCallback) {
        ItemUtil.bind(itemManager, itemType, uploadCallback);
    }

    protected void initBackBar() {
        UiUtil.setDarkBackAction(getTitleBar(), this);
    }

    protected TextView findTextView(@IdRes int textId) {
        return UiUtil.getTitleView(getTitleBar(), textId);
    }

    protected void setClickListener(@IdRes int viewId, View.OnClickListener listener) {
        UiUtil.setTitleClickListener(getTitleBar(), viewId, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    protected void postEvent(int eventId, Object data) {
        EventBus.getInstance().post(eventId, data);
    }

    protected void postEvent(int eventId) {
        EventBus.getInstance().post(eventId);
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    public String getItemValue(int id) {
        // Reads the value from the related item rather than the item itself, unlike getItemText; a
        // missing item gives an empty string.
        return getRelatedItem(id) != null ? getRelatedItem(id).getProperty(FormItemEx.FormField.val) : "";
    }

    public String getItemText(int id) {
        return getItem(id) != null ? getItem(id).getProperty(FormItemEx.FormField.text) : "";
    }
}
