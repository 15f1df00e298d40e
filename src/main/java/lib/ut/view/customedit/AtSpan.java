package lib.ut.view.customedit;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Marks an "@name " mention in an input: drawn in the link colour, rgb(45, 97, 175).
 */
public class AtSpan extends ForegroundColorSpan {

    public AtSpan() {
        super(Color.rgb(45, 97, 175));
    }
}
