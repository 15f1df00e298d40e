package lib.ut.activity.base.user;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppResources;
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

    private int         resetMode = 0;

    @Override
    public void initViews(){
        super.initViews();

        emailView = (ImageView) findView( AppResources.Id.reset_tv_email );
        switchTypeView = (TextView) findView( AppResources.Id.reset_type_swipe );
    }

    @Override
    public void initTitle(){
        showCloseIcon = false;

        super.initTitle();
        UiUtil.setDarkBackAction( getTitleBar(), this );
        findTextView( AppResources.Strings.forget_pwd );
    }

    @Override
    public void initPage(){
        super.initPage();

        goneView( agreeLayout );
        goneView( userNameEdit );
        showView( switchTypeView );
        setClickListener( AppResources.Id.reset_type_swipe );
        picCaptchaImage.load( ApiConfig.buildCaptchaPicUrl() ).show();
    }

    @Override
    public void onClick( View view ){
        final int viewId = view.getId();

        final String input = readText( mobileEdit );

        if( viewId == AppResources.Id.user_edit_tv_send_captcha ){
            if( resetMode == 0 ){
                if( checkCountrySelected() && Validator.checkPhone( input, false ) ) {
                    String picCaptcha = picCaptchaEdit.getText().toString();
                    if (Validator.checkPicCaptcha(picCaptcha)) sendCaptcha(getChildId(), input, "2", picCaptcha);
                }
            }
            else if( resetMode == 1 && Validator.checkEmail( input ) ){
                String picCaptcha = picCaptchaEdit.getText().toString();
                if(Validator.checkPicCaptcha(picCaptcha))sendCaptchaRetry( getChildId(), input, "2",picCaptcha );
            }
        } else if( viewId == AppResources.Id.reset_type_swipe ){
            mobileEdit.setText( "" );
            if( resetMode == 0 ){
                resetMode = 1;
                countryView.setVisibility( View.GONE );
                mobileEdit.setHint( AppResources.Strings.et_hint_input_email );
                mobileEdit.setInputType( InputType.TYPE_CLASS_TEXT );
                switchTypeView.setText( AppResources.Strings.reset_by_mobile );
            }
            else if( resetMode == 1 ){
                resetMode = 0;
                emailView.setVisibility( View.GONE );
                countryView.setVisibility( View.VISIBLE );
                mobileEdit.setHint( AppResources.Strings.hint_phone );
                mobileEdit.setInputType( InputType.TYPE_CLASS_NUMBER );
                switchTypeView.setText( AppResources.Strings.reset_by_email );
            }
        } else if( viewId == AppResources.Id.user_edit_tv_select_country ){
            startActivityForResult( SelectableListActivity.createIntent( GlConfig.getInstance().getContinents(), 0,
                    AppResources.Strings.title_country_select ), 0 );
        } else if( viewId == AppResources.Id.user_edit_tv_btn_contact_us ){
            final Intent intent = new Intent( this, ContactUsActivity.class );
            startActivity( intent );
        }else if (viewId== AppResources.Id.user_edit_iv_pic_captcha){
            postAction( new Runnable() {
                @Override
                public void run(){
                    picCaptchaImage.load( ApiConfig.buildCaptchaPicUrl() ).show();
                }
            } );
        }
        else{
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
        final int requestCode = RequestCodes.CODE_102;
        sendRequest( requestCode, ApiRequests.resetPassword( childId, phone, verifyCode, pwd ) );
    }

    @Override
    public Object requestInBackground( final int requestCode, final ApiResponse resp )
            throws Exception{
        if( requestCode == RequestCodes.CODE_102 ){
            return ApiParser.parseProfile( resp.getBody() );
        }
        return super.requestInBackground( requestCode, resp );
    }

    @Override
    public void onRequestResult( final int requestCode, final Object result ){
        if( requestCode == RequestCodes.CODE_102 ){
            final ApiResult result2 = (ApiResult)result;
            if( result2.isSuccess() ){
                ToastUtil.show( AppResources.Strings.reset_pwd_success );
                finish();
            } else {
                picCaptchaImage.load( ApiConfig.buildCaptchaPicUrl() ).show();
                onRequestError( requestCode, new ApiError( result2.getMessage() ) );
            }
        } else{
            super.onRequestResult( requestCode, result );
        }
    }

    @Override
    protected void onCaptchaSent(){
        captchaView.start();
        showResToast( AppResources.Strings.toast_send_success );
    }
}
