package lib.ys.util;

import android.view.View;

import java.lang.reflect.Constructor;

import lib.ys.LogUtil;
import lib.ys.adapter.BaseViewHolder;

public class HolderUtil {

    private HolderUtil() {
    }

    /**
     * A holder of that class over the view, through its (View) constructor; null when it has none.
     */
    public static <VH extends BaseViewHolder> VH createHolder(Class<VH> clz, View view) {
        try {
            Constructor<VH> c = clz.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return c.newInstance(view);
        } catch (Exception e) {
            LogUtil.logErrorMsgThrowable(HolderUtil.class.getSimpleName(), "createHolder " + clz.getName(), e);
            return null;
        }
    }
}
