package lib.ys;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.CuL2;
import lib.ut.model.Demand;
import lib.ut.model.config.Cu;
import lib.ut.model.order.Order;
import lib.ys.model.EntityParser;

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
        String json = "{\"code\":1000,\"order_list\":["
                + "{\"order_id\":\"A1\",\"cny_amount\":\"12.5\",\"addon\":{\"id\":5,\"title\":\"Land\"},\"amount_detail\":{\"tax\":1},\"unknown\":3},"
                + "{\"order_id\":\"A2\",\"pay_status\":null}]}";
        ListResult<Order> r = ApiParser.parseOrders(json);
        assertTrue(r.isSuccess());
        List<Order> orders = r.getList();
        assertEquals(2, orders.size());

        Order first = orders.get(0);
        Demand addon = (Demand) first.get(Order.OrderField.addon);
        assertEquals(5, addon.getInt(Demand.DemandField.id));
        assertEquals("Land", addon.getString(Demand.DemandField.title));
        assertEquals(12.5f, first.getFloat(Order.OrderField.cny_amount), 0);
        // An object under a key without an entity type is kept as its JSON text.
        assertEquals("{\"tax\":1}", first.getString(Order.OrderField.amount_detail));

        Order second = orders.get(1);
        assertNull(second.get(Order.OrderField.addon));
        assertNull(second.get(Order.OrderField.pay_status));
        assertEquals("", second.getString(Order.OrderField.pay_status));
        assertEquals(0, second.getInt(Order.OrderField.pay_status));
        assertEquals(-1, second.getInt(Order.OrderField.pay_status, -1));
        assertFalse(second.getBoolean(Order.OrderField.pay_status));
    }

    @Test
    public void aListInsideEachEntityOfAList() throws JSONException {
        List<Cu> cus = EntityParser.parseList(Cu.class, new org.json.JSONArray(
                "[{\"id\":1,\"lower_level\":[{\"id\":11,\"name\":\"a\"},{\"id\":12,\"name\":\"b\"}]},{\"id\":2}]"));
        List<CuL2> sub = cus.get(0).getList(Cu.CuField.lower_level);
        assertEquals(2, sub.size());
        assertEquals("b", sub.get(1).getString(CuL2.CuL2Field.name));
        assertNull(cus.get(1).getList(Cu.CuField.lower_level));
    }

    @Test
    public void anErrorEnvelopeGivesItsCodeAndMessageAndNoData() throws JSONException {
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

    @Test(expected = JSONException.class)
    public void malformedTextThrows() throws JSONException {
        ApiParser.parseOrders("<html>502</html>");
    }

    @Test
    public void anEntityTravelsThroughItsJsonAndKeepsNestedValues() throws JSONException {
        Order o = ApiParser.parseOrders("{\"code\":1000,\"order_list\":[{\"order_id\":\"A1\",\"addon\":{\"id\":5}}]}").getList().get(0);
        Order copy = EntityParser.parse(Order.class, o.toJson());
        assertEquals("A1", copy.getString(Order.OrderField.order_id));
        assertEquals(5, ((Demand) copy.get(Order.OrderField.addon)).getInt(Demand.DemandField.id));
    }
}
