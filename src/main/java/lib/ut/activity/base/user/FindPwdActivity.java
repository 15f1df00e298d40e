/*
 * Resets a forgotten password by phone or email on the shared edit form from BaseEditActivity.
 * resetMode picks the channel: 0 uses the phone field with country selection, and 1 reuses the
 * same field for email; the switch link flips the mode and clears the field. A code is requested
 * only after the picture captcha passes. The reset request then carries the account, the code and
 * the AES-encrypted password under RequestCodes.CODE_102. onNetworkResponse parses the reply and
 * onNetworkSuccess judges it, closing on success or loading a new picture captcha on failure.
 */
package lib.ut.activity.base.user;

import lib.ut.R;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.AesUtil;
import lib.ut.ui.UiUtil;
import lib.ut.ui.Validator;
import lib.ys.util.ToastUtil;

public class FindPwdActivity extends BaseEditActivity {
    private TextView    switchTypeView;
    private ImageView    emailView;

    /**
     * 0 means reset by phone and 1 by email; onClick reads it to choose the validators and the
     * captcha request.
     */
    private int         resetMode = 0;

    @Override
    public void initViews(){
        super.initViews();

        emailView = (ImageView) findView( R.id.reset_tv_email );
        switchTypeView = (TextView) findView( R.id.reset_type_swipe );
    }

    @Override
    public void initTitle(){
        showCloseIcon = false;

        super.initTitle();
        UiUtil.setDarkBackAction( getTitleBar(), this );
        findTextView( R.string.forget_pwd );
    }

    @Override
    public void setViews(){
        super.setViews();

        // The reset form hides the agreement and user name rows of the shared edit layout and
        // shows the channel switch instead.
        goneView( agreeLayout );
        goneView( userNameEdit );
        showView( switchTypeView );
        setOnClickListener( R.id.reset_type_swipe );
        // Loads the first picture captcha; its text must pass Validator.checkPicCaptcha before a
        // code can be requested.
        picCaptchaImage.url( ApiConfig.buildCaptchaPicUrl() ).load();
    }

    @Override
    public void onClick( View view ){
        final int viewId = view.getId();

        // Holds a phone number or an email depending on resetMode, since both share mobileEdit.
        final String input = readText( mobileEdit );

        // Phone mode also needs a selected country; both modes need a valid picture captcha before
        // asking for a code.
        if( viewId == R.id.user_edit_tv_send_captcha ){
            if( resetMode == 0 ){
                if( checkCountrySelected() && Validator.checkPhone( input, false ) ) {
                    String picCaptcha = picCaptchaEdit.getText().toString();
                    if (Validator.checkPicCaptcha(picCaptcha)) requestTypedCaptcha(getChildId(), input, "2", picCaptcha);
                }
            }
            else if( resetMode == 1 && Validator.checkEmail( input ) ){
                String picCaptcha = picCaptchaEdit.getText().toString();
                if(Validator.checkPicCaptcha(picCaptcha))requestSecondaryCaptcha( getChildId(), input, "2",picCaptcha );
            }
        } else if( viewId == R.id.reset_type_swipe ){
            // Clearing keeps a phone number from being carried into email mode, or the reverse.
            mobileEdit.setText( "" );
            if( resetMode == 0 ){
                resetMode = 1;
                countryView.setVisibility( View.GONE );
                mobileEdit.setHint( R.string.et_hint_input_email );
                // Email mode takes free text, and switching back restores TYPE_CLASS_NUMBER for
                // phone digits.
                mobileEdit.setInputType( InputType.TYPE_CLASS_TEXT );
                switchTypeView.setText( R.string.reset_by_mobile );
            }
            else if( resetMode == 1 ){
                resetMode = 0;
                emailView.setVisibility( View.GONE );
                countryView.setVisibility( View.VISIBLE );
                mobileEdit.setHint( R.string.hint_phone );
                mobileEdit.setInputType( InputType.TYPE_CLASS_NUMBER );
                switchTypeView.setText( R.string.reset_by_email );
            }
        } else if( viewId == R.id.user_edit_tv_select_country ){
            startActivityForResult( SelectableListActivity.createIntent( GlConfig.getInstance().getContinents(), 0,
                    R.string.title_country_select ), 0 );
        } else if( viewId == R.id.user_edit_tv_btn_contact_us ){
            final Intent intent = new Intent( this, ContactUsActivity.class );
            startActivity( intent );
        }else if (viewId== R.id.user_edit_iv_pic_captcha){
            // Tapping the picture captcha reloads a fresh image from the same URL builder.
            postRunnable( new Runnable() {
                @Override
                public void run(){
                    picCaptchaImage.url( ApiConfig.buildCaptchaPicUrl() ).load();
                }
            } );
        }
        else{
            // Any click not matched above is treated as the reset submit; it checks the account
            // for the current mode, then the code, then the new password, and returns at the first
            // failure.
            if( resetMode == 0 ){
                if( !Validator.checkPhone( input, false ) )
                    return;
            }
            else if( resetMode == 1 ){
                if( !Validator.checkEmail( input ) )
                    return;
            }

            final String captcha = readText( captchaEdit );
            if( !Validator.checkCaptcha( captcha ) )
                return;

            String pwd = readText( passwordEdit );
            if( !Validator.checkPassword( pwd ) )
                return;

            // The password is AES-encrypted with AesUtil before sending; if encryption throws, the
            // trace is printed and the request continues with pwd unchanged.
            try {
                pwd = AesUtil.encrypt( pwd, "AES_KEY_16_BYTES" );
            } catch( Exception e ){
                e.printStackTrace();
            }

            setLoading( 0 );
            requestResetPwd( getChildId(), input, captcha, pwd );
        }
    }

    private void requestResetPwd( final String childId, final String phone, final String verifyCode,
                                  final String pwd ){
        // The same code is checked in onNetworkResponse and onNetworkSuccess to route this reply.
        final int requestCode = RequestCodes.CODE_102;
        sendRequest( requestCode, ApiRequests.forgetPassword( childId, phone, verifyCode, pwd ) );
    }

    @Override
    public Object onNetworkResponse( final int requestCode, final ApiResponse resp )
            throws Exception{
        if( requestCode == RequestCodes.CODE_102 ){
            // onNetworkSuccess casts this value to ApiResult, so the parser must return one.
            return ApiParser.parseProfile( resp.getBody() );
        }
        return super.onNetworkResponse( requestCode, resp );
    }

    @Override
    public void onNetworkSuccess( final int requestCode, final Object result ){
        if( requestCode == RequestCodes.CODE_102 ){
            final ApiResult result2 = (ApiResult)result;
            if( result2.isSuccess() ){
                ToastUtil.show( R.string.reset_pwd_success );
                finish();
            } else {
                // A failed reset shows a new picture captcha, so the next code request uses a new
                // one.
                picCaptchaImage.url( ApiConfig.buildCaptchaPicUrl() ).load();
                onRequestError( requestCode, new ApiError( result2.getMessage() ) );
            }
        } else{
            super.onNetworkSuccess( requestCode, result );
        }
    }

    @Override
    protected void onCaptchaSent(){
        captchaView.start();
        showResToast( R.string.toast_send_success );
    }
}
