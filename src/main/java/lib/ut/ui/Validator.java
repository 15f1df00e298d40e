/*
 * Checks form input. Each check method shows a toast for the first rule that fails and returns
 * false, so the user sees one message at a time. Emptiness is decided by StringUtils.isEmpty
 * through isFilled.
 */
package lib.ut.ui;

import android.widget.EditText;

import java.util.regex.Pattern;

import lib.ut.R;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class Validator {

	public static boolean isFilled(EditText edit) {
		String text = edit.getText().toString();
		return !StringUtils.isEmpty(text);
	}
	
	public static boolean isFilled(String text) {		
		return !StringUtils.isEmpty(text);
	}
	public static boolean checkPassword(String content) {
		if (!Validator.isFilled(content)) {
			ToastUtil.show(R.string.toast_pwd_not_null);
			return false;
		}
		// 密码的长度 6-16
		if (content.length() < 6 || content.length() > 16) {

			ToastUtil.show(R.string.toast_pwd_len_err_info);
			return false;
		}

		return true;
	}
    public static boolean checkPhone(String s, boolean tip){
        if(StringUtils.isEmpty(s)){
            ToastUtil.show(R.string.toast_phone_not_null);
            return false;
        }
		// Only the length is checked, 3 to 20 characters inclusive; any characters pass.
		if(s.length()>20||s.length()<3){
            ToastUtil.show(R.string.toast_phone_length);
			return false;
		}
        return true;
    }
	public static boolean checkCaptcha(String content) {
		if (!Validator.isFilled(content)) {
			ToastUtil.show(R.string.toast_captcha_not_null);
			return false;
		}
		return true;
	}
	public static boolean checkPicCaptcha(String content) {
		if (!Validator.isFilled(content)) {
			ToastUtil.show(R.string.toast_pic_captcha_not_null);
			return false;
		}
		return true;
	}
    public static boolean checkUserName(String content){
        if(!Validator.isFilled(content)){
            ToastUtil.show(R.string.toast_user_name_not_null);
            return false;
        }
        return true;
    }
    public static boolean checkCompanyName(String content){
        if(!Validator.isFilled(content)){
            ToastUtil.show(R.string.toast_company_name_not_null);
            return false;
        }
        // Accepts 3 to 100 characters inclusive.
        if(content.length()>100||content.length()<3){
            ToastUtil.show(R.string.toast_company_length_error);
            return false;
        }
        return true;
    }
	public static boolean checkEmail(String email){
		if(!Validator.isFilled(email)){
			ToastUtil.show(R.string.toast_email_not_null);
			return false;
		}
		Pattern emailer=Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$");
		if(!emailer.matcher(email).matches()){
			ToastUtil.show(R.string.toast_email_format_error);
			return false;
		}
		return true;
	}

}
