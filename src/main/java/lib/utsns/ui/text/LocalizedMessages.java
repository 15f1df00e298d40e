/*
 * Returns the msg field of a response bean. Both branches of the language check return that same
 * field, and a null bean throws NullPointerException.
 */
package lib.utsns.ui.text;

import java.util.Locale;

import lib.utsns.net.bean.BaseDataBean;

public class LocalizedMessages {

    /**
     * 获取返回的提示内容
     */
    public static String getLocalizedMsg(BaseDataBean bean) {

        if ("zh".equals(Locale.getDefault().getLanguage())) {//华文
            return bean.msg;
        } else {
            return bean.msg;
        }
    }

}
