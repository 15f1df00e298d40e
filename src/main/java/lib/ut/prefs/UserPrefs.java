/*
 * Keeps per-user flags in the sp_user preference file behind a synchronized, lazily built
 * getInstance. Step 2 and step 3 each count as ignored when a stored flag says so or, failing
 * that, when the related Profile field is empty.
 */
package lib.ut.prefs;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ut.model.Profile;
import lib.ys.util.prefs.BasePrefs;

public class UserPrefs extends BasePrefs {

    private static final String PREF_NAME = "sp_user";

    private static UserPrefs instance = null;

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs(AppUT.getContext(), PREF_NAME);
        }
        return instance;
    }

    private UserPrefs(Context cxt, String name) {
        super(cxt, name);
    }

    @Override
    public void update(Observable observable, Object data) {
        instance = null;
    }

    public interface StepKeys {
        String STEP2_KEY = "KStepIgnore_2";
        String STEP3_KEY = "KStepIgnore_3";
    }

    /**
     * Only 2 and 3 are recorded; any other step number writes nothing.
     */
    public void setStepIgnored(int step){
        if (step == 2){
            put(StepKeys.STEP2_KEY, true);
        }else if (step == 3){
            put(StepKeys.STEP3_KEY, true);
        }
    }

    public boolean isStep2Ignored(){
        // Example: the flag is unset and Profile reports an empty regist code, so the result is
        // true even though setStepIgnored(2) was never called.
        return (getBoolean(StepKeys.STEP2_KEY) ? true : Profile.getInstance().isRegistCodeEmpty());
    }

    public boolean isStep3Ignored(){
        return (getBoolean(StepKeys.STEP3_KEY) ? true : Profile.getInstance().isHeaderUrlEmpty());
    }
}
