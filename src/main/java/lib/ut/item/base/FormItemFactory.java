/*
 * Maps form row type numbers to row objects and to layouts: create builds the row class for a
 * type, layoutOf gives the layout id for a type, and FormItem.getContentViewId calls it with
 * getType. typeOf turns an enum spec into a type by the constant's position. Types missing from
 * the layout table fall back to the text row layout, and types missing from create become
 * SimpleFormItem rows built with that number. The two upload methods only pass their arguments on
 * to the given PicUploader.
 */
package lib.ut.item.base;

import android.util.SparseIntArray;

import java.util.ArrayList;

import lib.ut.R;
import lib.ut.item.ItemConfigType;
import lib.ut.item.ItemDivider;
import lib.ut.item.ItemSuccessCase;
import lib.ut.item.edit.ItemEdit;
import lib.ut.item.selector.ItemSelector;
import lib.ut.item.selector.ItemSelectorDialog;
import lib.ut.item.selector.ItemSelectorIntent;
import lib.ut.item.service.ItemServiceEdit1st;
import lib.ut.item.service.ItemServiceEdit2nd;
import lib.ut.item.text.ItemText;
import lib.ut.item.text.ItemTextBtn;
import lib.ut.item.text.ItemTextBtnMulti;
import lib.ut.item.text.ItemTextBtnMulti_2Lines;
import lib.ut.item.text.ItemTextButton;
import lib.ut.item.text.ItemTextContactUs;
import lib.ut.item.text.ItemTextGroup;
import lib.ut.item.text.ItemTextLines;
import lib.ut.item.text.ItemTextNoDivider;
import lib.ut.item.text.ItemTextOneButton_TwoLine;
import lib.ut.item.text.ItemTextOrder;
import lib.ut.item.text.ItemTextPrice;
import lib.ut.item.text.ItemTextSituation;
import lib.ut.item.text.ItemTextTitle;
import lib.ut.item.text.ItemTextTitleInverse;
import lib.ut.item.text.ItemText_2Lines;
import lib.ut.item.text.ItemText_VerifyTO;
import lib.ut.item.text.ItemText_VerifyTip;
import lib.ut.item.textGrid.ItemTextGrid;
import lib.ut.item.upload.ItemAvatar;
import lib.ut.item.upload.ItemAvatarLarge;
import lib.ut.item.upload.ItemAvatarSquare;
import lib.ut.item.upload.ItemLicenseSamplePics;
import lib.ut.item.upload.ItemPics;
import lib.ut.item.upload.ItemPicsList;
import lib.ut.ui.PicUploader;
import lib.ys.form.FormItemSpec;

/**
 * The kinds of form rows: each type number has its layout (21 a text row, 30 a selector, 10 a
 * divider...), so that a row made from a type alone (SimpleFormItem) is drawn as that kind. Also
 * the image uploads of the form pages.
 */
public class FormItemFactory {

    /**
     * Type number to layout id, filled once in the static block and only read afterwards through
     * layoutOf; layoutOf gives form_item_text for any type absent here, for example 25 or 40.
     */
    private static final SparseIntArray layouts = new SparseIntArray();

    static {
        // The keys here are not the same set as the cases of create: types such as 0, 31 or 53
        // have a class there but no entry here.
        layouts.put(10, R.layout.form_item_divider);
        layouts.put(21, R.layout.form_item_text);
        layouts.put(22, R.layout.form_item_text_title);
        layouts.put(23, R.layout.form_item_text_group);
        layouts.put(24, R.layout.form_item_text_btn);
        layouts.put(26, R.layout.form_item_text_order);
        layouts.put(27, R.layout.form_item_text_grid);
        layouts.put(28, R.layout.form_item_text_lines);
        layouts.put(29, R.layout.form_item_text_price);
        layouts.put(30, R.layout.form_item_selector);
        layouts.put(32, R.layout.form_item_selector_intent);
        layouts.put(50, R.layout.form_item_config_type);
        layouts.put(51, R.layout.layout_pics);
        layouts.put(60, R.layout.form_item_service_edit_1st);
        layouts.put(61, R.layout.form_item_service_edit_2nd);
        layouts.put(62, R.layout.form_item_text_two_lines);
        layouts.put(65, R.layout.form_item_text_one_btn_two_lines);
        layouts.put(67, R.layout.form_item_text_contact_us);
        layouts.put(68, R.layout.layout_pics_list);
        layouts.put(69, R.layout.form_item_success_case);
        layouts.put(71, R.layout.form_item_text_button);
        layouts.put(73, R.layout.form_item_text_verify_to);
        layouts.put(121, R.layout.form_item_text_situation);
    }

