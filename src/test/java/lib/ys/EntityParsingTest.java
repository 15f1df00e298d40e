/*
 * Checks how ApiParser and ModelParser turn server JSON into result objects and entities: nested
 * entities, lists of them, missing or null keys, and the envelope's status. Each test parses a
 * literal answer and reads the result through the entities' typed getters. The banner test puts a
 * language into ConfigPrefs, so the prefs and Profile singletons are dropped before it and after
 * every test. That keeps one test's language from reaching the next.
 */
package lib.ys;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.Demand;
import lib.ut.model.order.Order;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.model.NewBanner;
import yt.co.app.Host;
import yt.co.app.parser.ModelParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Entities made from the server's JSON as ApiParser makes them: nested entities, lists of them,
 * keys that are missing or null, and the envelope's status.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityParsingTest {

    @Test
    public void aListOfEntitiesWithANestedEntityAndMissingKeys() throws JSONException {
        // The first order has an entity under addon, a number sent as text, a plain object under
        // amount_detail and a key Order does not know; the second has no addon and a null
        // pay_status.
        String json = "{\"code\":1000,\"order_list\":["
                + "{\"order_id\":\"A1\",\"cny_amount\":\"12.5\",\"addon\":{\"id\":5,\"title\":\"Land\"},\"amount_detail\":{\"tax\":1},\"unknown\":3},"
                + "{\"order_id\":\"A2\",\"pay_status\":null}]}";
        ListResult<Order> r = ApiParser.parseOrders(json);
        assertTrue(r.isSuccess());
        List<Order> orders = r.getList();
        assertEquals(2, orders.size());

        Order first = orders.get(0);
        // The parser builds a Demand for addon, so the cast and the Demand fields work.
        Demand addon = (Demand) first.get(Order.OrderField.addon);
        assertEquals(5, addon.getInt(Demand.DemandField.id));
        assertEquals("Land", addon.getString(Demand.DemandField.title));
        // The text "12.5" is read as a float; a delta of 0 is enough because 12.5 is exact in
        // binary.
        assertEquals(12.5f, first.getFloat(Order.OrderField.cny_amount), 0);
        // An object under a key without an entity type is kept as its JSON text.
        assertEquals("{\"tax\":1}", first.getString(Order.OrderField.amount_detail));

        Order second = orders.get(1);
        assertNull(second.get(Order.OrderField.addon));
        assertNull(second.get(Order.OrderField.pay_status));
        // A null value reads like a missing one: "" as a string, 0 as an int, the given default -1
        // when one is passed, false as a boolean.
        assertEquals("", second.getString(Order.OrderField.pay_status));
        assertEquals(0, second.getInt(Order.OrderField.pay_status));
        assertEquals(-1, second.getInt(Order.OrderField.pay_status, -1));
        assertFalse(second.getBoolean(Order.OrderField.pay_status));
    }

    @Test
    public void anErrorEnvelopeGivesItsCodeAndMessageAndNoData() throws JSONException {
        // error_code 1002 decides the status even though code is 1000, and the list stays empty
        // although order_list holds an entry.
        ListResult<Order> r = ApiParser.parseOrders("{\"error_code\":1002,\"code\":1000,\"msg\":\"refused\",\"order_list\":[{\"order_id\":\"A\"}]}");
        assertFalse(r.isSuccess());
        assertEquals(1002, r.getCode());
        assertEquals("refused", r.getMessage());
        assertTrue(r.getList().isEmpty());

        // No status key at all counts as success; the item is read at the top level.
        ApiResult<Demand> d = ApiParser.parseItemAt("{\"demand\":{\"id\":9}}", Demand.class, "demand");
        assertTrue(d.isSuccess());
        assertEquals(9, d.getData().getInt(Demand.DemandField.id));
        // A missing key leaves no data rather than failing.
        assertNull(ApiParser.parseItemAt("{\"code\":1000}", Demand.class, "demand").getData());
    }

    @After
    public void forget() {
        // Runs after each test, so a language or user saved here is not read by the next test.
        Host.forgetStores();
    }

    @Test
    public void bannersAreTakenFromTheBranchOfTheAppsLanguage() throws JSONException {
        String json = "{\"code\":1000,\"data\":{\"cn\":[{\"url\":\"/zh\"}],\"en\":[{\"url\":\"/en\"},{\"url\":\"/en2\"}]}}";
        // Dropped before the put so that it goes to the prefs of this test's app, not to a
        // singleton left from an earlier one.
        Host.forgetStores();
        // With "zh-cn" the cn branch is read (one banner); with "en" it is the en branch (two).
        ConfigPrefs.getInstance().put("language", "zh-cn");
        List<NewBanner> zh = ModelParser.parseNewBanners(json).getList();
        assertEquals(1, zh.size());
        assertEquals("/zh", zh.get(0).getString(NewBanner.NewBannerField.url));
        ConfigPrefs.getInstance().put("language", "en");
        assertEquals(2, ModelParser.parseNewBanners(json).getList().size());
        // Only the status holds "1000", so the replace turns the answer into failure code 1002 and
        // no banners come back.
        assertTrue(ModelParser.parseNewBanners(json.replace("1000", "1002")).getList().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void malformedTextThrows() throws JSONException {
        // Text that is not JSON throws JSONException rather than giving a failed result.
        ApiParser.parseOrders("<html>502</html>");
    }
}
