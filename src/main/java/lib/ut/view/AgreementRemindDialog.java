/*
 * Shows a reminder popup in which only the checkbox label carries links, to the privacy policy and
 * the service agreement. The body text is whatever the agreement_remind_dialog layout holds. The
 * constructors inflate and look up the views, and setListener builds the linked label, wires the
 * checkbox and buttons, and attaches the view to the PopDialog container. setListener must run
 * before the dialog has content. Confirm reaches the listener only while the checkbox is ticked.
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

public class AgreementRemindDialog extends PopDialog {

    /**
     * Neither callback dismisses the dialog in this class, so the listener decides when to close
     * it.
     */
    public interface AgreementRemindListener {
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

    public AgreementRemindDialog(Context context) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    public AgreementRemindDialog(Context context, int themeResId) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    /**
     * This is the only place the inflated view is attached through setContent. A repeat call
     * rewires the listeners, and PopDialog.setContent will not add the same view a second time.
     */
    public void setListener(final AgreementRemindListener listener) {
        String check1 = context.getString(R.string.have_read_utou);
        String check2 = context.getString(R.string.privacy_policy);
        String check3 = context.getString(R.string.and_sign);
        String check4 = context.getString(R.string.service_agreement);
        // The label is four resource strings in order, and pieces two and four are links.
        String checkText = check1 + check2 + check3 + check4;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(checkText);

        // For example, if check1 has 8 chars, check2 4, check3 1 and check4 5, the privacy link
        // spans [8,12) and the service link spans [13,18).
        int privacyPolicyStart = check1.length();
        int privacyPolicyEnd = privacyPolicyStart + check2.length();
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openPrivacyPolicy();
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int serviceAgreementStart = (check1 + check2 + check3).length();
        int serviceAgreementEnd = serviceAgreementStart + check4.length();
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openUserAgreement(0);
            }
        }, serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        checkTextView.setText(ssBuilder);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f3bc2f")), serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach the ClickableSpans through LinkMovementMethod. The transparent highlight set
        // below keeps a pressed link from showing a background.
        checkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        checkTextView.setText(ssBuilder);
        checkTextView.setHighlightColor(context.getResources().getColor(R.color.transparent));

        // Confirm begins grey, and the checkbox listener switches it to the highlight color while
        // checked and back to grey when unchecked.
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
                // When the box is unchecked the tap shows a toast instead, and onConfirm is not
                // called.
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
     * Inflates with the container as parent for layout params but unattached. The body text is
     * capped at 700 px and scrolls.
     */
    private void initWindow() {
        ViewGroup vg = findViewById(R.id.pop_dialog_container);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.agreement_remind_dialog, vg, false);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        contentTextView = contentView.findViewById(R.id.tv_dialog_text);
        checkLayout = contentView.findViewById(R.id.ll_check);
        agreementCheck = contentView.findViewById(R.id.cbx_agreement);
        checkTextView = contentView.findViewById(R.id.tv_check_text);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        contentTextView.setMaxHeight(700);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

}