    /**
     * The row of a type: the row class of that kind (0 avatar, 10 divider, 21 text, 30 selector,
     * 40-42 input, 51 pictures, 60/61 service picker and its chosen tags...); a type without a
     * class of its own is a SimpleFormItem drawn as a text row.
     */
    public static FormItem create(int type) {
        // Each call returns a new row object, so two calls never share one; 5 and 10 give the same
        // divider class, and 40, 41 and 42 all give an ItemEdit that is handed the type number.
        switch (type) {
            case 0:
                return new ItemAvatar();
            case 1:
                return new ItemAvatarLarge();
            case 5:
            case 10:
                return new ItemDivider();
            case 21:
                return new ItemText();
            case 22:
                return new ItemTextTitle();
            case 23:
                return new ItemTextGroup();
            case 24:
                return new ItemTextBtn();
            case 25:
                return new ItemTextBtnMulti();
            case 26:
                return new ItemTextOrder();
            case 27:
                return new ItemTextGrid();
            case 28:
                return new ItemTextLines();
            case 29:
                return new ItemTextPrice();
            case 30:
                return new ItemSelector();
            case 31:
                return new ItemSelectorDialog();
            case 32:
                return new ItemSelectorIntent();
            case 40:
            case 41:
            case 42:
                return new ItemEdit(type);
            case 50:
                return new ItemConfigType();
            case 51:
                return new ItemPics();
            case 53:
                return new ItemLicenseSamplePics();
            case 60:
                return new ItemServiceEdit1st();
            case 61:
                return new ItemServiceEdit2nd();
            case 62:
                return new ItemText_2Lines();
            case 64:
                return new ItemTextBtnMulti_2Lines();
            case 65:
                return new ItemTextOneButton_TwoLine();
            case 66:
                return new ItemTextTitleInverse();
            case 67:
                return new ItemTextContactUs();
            case 68:
                return new ItemPicsList();
            case 69:
                return new ItemSuccessCase();
            case 71:
                return new ItemTextButton();
            case 72:
                return new ItemText_VerifyTip();
            case 73:
                return new ItemText_VerifyTO();
            case 74:
                return new ItemAvatarSquare();
            case 121:
                return new ItemTextSituation();
            case 122:
                return new ItemTextNoDivider();
            default:
                // Any other number, negative ones included, gives a SimpleFormItem built with it;
                // for example create(99) gives one, and layoutOf(99) returns form_item_text.
                return new SimpleFormItem(type);
        }
    }

    /**
     * The layout of a type; a type without one of its own is drawn as a text row.
     */
    public static int layoutOf(int type) {
        // SparseIntArray.get returns the default for a missing key, so an unknown type never
        // yields 0 or throws: layoutOf(21) and layoutOf(999) both give form_item_text.
        return layouts.get(type, R.layout.form_item_text);
    }

    /**
     * The type a spec stands for: a spec is an enum of row kinds, its constant's position.
     */
    public static int typeOf(FormItemSpec spec) {
        // The cast throws ClassCastException when the spec is not an enum. The number is the
        // constant's position in declaration order, so inserting or reordering constants changes
        // the types they map to; a constant at position 21 maps to the text row.
        return ((Enum<?>) spec).ordinal();
    }

    public static void uploadImages(PicUploader uploader, ArrayList<String> urls, PicUploader.UploadCallback callback) {
        // The list and callback go to the uploader unchanged; a null uploader throws
        // NullPointerException here.
        uploader.uploadImages(urls, callback);
    }

    public static void uploadImage(PicUploader uploader, String url, PicUploader.UploadCallback callback) {
        uploader.uploadImage(url, callback);
    }
}
