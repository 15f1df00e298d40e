/*
 * Keeps AtHelper.ClickSpan's draw state, then colours the text rgb(45, 97, 175) with no underline.
 */
package lib.ut.view.customedit;

import android.graphics.Color;
import android.text.TextPaint;

public abstract class LinkSpan extends AtHelper.ClickSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(45, 97, 175));
        ds.setUnderlineText(false);
    }
}
