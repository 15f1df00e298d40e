package lib.ut.item.base;

/**
 * A form row made from its type alone, drawn as that kind of row (FormItemFactory.layoutOf) with
 * the shared look of FormItem: its name, text and arrow; a click starts its intent.
 */
public class SimpleFormItem extends FormItem {

    private static final long serialVersionUID = 1L;

    private final int type;

    public SimpleFormItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
