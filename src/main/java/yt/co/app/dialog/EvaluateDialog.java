/*
 * Shows an evaluation dialog with two touchable rating bars and a free-text input. findViews binds
 * the two rating views and the input, and setViews then uses those fields, so setViews depends on
 * findViews having run first.
 */
package yt.co.app.dialog;

import android.support.annotation.NonNull;
import android.content.Context;
import android.widget.EditText;

import lib.ut.dialog.BaseDialog;
import lib.ys.view.RatingView;

import yt.co.app.R;

public class EvaluateDialog extends BaseDialog {

    private RatingView professionRating, attitudeRating;
    private EditText contentInput;

    public EvaluateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getTitleId() {
        return R.string.evaluate;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_evaluate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        super.findViews();
        professionRating = findView(R.id.evaluate_rv_profession);
        attitudeRating = findView(R.id.evaluate_rv_attitude);
        contentInput = findView(R.id.evaluate_et);
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.evaluate_tv_confirm);
        // Both ratings are made touchable here, so the user can set a score instead of only
        // viewing one.
        professionRating.setTouchable(true);
        attitudeRating.setTouchable(true);
    }
}
