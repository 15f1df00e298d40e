/*
 * Generic config entry that GlConfig reads for services and companies. It is an Entity whose
 * lower_level field holds a list of CuL2 through @ListInit.
 */
package lib.ut.model.config;

import lib.ut.model.CuL2;
import lib.ys.model.Entity;
import lib.ys.model.annotation.ListInit;

public class Cu extends Entity<Cu.CuField> {

    public enum CuField {
        id,
        name,
        display_in_biz_register,
        display_in_co_service_win,
        drawable_id,
        selected,

        @ListInit(value = CuL2.class)
        lower_level,
        country_id,
        code,
        code_name,

        unit,//单位
        unit_en,//英文单位
        type,
        tag_name,//标签内容
        flag,
    }

}
