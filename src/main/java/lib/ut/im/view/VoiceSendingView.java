/*
 * A compound view inflates the voice-sending layout and animates its microphone image while shown;
 * show and hide pair the visibility change with starting and stopping the frame animation.
 */
package lib.ut.im.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.ut.im.R;

public class VoiceSendingView extends RelativeLayout{
	private AnimationDrawable recordingAnimation;
	public VoiceSendingView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater.from(ctx).inflate(
				R.layout.layout_voice_sending, this);
		ImageView mic = (ImageView) findViewById(R.id.layout_voice_sending_iv_microphone);
        mic.setBackgroundResource(R.drawable.anim_voice_recording);
        // The cast requires anim_voice_recording to be a frame animation, and the drawable is kept
        // so that show and hide can start and stop it.
        recordingAnimation = (AnimationDrawable) mic.getBackground();
	}
	
    public void show() {
        setVisibility(View.VISIBLE);
        recordingAnimation.start();
    }

    public void hide() {
        setVisibility(View.GONE);
        recordingAnimation.stop();
    }
}
