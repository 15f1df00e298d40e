/*
 * Tests of Validator's input checks, UiUtil's currency text and FormatUtil's date, countdown and
 * account formatting. assertToast drains the main looper and compares the latest toast with a
 * string resource. The currency test first loads a config child for country 82 into GlConfig. The
 * date test sets the default time zone to UTC and restores it in finally.
 */
package lib.ut.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import lib.ut.R;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The input checks the forms run (Validator: each failed check toasts its own message), the
 * currency of amounts (UiUtil), and the formatting of dates, the call countdown and accounts (FormatUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {

    /**
     * Toasts are posted to the main looper, so it is drained first. Only the latest toast is
     * compared, so each call must directly follow the check that should have shown it.
     */
    private static void assertToast(int stringId) {
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNeedsThreeToTwentyCharacters() {
        // "" shows the not-null toast, 2 characters and 21 characters show the length toast, and 3
        // and 11 characters pass.
        assertFalse(Validator.checkPhone("", true));
        assertToast(R.string.toast_phone_not_null);
        assertFalse(Validator.checkPhone("12", true));
        assertToast(R.string.toast_phone_length);
        assertFalse(Validator.checkPhone("123456789012345678901", true));
        assertToast(R.string.toast_phone_length);
        assertTrue(Validator.checkPhone("138", true));
        assertTrue(Validator.checkPhone("13800000000", true));
    }

    @Test
    public void emailNeedsAUserADomainAndASuffix() {
        assertFalse(Validator.checkEmail(""));
        assertToast(R.string.toast_email_not_null);
        // "name@host" has no suffix, a space in the user part fails, and a one-letter suffix ".c"
        // fails. Dots and a hyphen in the user part and a sub-domain pass.
        assertFalse(Validator.checkEmail("name@host"));
        assertToast(R.string.toast_email_format_error);
        assertFalse(Validator.checkEmail("name host@x.cn"));
        assertFalse(Validator.checkEmail("name@host.c"));
        assertTrue(Validator.checkEmail("first.last-1@mail.host.com"));
    }

    @Test
    public void passwordCompanyNameAndCaptchasHaveTheirLimits() {
        // Lengths 5 and 17 fail while 6 and 16 pass, so passwords of 6 to 16 characters are
        // accepted.
        assertFalse(Validator.checkPassword(""));
        assertToast(R.string.toast_pwd_not_null);
        assertFalse(Validator.checkPassword("12345"));
        assertToast(R.string.toast_pwd_len_err_info);
        assertFalse(Validator.checkPassword("12345678901234567"));
        assertTrue(Validator.checkPassword("123456"));
        assertTrue(Validator.checkPassword("1234567890123456"));

        // Two characters fail with the company length toast, while three pass.
        assertFalse(Validator.checkCompanyName("ab"));
        assertToast(R.string.toast_company_length_error);
        assertTrue(Validator.checkCompanyName("abc"));

        assertFalse(Validator.checkCaptcha(""));
        assertToast(R.string.toast_captcha_not_null);
        assertFalse(Validator.checkPicCaptcha(""));
        assertToast(R.string.toast_pic_captcha_not_null);
        assertFalse(Validator.checkUserName(""));
        assertToast(R.string.toast_user_name_not_null);
    }

    @Test
    public void amountsAreInYuanForChinaElseInTheCountrysConfiguredCurrency() throws Exception {
        Group asia = new Group();
        Child korea = new Child();
        // Country 82 gets currency code KRW inside one group, which loadChildInfo takes from the
        // list.
        korea.put(Child.ChildField.id, "82");
        korea.put(Child.ChildField.currency_code, "KRW");
        java.util.ArrayList<Child> children = new java.util.ArrayList<>();
        children.add(korea);
        asia.put(Group.GroupField.children, children);
        GlConfig.getInstance().loadChildInfo(java.util.Collections.singletonList(asia));

        android.content.Context c = RuntimeEnvironment.getApplication();
        // Only 86 counts as a large amount; 82, which has its own currency, does not.
        assertTrue(UiUtil.isLargeAmount(86));
        assertFalse(UiUtil.isLargeAmount(82));
        // "86" and "cny" both give the CNY string, 82 gives its configured code "KRW", and an id
        // absent from the config gives the local-currency string.
        assertEquals(c.getString(R.string.currency_cny), UiUtil.getCurrencyText("86"));
        assertEquals(c.getString(R.string.currency_cny), UiUtil.getCurrencyText("cny"));
        assertEquals("KRW", UiUtil.getCurrencyText("82"));
        assertEquals(c.getString(R.string.currency_local), UiUtil.getCurrencyText("99999"));
    }

    @Test
    public void datesRoundTripAndBadInputGivesEmptyOrZero() {
        TimeZone saved = TimeZone.getDefault();
        // With UTC the value is fixed: 2024-02-29 is day 19782 after the epoch, 19782 × 86400000 =
        // 1709164800000, plus 13 h 05 min (47100000) gives 1709211900000. The leap day also
        // parses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long t = FormatUtil.parseDate("2024-02-29 13:05", "yyyy-MM-dd HH:mm");
            assertEquals(1709211900000L, t);
            assertEquals("2024-02-29 13:05", FormatUtil.formatDate(t, "yyyy-MM-dd HH:mm"));
            // Text that does not match the pattern parses to 0, and a null time formats as "".
            assertEquals(0, FormatUtil.parseDate("29/02/2024", "yyyy-MM-dd"));
            assertEquals("", FormatUtil.formatDate(null, "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void theCallCountdownShowsMinutesAndSeconds() {
        // 150000 ms is 2 min 30 s, giving "2:30". 5999 ms drops the part second and pads to
        // "0:05", and a negative time gives "".
        assertEquals("2:30", FormatUtil.formatMinutesSeconds(150_000L));
        assertEquals("0:05", FormatUtil.formatMinutesSeconds(5_999L));
        assertEquals("", FormatUtil.formatMinutesSeconds(-1L));
    }

    @Test
    public void accountsAreMaskedButTheirLastThreeCharacters() {
        // The last three characters are kept behind six stars whatever the length. 11 digits give
        // "******789", and for an email the user part "zabcd" becomes "******bcd" with the domain
        // kept. "ab", shorter than three characters, stays as it is.
        assertEquals("******789", FormatUtil.maskAccount("13800123789"));
        assertEquals("******bcd@x.cn", FormatUtil.maskAccount("zabcd@x.cn"));
        assertEquals("ab@x.cn", FormatUtil.maskAccount("ab@x.cn"));
        // The text "null" counts as blank like whitespace, and masking it gives "".
        assertEquals("", FormatUtil.maskAccount("null"));
        assertTrue(FormatUtil.isBlank("  "));
        assertTrue(FormatUtil.isBlank("null"));
    }
}
