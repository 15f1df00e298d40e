/*
 * Builds a consent popup whose body text and checkbox label hold two tappable links, one to the
 * privacy policy and one to the user agreement, both opened through Navigator. The constructors
 * inflate the layout and look up its views. setListener then builds the linked texts, wires the
 * checkbox and the two buttons, and attaches the view to the PopDialog container. It must be
 * called before the dialog has any content to show. Confirm reaches the listener only while the
 * checkbox is ticked, and the confirm text color follows the checkbox state.
 */
package lib.ut.view;

import lib.ut.R;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ut.ui.Navigator;
import lib.ys.util.ToastUtil;

public class AgreementDialog extends PopDialog {

    /**
     * Button callbacks. Neither button dismisses the dialog here, so closing it is up to the
     * listener.
     */
    public interface AgreementListener {
        void onCancel();
        void onConfirm();
    }

    private Context context;
    private View contentView = null;
    private TextView titleView = null;
    private TextView contentTextView = null;
    private TextView cancelView = null;
    private TextView confirmView = null;
    private LinearLayout checkLayout = null;
    private CheckBox agreementCheck = null;
    private TextView checkTextView = null;

    /**
     * PopDialog's constructor has already set the pop_dialog layout when initWindow runs here, so
     * the container lookup inside it finds a view.
     */
    public AgreementDialog(Context context) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    /**
     * Only this method attaches the inflated view through setContent, so a dialog shown without
     * calling it has an empty container. On a repeat call the text and listeners are replaced, but
     * the view is not added twice, because PopDialog.setContent skips a view that already has a
     * parent.
     */
    public void setListener(final AgreementListener listener) {
        String str1 = context.getString(R.string.agreement_dialog_text1);
        String str2 = context.getString(R.string.agreement_dialog_text2);
        String str3 = context.getString(R.string.agreement_dialog_text3);
        String str4 = context.getString(R.string.agreement_dialog_text4);
        String str5 = context.getString(R.string.agreement_dialog_text5);
        // The body is five resource strings joined in order. Pieces two and four become links, so
        // each link's start is the summed length of the pieces before it.
        String textOne = str1 + str2 + str3 + str4 + str5;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(textOne);
        // For example, if str1 has 10 chars, str2 6, str3 1 and str4 8, the privacy link covers
        // [10,16) and the agreement link covers [17,25). Each link also gets a color span over the
        // same range.
        int privacyPolicyStart = str1.length();
        int privacyPolicyEnd = str2.length() + privacyPolicyStart;
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openPrivacyPolicy();
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int serviceAgreementStart = (str1 + str2 + str3).length();
        int serviceAgreementEnd = str4.length() + serviceAgreementStart;
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openUserAgreement(0);
            }
        }, serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(ssBuilder);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod sends taps to the ClickableSpans. It extends ScrollingMovementMethod,
        // so it replaces the method set in initWindow and the capped body stays scrollable.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(ssBuilder);
        // A transparent highlight hides the background that LinkMovementMethod paints behind a
        // pressed link.
        contentTextView.setHighlightColor(context.getResources().getColor(R.color.transparent));

        // The checkbox label reuses pieces two to four of the body behind a different first
        // string. Its link offsets are therefore measured from check1, not str1.
        String check1 = context.getString(R.string.have_read_utou);
        String check2 = context.getString(R.string.agreement_dialog_text2);
        String check3 = context.getString(R.string.agreement_dialog_text3);
        String check4 = context.getString(R.string.agreement_dialog_text4);
        String checkText = check1 + check2 + check3 + check4;
        SpannableStringBuilder ssBuilder2 = new SpannableStringBuilder();
        ssBuilder2.append(checkText);
        int privacyPolicyStart2 = check1.length();
        int privacyPolicyEnd2 = check2.length() + privacyPolicyStart2;
        ssBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openPrivacyPolicy();
            }
        }, privacyPolicyStart2, privacyPolicyEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), privacyPolicyStart2, privacyPolicyEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int serviceAgreementStart2 = (check1 + check2 + check3).length();
        int serviceAgreementEnd2 = check4.length() + serviceAgreementStart2;
        ssBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openUserAgreement(0);
            }
        }, serviceAgreementStart2, serviceAgreementEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTextView.setText(ssBuilder2);
        ssBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), serviceAgreementStart2, serviceAgreementEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        checkTextView.setText(ssBuilder2);
        checkTextView.setHighlightColor(context.getResources().getColor(R.color.transparent));

        // Confirm starts in the grey color, and the checkbox listener below switches it to the
        // highlight color while the box is checked.
        confirmView.setTextColor(ContextCompat.getColor(context, R.color.text_888));

        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    confirmView.setTextColor(ContextCompat.getColor(context, R.color.text_f3bc2f));
                } else {
                    confirmView.setTextColor(ContextCompat.getColor(context, R.color.text_888));
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box unchecked, a tap only shows a toast asking the user to read the
                // agreement, and the listener is not called.
                if (agreementCheck.isChecked()) {
                    listener.onConfirm();
                } else {
                    ToastUtil.show(context.getString(R.string.please_read_agreement));
                }
            }
        });

        setContent(contentView);
    }

    /**
     * Inflates agreement_dialog with the container as parent so its layout params resolve, but
     * without attaching it, because setListener attaches it. The body is capped at 500 px and made
     * scrollable.
     */
    private void initWindow() {
        ViewGroup vg = findViewById(R.id.pop_dialog_container);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.agreement_dialog, vg, false);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        contentTextView = contentView.findViewById(R.id.tv_dialog_text);
        checkLayout = contentView.findViewById(R.id.ll_check);
        agreementCheck = contentView.findViewById(R.id.cbx_agreement);
        checkTextView = contentView.findViewById(R.id.tv_check_text);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        contentTextView.setMaxHeight(500);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
