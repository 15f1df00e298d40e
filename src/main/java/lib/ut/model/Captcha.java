/*
 * Holds a captcha request result and its duration, keyed by the enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Captcha extends Entity<Captcha.CaptchaField> {

    public enum CaptchaField {
        ret_result,
        duration
    }

}
