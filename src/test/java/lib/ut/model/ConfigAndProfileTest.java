/*
 * Tests of global config parsing, the config loader, the Profile's login state and persistence,
 * and the language kept in ConfigPrefs. Config payloads are built from string helpers: config
 * gives one language's arrays, common the keys shared by all languages, and split wraps both a cn
 * and an en branch in a code-1000 answer. The language stored in ConfigPrefs picks the branch, so
 * each config test sets it before loading. Stores are forgotten before and after each test, so the
 * absence of a login or a language at the start of a test can be asserted.
 */
package lib.ut.model;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.network.response.ApiResponse;
import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.loader.GlobalConfig;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.UserPrefs;
import lib.ut.prefs.tag.GlPrefs;
import lib.ys.util.res.ResUtil;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The global config as ApiParser and its loader fill GlConfig, the user's Profile (login state,
 * the checks the entry routing makes, merge from a login answer, kept across a restart), and
 * ConfigPrefs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndProfileTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void freshStores() {
        // Each test starts after Host.forgetStores, so prefs written by one test, such as the
        // language or a stored profile, are not seen by the next; the first assertions at 226 and
        // 283 rely on this.
        Host.forgetStores();
    }

    /** Leaves the config as the app's bundled one, not this test's small payloads. */
    @After
    public void bundledConfig() throws JSONException {
        Host.forgetStores();
        ApiParser.loadGlobalConfig(ResUtil.getRawText(lib.ut.R.raw.config), true);
    }

    /** One language's config: a continent holding China (86) and one holding Germany (49). */
    private static String config(String asia, String europe) {
        // A service tree in which 9010 holds 9011 "Contracts", the child that
        // getServiceName("9011") must find one level down.
        String service = "[{\"id\":9010,\"name\":\"Legal\",\"lower_level\":[{\"id\":9011,\"name\":\"Contracts\"}]}]";
        // Continent 1 holds China (86) and continent 2 holds 49, whose name is the continent name
        // plus "-49". The lookup of 49 therefore shows which language branch was applied. Company
        // 5 is "Ltd".
        return "{\"demand\":[{\"id\":1,\"name\":\"d\"}],\"service\":" + service + ",\"invest\":[],"
                + "\"park_type\":[],\"att_tags\":[],\"company\":[{\"id\":5,\"name\":\"Ltd\"}],\"register_tags\":[],"
                + "\"continent\":[{\"id\":1,\"name\":\"" + asia + "\",\"lower_level\":[{\"id\":86,\"name\":\"China\"}]},"
                + "{\"id\":2,\"name\":\"" + europe + "\",\"lower_level\":[{\"id\":49,\"name\":\"" + europe + "-49\"}]}],"
                + "\"industry_config\":[{\"id\":7,\"name\":\"Cars\",\"lower_level\":[{\"id\":71,\"name\":\"Parts\"}]}]}";
    }

    private static String common() {
        // These keys sit beside the cn and en branches rather than inside them, yet contact_us is
        // still read back at 176.
        return "\"contact_us\":{\"telephone\":\"+86 1\",\"email\":\"a@b.cn\"},\"country_unit_price\":{\"normal_price\":9},"
                + "\"can_select_currency\":[{\"id\":1,\"name\":\"CNY\"}]";
    }

    private static String split() {
        // Both language branches come in one answer; only the one the stored language names is
        // applied.
        return "{\"code\":1000,\"data\":{" + common() + ",\"cn\":" + config("亚洲", "欧洲") + ",\"en\":" + config("Asia", "Europe") + "}}";
    }

    @Test
    public void globalConfigIsReadFromTheLanguageBranchOrTheNestedData() throws JSONException {
        // "zh-cn" selects the cn branch, so the continent and country names below are the cn ones.
        ConfigPrefs.getInstance().put("language", "zh-cn");
        ApiParser.loadGlobalConfig(split(), true);
        GlConfig gl = GlConfig.getInstance();
        List<Group> continents = gl.getContinents();
        // China's continent goes to continent_free; only the other one stays in continent.
        assertEquals(1, continents.size());
        assertEquals("欧洲", continents.get(0).getString(Group.GroupField.name));
        // The continent holding 86 is found under continent_free by its id "1", not in the
        // continent list.
        assertNotNull(gl.getObject(GlConfig.Key.continent_free).getByKey("1"));
        // The name of 49 carries the cn continent name, so the cn branch was used.
        assertEquals("欧洲-49", gl.getName("49"));
        assertEquals("Contracts", gl.getServiceName("9011"));
        assertEquals("Ltd", gl.getCompanyName("5"));
        assertEquals("+86 1", ((ContactUs) gl.get(GlConfig.Key.contact_us)).getString(ContactUs.ContactUsField.telephone));

        ConfigPrefs.getInstance().put("language", "en");
        // Loading the same answer again after switching to "en" replaces the continents, so the
        // remaining one is now "Europe".
        ApiParser.loadGlobalConfig(split(), true);
        assertEquals("Europe", GlConfig.getInstance().getContinents().get(0).getString(Group.GroupField.name));

        // With no cn or en key, the config sits under an inner "data" object and is still applied
        // while the language is "en".
        String nested = "{\"code\":1000,\"data\":{" + common() + ",\"data\":" + config("A", "Eu") + "}}";
        ApiParser.loadGlobalConfig(nested, true);
        assertEquals("Eu", GlConfig.getInstance().getContinents().get(0).getString(Group.GroupField.name));
    }

    @Test
    public void aConfigMissingARequiredArrayIsRejectedAndTheStoredOneKept() throws Exception {
        ConfigPrefs.getInstance().put("language", "en");
        String noContinent = split().replace("\"continent\"", "\"continents_renamed\"");
        try {
            // The parse must throw JSONException; if it returns, fail ends the test.
            ApiParser.loadGlobalConfig(noContinent, true);
            fail("a config without continent was taken");
        } catch (JSONException expected) {
            // rejected
        }

        GlobalConfig loader = new GlobalConfig();
        // A successful parse and apply stores the whole raw answer under "single_config" in
        // GlPrefs.
        loader.onRequestSuccess(0, loader.parseResponse(0, new ApiResponse(split())));
        assertEquals(split(), GlPrefs.getInstance().getString("single_config"));
        // A later download without the array is neither applied nor stored.
        Object rejected = loader.parseResponse(0, new ApiResponse(noContinent));
        // parseResponse gives null for the answer without continent instead of throwing. Passing
        // that null to onRequestSuccess leaves the stored text as it was.
        assertNull(rejected);
        loader.onRequestSuccess(0, rejected);
        assertEquals(split(), GlPrefs.getInstance().getString("single_config"));
    }

    @Test
    public void theLoaderAppliesTheServersConfigAndStoresIt() {
        ConfigPrefs.getInstance().put("language", "en");
        // parseConfig downloads from Host's server off the test thread. await polls for up to
        // 10000 until the stored text holds the continent key, and only then are the continents
        // read.
        new GlobalConfig().parseConfig();
        assertTrue(new Host().await(() -> GlPrefs.getInstance().getString("single_config").contains("\"continent\""), 10000));
        assertFalse(GlConfig.getInstance().getContinents().isEmpty());
    }

    private static String loginAnswer(String token) {
        // The answer has access_token outside userinfo, uid 42, user_type 100, an empty
        // header_url, state 1, and two vip groups: one holding only id 999999 and one with id 49.
        return "{\"code\":1000,\"msg\":\"success\",\"data\":{\"access_token\":\"" + token + "\","
                + "\"userinfo\":{\"uid\":\"42\",\"user_type\":100,\"real_name\":\"Li\",\"registcode\":\"R1\","
                + "\"header_url\":\"\",\"state\":1},"
                + "\"vips\":[[{\"id\":999999}],[{\"id\":49,\"state\":1}]],\"tag_list\":[]}}";
    }

    @Test
    public void aProfileMergedFromALoginAnswerIsLoggedInAndKeptAcrossARestart() throws JSONException {
        Profile profile = Profile.getInstance();
        assertFalse(profile.isLogin());

        // Only the "userinfo" object is parsed as the profile, yet after the merge the token from
        // beside it is returned, as the assertion at 232 shows.
        ApiResult<Profile> r = ApiParser.parseProfileAt(loginAnswer("tok-1"), "userinfo");
        assertTrue(r.isSuccess());
        assertTrue(profile.mergeFrom(r.getData()));
        assertTrue(profile.isLogin());
        assertEquals("tok-1", profile.getAccessToken());
        // The placeholder group (only id 999999) is dropped; the real one is kept.
        assertEquals(1, profile.getList(Profile.ProfileField.vips).size());

        // A restart: the instance is dropped and the next one is read back from the prefs.
        profile.update(null, null);
        UserPrefs.getInstance().update(null, null);
        Profile restored = Profile.getInstance();
        assertTrue(restored != profile);
        assertTrue(restored.isLogin());
        assertEquals("42", restored.getUid());
        assertEquals("tok-1", restored.getAccessToken());
        assertTrue(restored.hasVips());

        // A later merge with empty values does not clear what is known.
        Profile partial = new Profile();
        partial.put(Profile.ProfileField.real_name, "Wang");
        restored.mergeFrom(partial);
        assertEquals("Wang", restored.getRealName());
        assertEquals("tok-1", restored.getAccessToken());

        // After logout the instances are dropped again, and the freshly read Profile is also
        // logged out, so the logout reached the stored prefs.
        restored.logout();
        assertFalse(restored.isLogin());
        restored.update(null, null);
        UserPrefs.getInstance().update(null, null);
        assertFalse(Profile.getInstance().isLogin());
    }

    @Test
    public void theChecksOfTheEntryRoutingReadTheProfilesFields() throws JSONException {
        // On the parsed answer, registcode "R1" is non-empty, header_url "" counts as empty, one
        // real vip group remains, and state 1 counts as approved.
        Profile p = ApiParser.parseProfileAt(loginAnswer("t"), "userinfo").getData();
        assertFalse(p.isRegistCodeEmpty());
        assertTrue(p.isHeaderUrlEmpty());
        assertFalse(p.hasNoVips());
        assertTrue(p.isApproved());

        p.put(Profile.ProfileField.registcode, "");
        p.put(Profile.ProfileField.state, 0);
        p.put(Profile.ProfileField.header_url, "http://h/1.png");
        // An empty vips list is enough for hasNoVips to be true.
        p.put(Profile.ProfileField.vips, new java.util.ArrayList<GroupVip>());
        assertTrue(p.isRegistCodeEmpty());
        assertFalse(p.isHeaderUrlEmpty());
        assertTrue(p.hasNoVips());
        assertFalse(p.isApproved());

        // Setting user_type to 0, with uid and the other fields unchanged, is enough to make
        // isLogin false.
        p.put(Profile.ProfileField.user_type, 0);
        assertFalse(p.isLogin());
    }

    @Test
    public void configPrefsKeepTheLanguageAcrossARestart() {
        // No language is stored after forgetStores, and that does not count as Chinese.
        assertFalse(ConfigPrefs.getInstance().isChinese());
        ConfigPrefs.getInstance().put("language", "zh-cn");
        assertTrue(ConfigPrefs.getInstance().isChinese());
        // After the reset the language is read back from the prefs, not from the dropped instance.
        ConfigPrefs.getInstance().update(null, null);
        assertEquals("zh-cn", ConfigPrefs.getInstance().getString("language"));
        assertTrue(ConfigPrefs.getInstance().isChinese());
        // Only the exact code counts as Chinese.
        ConfigPrefs.getInstance().put("language", "zh");
        assertFalse(ConfigPrefs.getInstance().isChinese());
    }
}
