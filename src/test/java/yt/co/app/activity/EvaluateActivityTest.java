/*
 * Each test signs in, refreshes the global config and opens EvaluateActivity through its action
 * intent, with the evaluation type, a booking id and a company id. answerAll walks the question
 * block and fills every rating bar, radio group and text field. The first test checks that
 * submitting with nothing answered shows the hint toast and adds no record to the server's
 * "evaluations" list. Once answered, exactly one record is added, and type 1 ends on
 * EvaluateSuccessActivity. Type 2 ends with a toast and the activity finishing, and the evaluation
 * dialog's two rating bars must be editable.
 */
package yt.co.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.EvaluateSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Evaluating a service: the server's questions shown by their type, every one required, the
 * answers submitted; type 1 ends on the success screen, other types with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        host.signIn(100);
        // The config is refreshed and given time to load before any screen opens, so the
        // questions' screen has it.
        GlConfig.getInstance().refresh();
        host.run(500);
    }

    /**
     * The 800 ms run gives the screen time to fetch its questions before a test looks for them.
     */
    private EvaluateActivity open(int type) {
        // as the video booking list opens it: the action with the type, the booking and the company
        Intent i = new Intent("yt.co.app.app.evaluate").putExtra("evaluateType", type)
                .putExtra("targetId", 41L).putExtra("companyId", 7L);
        EvaluateActivity a = host.launch(EvaluateActivity.class, i);
        host.run(800);
        return a;
    }

    /** Answers each question: the stars, the first choice of each group, some text. */
    private void answerAll(View v) {
        // RadioGroup is itself a ViewGroup, so it must be matched before the last branch;
        // otherwise the walk would descend into its buttons, match none of them, and leave the
        // group unanswered. Its child 0 must be a RadioButton, or the cast throws.
        if (v instanceof RatingBar) {
            ((RatingBar) v).setRating(4);
        } else if (v instanceof RadioGroup) {
            ((RadioButton) ((RadioGroup) v).getChildAt(0)).setChecked(true);
        } else if (v instanceof EditText) {
            ((EditText) v).setText("Helpful");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                answerAll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Test
    public void answeredQuestionsAreSubmittedAndTheSuccessScreenOpens() {
        EvaluateActivity a = open(1);
        // The count is taken as a baseline so records left by other tests do not matter.
        int before = Host.server().records("evaluations").size();
        host.click("tv_submit");
        // With no answers the submit is refused: the hint toast shows and the server's count stays
        // at the baseline.
        assertEquals(a.getString(R.string.evaluate_null_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().records("evaluations").size());

        answerAll(host.view("ll_evaluate_block"));
        host.click("tv_submit");
        host.run(500);

        List<Map<String, Object>> all = Host.server().records("evaluations");
        assertEquals(before + 1, all.size());
        // The newest record is the one just sent; its text form must include the typed answer.
        assertTrue(String.valueOf(all.get(all.size() - 1)).contains("Helpful"));
        assertTrue(host.top() instanceof EvaluateSuccessActivity);
    }

    @Test
    public void anotherTypeEndsWithTheToast() {
        EvaluateActivity a = open(2);
        answerAll(host.view("ll_evaluate_block"));
        host.click("tv_submit");
        host.run(500);
        assertEquals(a.getString(R.string.video_service_evaluate_ok), ShadowToast.getTextOfLatestToast());
        // For type 2 the activity finishes itself instead of opening the success screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theEvaluateDialogTakesBothRatings() {
        EvaluateActivity a = open(2);
        // The dialog is shown over a type 2 screen and is reached through the host's view lookup
        // by id.
        new yt.co.app.dialog.EvaluateDialog(a).show();
        host.run(100);
        assertTrue(host.describe(), host.describe().contains(a.getString(R.string.evaluate)));
        for (String id : new String[]{"evaluate_rv_profession", "evaluate_rv_attitude"}) {
            RatingBar stars = (RatingBar) host.view(id);
            // A rating bar that is not an indicator takes touches, so both ratings can be set by
            // the user.
            assertTrue(id, !stars.isIndicator());
        }
    }
}
