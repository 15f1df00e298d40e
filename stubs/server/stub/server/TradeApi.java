// Stands in for the app's API server (test code only): demands and their services, bids,
// contracts, orders and invoices, VIP countries and products bought, published investment
// projects (attracts) and service providers. Orders are created unpaid and stay unpaid: the
// server takes no payment; only a test's own markOrderPaid marks one paid.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;

final class TradeApi {

    private TradeApi() {
    }

    static String enc(String v) {
        try {
            return java.net.URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Fail noSuch() {
        return new Fail("No such record", "记录不存在");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> countryName(StubServer s, Req r, String id) {
        Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(r.zh() ? "cn" : "en");
        for (Object g : (List<Object>) cfg.get("continent")) {
            for (Object c : (List<Object>) ((Map<String, Object>) g).get("lower_level")) {
                if (String.valueOf(((Map<String, Object>) c).get("id")).equals(id)) {
                    return (Map<String, Object>) c;
                }
            }
        }
        return null;
    }

    /** The name of a group or item of att_type_config (request's language) by id, else "". */
    @SuppressWarnings("unchecked")
    static String attTypeName(StubServer s, Req r, Object id) {
        Map<String, Object> cfg = (Map<String, Object>) s.seed.get("att_type_config");
        for (Object g : (List<Object>) cfg.get(r.zh() ? "cn" : "en")) {
            Map<String, Object> gm = (Map<String, Object>) g;
            if (String.valueOf(gm.get("id")).equals(String.valueOf(id))) {
                return String.valueOf(gm.get("name"));
            }
            for (Object c : (List<Object>) gm.get("lower_level")) {
                if (String.valueOf(((Map<String, Object>) c).get("id")).equals(String.valueOf(id))) {
                    return String.valueOf(((Map<String, Object>) c).get("name"));
                }
            }
        }
        return "";
    }

    /** A country's names by id: {Chinese, English} (empty when the id is unknown). */
    @SuppressWarnings("unchecked")
    static String[] countryNames(StubServer s, Object id) {
        String[] out = {"", ""};
        String[] langs = {"cn", "en"};
        for (int k = 0; k < 2; k++) {
            Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(langs[k]);
            for (Object g : (List<Object>) cfg.get("continent")) {
                for (Object c : (List<Object>) ((Map<String, Object>) g).get("lower_level")) {
                    if (String.valueOf(((Map<String, Object>) c).get("id")).equals(String.valueOf(id))) {
                        out[k] = String.valueOf(((Map<String, Object>) c).get("name"));
                    }
                }
            }
        }
        return out;
    }

    static List<Object> pics(String pics) {
        List<Object> out = new ArrayList<Object>();
        if (pics == null || pics.isEmpty()) {
            return out;
        }
        if (pics.startsWith("[")) {
            try {
                for (Object o : (List<?>) Json.parse(pics)) {
                    out.add(o instanceof Map ? o : Store.rec("url", String.valueOf(o)));
                }
                return out;
            } catch (RuntimeException e) {
                out.clear();
            }
        }
        for (String p : pics.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(Store.rec("url", p.trim()));
            }
        }
        return out;
    }

    /** A demand as the app reads it: with its services (each with its bids) and its owner. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> demandView(StubServer s, Map<String, Object> d) {
        Map<String, Object> m = (Map<String, Object>) Json.copy(d);
        List<Object> services = new ArrayList<Object>();
        for (Map<String, Object> sv : s.store.where("services", "demand_id", d.get("id"))) {
            services.add(serviceView(s, sv));
        }
        m.put("services", services);
        Map<String, Object> owner = UserApi.view(s.store.first("users", "uid", d.get("uid")));
        if (owner != null) {
            owner.remove("access_token");
        }
        m.put("user_info", owner);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> serviceView(StubServer s, Map<String, Object> sv) {
        Map<String, Object> m = (Map<String, Object>) Json.copy(sv);
        List<Object> bids = new ArrayList<Object>();
        for (Map<String, Object> b : s.store.where("bids", "demand_service_id", sv.get("id"))) {
            bids.add(bidView(s, b));
        }
        m.put("bids", bids);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> bidView(StubServer s, Map<String, Object> b) {
        Map<String, Object> m = (Map<String, Object>) Json.copy(b);
        Map<String, Object> u = UserApi.view(s.store.first("users", "uid", b.get("service_provider_uid")));
        if (u != null) {
            u.remove("access_token");
        }
        m.put("user_info", u);
        return m;
    }

    static Map<String, Object> demandOf(StubServer s, Req r) throws Fail {
        Map<String, Object> d = s.store.first("demands", "id", r.get("demand_id"));
        if (d == null) {
            throw new Fail("No such demand", "需求不存在");
        }
        return d;
    }

    /** The trade hall's filter: all, member (the paid countries), free (999999), or one country id. */
    static boolean inArea(String area, String countryId) {
        if (area.isEmpty() || "all".equals(area)) {
            return true;
        }
        if ("member".equals(area)) {
            return !"999999".equals(countryId);
        }
        if ("free".equals(area)) {
            return "999999".equals(countryId);
        }
        return area.equals(countryId);
    }

    static Map<String, Object> ownDemand(StubServer s, Req r) throws Fail {
        Map<String, Object> d = demandOf(s, r);
        if (!String.valueOf(d.get("uid")).equals(r.uid())) {
            throw new Fail("This is not your demand", "这不是您的需求");
        }
        return d;
    }

    static Map<String, Object> newOrder(StubServer s, Req r, String goodsName, Object goodsId,
            Object orderType, Object price) {
        long id = s.store.newId();
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", id);
        o.put("id_orderlist", id);
        o.put("order_id", "UT" + id);
        o.put("c_time", now() * 1000); // the order screens format it as milliseconds
        o.put("pay_time", 0);
        o.put("confirm_time", 0);
        o.put("goods_name", goodsName);
        o.put("goods_id", goodsId);
        o.put("order_type", orderType);
        o.put("price", price);
        o.put("cny_amount", price);
        o.put("home_amount", price);
        o.put("original_price", price);
        o.put("discount", 0);
        o.put("home_currency_type", "CNY");
        o.put("demand_title_cn", goodsName);
        o.put("demand_title_en", goodsName);
        o.put("pay_status", 0);
        o.put("confirm_status", 0);
        o.put("uid_customer", r.uid());
        o.put("uid", r.uid());
        return s.store.insert("orders", o);
    }

    /** An order as the app reads it: with its status text and its invoice. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> orderView(StubServer s, Req r, Map<String, Object> o) {
        Map<String, Object> v = (Map<String, Object>) Json.copy(o);
        boolean paid = ((Number) o.get("pay_status")).intValue() == 1;
        boolean proof = o.get("certpic") != null && !"".equals(o.get("certpic"));
        v.put("order_status", paid ? 3 : proof ? 2 : 1);
        v.put("order_status_text", paid ? (r.zh() ? "已支付" : "Paid") : proof ? (r.zh() ? "审核中" : "Being checked")
                : (r.zh() ? "待支付" : "Unpaid"));
        Map<String, Object> p = s.store.first("products", "goods_id", o.get("goods_id"));
        v.put("goods_picture", p == null ? "" : p.get("picture"));
        Map<String, Object> inv = s.store.first("invoices", "order_id", o.get("order_id"));
        v.put("invoices", inv == null ? new LinkedHashMap<String, Object>() : Json.copy(inv));
        if (inv != null) {
            v.put("billing_type", inv.get("billing_type"));
            v.put("tax_email", inv.get("tax_email"));
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static List<Object> orderViews(StubServer s, Req r, List<Map<String, Object>> orders) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : StubServer.page(r, orders)) {
            out.add(orderView(s, r, (Map<String, Object>) o));
        }
        return out;
    }

    static Map<String, Object> ownOrder(StubServer s, Req r) throws Fail {
        Map<String, Object> o = s.store.first("orders", "order_id", r.get("order_id"));
        if (o == null || !(r.uid().equals(String.valueOf(o.get("uid_customer")))
                || r.uid().equals(String.valueOf(o.get("uid_provider"))))) {
            throw new Fail("No such order", "订单不存在");
        }
        return o;
    }

    /**
     * The answer of buy_vip, which the app reads as the user's profile (as getuser answers it):
     * with the VIP countries, and the unpaid order of the paid ones when there is one.
     */
    static Map<String, Object> vipProfile(StubServer s, Req r, Map<String, Object> order) {
        Map<String, Object> data = UserApi.view(r.user);
        data.put("access_token", r.token);
        data.put("vips", UserApi.vips(s, r.uid()));
        if (order != null) {
            data.put("order_id", order.get("order_id"));
        }
        return data;
    }

    static boolean markPaid(StubServer s, String orderId) {
        Map<String, Object> o = s.store.first("orders", "order_id", orderId);
        if (o == null) {
            return false;
        }
        o.put("pay_status", 1);
        o.put("pay_time", now() * 1000);
        for (Map<String, Object> v : s.store.where("vips", "order_id", orderId)) {
            v.put("state", 1);
            v.put("start_time", now());
            v.put("end_time", now() + 365L * 24 * 3600);
            Map<String, Object> u = s.store.first("users", "uid", v.get("uid"));
            if (u != null) {
                int level = u.get("level") instanceof Number ? ((Number) u.get("level")).intValue() : 0;
                u.put("level", Math.max(level, 1));
                u.put("vip_start_time", v.get("start_time"));
                u.put("vip_end_time", v.get("end_time"));
            }
        }
        for (Map<String, Object> sv : s.store.where("services", "order_id", orderId)) {
            // paid: the service is carried out (3) until its provider delivers it (4)
            sv.put("service_status_id", 3);
        }
        return true;
    }

    /**
     * A provider's advantage tags (adv_tag_add) as its card shows them: each tag type of
     * att_type_config, in both languages, with the provider's chosen tags of that type as s_data.
     */
    @SuppressWarnings("unchecked")
    static List<Object> advTags(StubServer s, Map<String, Object> u) {
        Map<String, Object> config = (Map<String, Object>) s.seed.get("att_type_config");
        List<Object> cn = (List<Object>) config.get("cn");
        List<Object> en = (List<Object>) config.get("en");
        List<String> chosen = java.util.Arrays.asList(String.valueOf(u.get("adv_tag_ids")).split(","));
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < cn.size(); i++) {
            Map<String, Object> type = (Map<String, Object>) cn.get(i);
            Map<String, Object> typeEn = (Map<String, Object>) en.get(i);
            List<Object> sub = new ArrayList<Object>();
            List<Object> tags = (List<Object>) type.get("lower_level");
            for (int k = 0; k < tags.size(); k++) {
                Map<String, Object> t = (Map<String, Object>) tags.get(k);
                if (chosen.contains(String.valueOf(t.get("id")))) {
                    Map<String, Object> tEn = (Map<String, Object>) ((List<Object>) typeEn.get("lower_level")).get(k);
                    sub.add(Store.rec("id", t.get("id"), "tag_name", t.get("name"), "tag_name_en", tEn.get("name")));
                }
            }
            out.add(Store.rec("id", type.get("id"), "tag_name", type.get("name"), "tag_name_en", typeEn.get("name"), "s_data", sub));
        }
        return out;
    }

    static void register(final StubServer s) {
        // ---- demands ----
        Handler create = new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("country_id")) {
                    throw new Fail("Please choose a country", "请选择国家");
                }
                if (!r.has("desc")) {
                    throw new Fail("Please describe your demand", "请填写需求描述");
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("uid", r.uid());
                d.put("demand_category_id", r.getInt("demand_category_id", 0));
                d.put("demand_status_id", 1);
                String desc = r.get("desc");
                d.put("title", desc.length() > 30 ? desc.substring(0, 30) : desc);
                d.put("title_en", r.get("desc_translate"));
                d.put("title_translate", r.get("desc_translate"));
                d.put("desc", desc);
                d.put("desc_translate", r.get("desc_translate"));
                d.put("country_id", r.get("country_id"));
                d.put("end_time", r.get("end_time"));
                d.put("service_provider_uid", r.get("service_provider_uid"));
                d.put("pics", pics(r.get("pics")));
                d.put("state", 0);
                d.put("is_have_sev", 0);
                d.put("c_time", now());
                d.put("u_time", now() * 1000); // ProfileBinder formats it as milliseconds
                d = s.store.insert("demands", d);
                d.put("group_id", "demand_" + d.get("id"));
                d.put("im_id", d.get("group_id")); // the demand's group chat, as the app reads it
                return demandView(s, d);
            }
        };
        s.route("/api/demand/demand_create", true, create);
        s.route("/api/demand/demand_update", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> d = ownDemand(s, r);
                if (r.has("desc")) {
                    d.put("desc", r.get("desc"));
                }
                d.put("desc_translate", r.get("desc_translate"));
                if (r.params.containsKey("pics")) {
                    d.put("pics", pics(r.get("pics")));
                }
                if (r.has("end_time")) {
                    d.put("end_time", r.get("end_time"));
                }
                d.put("u_time", now() * 1000);
                return demandView(s, d);
            }
        });
        s.route("/api/demand/demand_verify", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> d = ownDemand(s, r);
                d.put("state", 1);
                d.put("demand_status_id", 2);
                return demandView(s, d);
            }
        });
        s.route("/api/demand/demand_list", true, new Handler() {
            @Override
            public Object handle(Req r) {
                String status = r.has("demand_status_id") ? r.get("demand_status_id") : null;
                String country = r.has("country_id") ? r.get("country_id") : null;
                int type = ((Number) (r.user.get("user_type") instanceof Number ? r.user.get("user_type") : 0)).intValue();
                List<Map<String, Object>> all = type == 100
                        ? s.store.where("demands", "uid", r.uid(), "demand_status_id", status, "country_id", country)
                        : s.store.where("demands", "demand_status_id", status, "country_id", country);
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> d : StubServer.newestFirst(all)) {
                    out.add(demandView(s, d));
                }
                return StubServer.listEnv(r, "demands", StubServer.page(r, out));
            }
        });
        s.route("/api/demand/demand_detail", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                return demandView(s, demandOf(s, r));
            }
        });
        s.route("/api/demand/group_detail", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> d = s.store.first("demands", "group_id", r.get("group_id"));
                if (d == null) {
                    throw new Fail("No such group", "群组不存在");
                }
                return demandView(s, d);
            }
        });
        s.route("/api/demand/Business_demand_list", true, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> sv : StubServer.newestFirst(s.store.all("services"))) {
                    Map<String, Object> d = s.store.first("demands", "id", sv.get("demand_id"));
                    if (d == null || !inArea(r.get("area"), String.valueOf(d.get("country_id")))) {
                        continue;
                    }
                    out.add(Store.rec("id", d.get("id"), "title", d.get("title"), "title_en", d.get("title_en"),
                            // 0 until this provider has made an offer on the service
                            "business_demand_status", s.store.first("bids", "demand_service_id", sv.get("id"),
                                    "service_provider_uid", r.uid()) != null ? 1 : 0, "c_time", sv.get("c_time"),
                            "desc", d.get("desc"), "desc_translate", d.get("desc_translate"),
                            "demand_service_id", sv.get("id"), "country_id", d.get("country_id")));
                }
                return StubServer.page(r, (List) out);
            }
        });

        // ---- services of a demand ----
        s.route("/api/demand/service_create", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> d = ownDemand(s, r);
                Map<String, Object> sv = new LinkedHashMap<String, Object>();
                sv.put("demand_id", d.get("id"));
                sv.put("service_type_id", r.getInt("service_type", 0));
                sv.put("service_status_id", 1);
                sv.put("c_time", now());
                sv.put("u_time", now());
                sv.put("order_id", "");
                sv.put("amount", "");
                sv.put("start_time", r.get("start_time"));
                sv.put("duration", r.get("duration"));
                sv.put("pass", 0);
                sv.put("contract_state", 0);
                s.store.insert("services", sv);
                d.put("is_have_sev", 1);
                Map<String, Object> view = serviceView(s, sv);
                Map<String, Object> data = new LinkedHashMap<String, Object>(view);
                data.put("service", view);
                return data;
            }
        });
        s.route("/api/demand/service_operate", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> sv = s.store.first("services", "id", r.get("service_id"), "demand_id", r.get("demand_id"));
                if (sv == null) {
                    throw noSuch();
                }
                String action = r.get("action");
                int status = ((Number) sv.get("service_status_id")).intValue();
                if ("verify".equals(action)) {
                    // the demand's owner checks a delivered service (4): passed (1) or not (2), it is done (5)
                    ownDemand(s, r);
                    if (status != 4) {
                        throw new Fail("The service has not been delivered", "服务尚未交付");
                    }
                    sv.put("pass", r.getInt("pass", 0));
                    sv.put("service_status_id", 5);
                    // the demand is done (3) when all its services are
                    Map<String, Object> d = demandOf(s, r);
                    if (s.store.where("services", "demand_id", d.get("id")).size()
                            == s.store.where("services", "demand_id", d.get("id"), "service_status_id", 5).size()) {
                        d.put("demand_status_id", 3);
                    }
                } else if ("submit".equals(action)) {
                    // the chosen provider delivers a service being carried out (3): it waits for the check (4)
                    if (status != 3 || !r.uid().equals(String.valueOf(sv.get("service_provider_uid")))) {
                        throw new Fail("This service cannot be delivered", "该服务不能交付");
                    }
                    sv.put("pass", 0);
                    sv.put("service_status_id", 4);
                } else if ("cancel".equals(action)) {
                    sv.put("service_status_id", -1);
                } else if ("finish".equals(action) || "complete".equals(action) || "confirm".equals(action)) {
                    sv.put("service_status_id", 5);
                }
                sv.put("last_action", action);
                sv.put("u_time", now());
                Map<String, Object> view = serviceView(s, sv);
                Map<String, Object> data = new LinkedHashMap<String, Object>(view);
                data.put("service", view);
                return data;
            }
        });

        // ---- bids ----
        s.route("/api/demand/bid_create", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> d = demandOf(s, r);
                Map<String, Object> sv = s.store.first("services", "id", r.get("service_id"), "demand_id", d.get("id"));
                if (sv == null) {
                    throw noSuch();
                }
                if (String.valueOf(d.get("uid")).equals(r.uid())) {
                    throw new Fail("You cannot bid on your own demand", "不能对自己的需求报价");
                }
                if (!r.has("amount")) {
                    throw new Fail("Please enter the amount", "请输入报价金额");
                }
                Map<String, Object> b = s.store.first("bids", "demand_service_id", sv.get("id"), "service_provider_uid", r.uid());
                if (b == null) {
                    b = s.store.insert("bids", Store.rec("demand_service_id", sv.get("id"), "demand_id", d.get("id"),
                            "enterprise_uid", d.get("uid"), "service_provider_uid", r.uid(), "status", 0));
                }
                b.put("amount", r.get("amount"));
                b.put("amount_rmb", r.get("amount"));
                b.put("u_time", now());
                return bidView(s, b);
            }
        });
        s.route("/api/demand/bid_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> b : s.store.where("bids", "demand_service_id", r.get("service_id"))) {
                    out.add(bidView(s, b));
                }
                return StubServer.listEnv(r, "bids", out);
            }
        });
        s.route("/api/demand/bid_selected", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                ownDemand(s, r);
                Map<String, Object> sv = s.store.first("services", "id", r.get("service_id"), "demand_id", r.get("demand_id"));
                Map<String, Object> chosen = s.store.first("bids", "id", r.get("bid_id"), "demand_service_id", r.get("service_id"));
                if (sv == null || chosen == null) {
                    throw noSuch();
                }
                for (Map<String, Object> b : s.store.where("bids", "demand_service_id", sv.get("id"))) {
                    b.put("status", b == chosen ? 1 : 2);
                }
                sv.put("amount", chosen.get("amount"));
                sv.put("bid_id", chosen.get("id"));
                sv.put("service_provider_uid", chosen.get("service_provider_uid"));
                // the contract is to be signed next: the provider writes and submits it, the customer agrees
                sv.put("service_status_id", 6);
                sv.put("contract_state", 0);
                return serviceView(s, sv);
            }
        });

        // ---- contracts ----
        s.route("/api/demand/get_contract", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> c = s.store.first("contracts", "demand_id", r.get("demand_id"),
                        "service_id", r.has("service_id") ? r.get("service_id") : null);
                if (c == null) {
                    Map<String, Object> d = demandOf(s, r);
                    Map<String, Object> bid = s.store.first("bids", "id", r.get("bid_id"));
                    if (bid == null) {
                        bid = s.store.first("bids", "demand_service_id", r.get("service_id"), "status", 1);
                    }
                    long id = s.store.newId();
                    // it runs from today to the demand's end date (else for 30 days), in seconds
                    long start = now();
                    long end = d.get("end_time") != null && String.valueOf(d.get("end_time")).matches("\\d+")
                            ? Long.parseLong(String.valueOf(d.get("end_time"))) : 0;
                    c = s.store.insert("contracts", Store.rec("id", id, "contract_sn", "C" + id,
                            "demand_id", d.get("id"), "bid_id", bid == null ? "" : bid.get("id"),
                            "service_id", bid == null ? "" : bid.get("demand_service_id"),
                            "uid_customer", d.get("uid"), "uid_provider", bid == null ? "" : bid.get("service_provider_uid"),
                            "amount", bid == null ? "" : bid.get("amount"), "start_time", String.valueOf(start),
                            "end_time", String.valueOf(end > start ? end : start + 30L * 24 * 3600),
                            "currency_code", "CNY", "state", 0, "url", s.url() + "contract/" + id));
                }
                return Json.copy(c);
            }
        });
        s.route("/api/demand/edit_contract", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> c = contract(s, r);
                if (((Number) c.get("state")).intValue() == 2) {
                    throw new Fail("The contract is already signed", "合同已签署");
                }
                c.put("amount", r.get("amount"));
                c.put("start_time", r.get("start_time"));
                c.put("end_time", r.get("end_time"));
                c.put("state", 0);
                return Json.copy(c);
            }
        });
        s.route("/api/demand/submit_contract", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> c = contract(s, r);
                if (!r.uid().equals(String.valueOf(c.get("uid_provider")))) {
                    throw new Fail("Only the provider submits the contract", "只有服务方可以提交合同");
                }
                c.put("state", 1);
                c.put("submitted_by", r.uid());
                serviceContractState(s, c, 1);
                return Json.copy(c);
            }
        });
        s.route("/api/demand/agree_contract", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> c = contract(s, r);
                if (!r.uid().equals(String.valueOf(c.get("uid_customer")))) {
                    throw new Fail("Only the customer agrees to the contract", "只有需求方可以确认合同");
                }
                if (((Number) c.get("state")).intValue() != 1) {
                    throw new Fail("The contract has not been submitted", "合同尚未提交");
                }
                if (r.getInt("agree", 0) == 1) {
                    c.put("state", 2);
                    Map<String, Object> d = s.store.first("demands", "id", c.get("demand_id"));
                    Map<String, Object> o = newOrder(s, r, d == null ? "" : String.valueOf(d.get("title")),
                            c.get("demand_id"), "service", c.get("amount"));
                    o.put("uid_customer", c.get("uid_customer"));
                    o.put("uid", c.get("uid_customer"));
                    o.put("uid_provider", c.get("uid_provider"));
                    o.put("contract_url", c.get("url"));
                    o.put("addon", d == null ? null : Json.copy(d));
                    c.put("order_id", o.get("order_id"));
                    Map<String, Object> sv = s.store.first("services", "id", c.get("service_id"));
                    if (sv != null) {
                        sv.put("order_id", o.get("order_id"));
                        sv.put("contract_state", 2);
                        // signed: the service waits for its payment (2)
                        sv.put("service_status_id", 2);
                    }
                } else {
                    c.put("state", 3);
                    serviceContractState(s, c, 3);
                }
                return Json.copy(c);
            }
        });

        // ---- orders ----
        s.route("/api/create_order", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("goods_id")) {
                    throw new Fail("Please choose what to buy", "请选择商品");
                }
                return orderView(s, r, newOrder(s, r, r.get("goods_name"), r.get("goods_id"), r.get("order_type"), r.getInt("price", 0)));
            }
        });
        s.route("/api/apppay", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // the app sends order_id "-1" when it has no order yet
                Map<String, Object> o = r.has("order_id") && !"-1".equals(r.get("order_id")) ? ownOrder(s, r)
                        : newOrder(s, r, r.get("goods_name"), r.get("goods_id"), 2, r.getInt("price", 0));
                // The order string returned below names sign_type RSA2 but holds no sign
                // parameter, unlike an order string made by Alipay's server SDK, which always
                // carries the sign computed over its other fields.
                o.put("pay_type", r.getInt("pay_type", 0));
                // no payment is taken here: the order stays unpaid. data is the signed order string
                // that the app hands to the Alipay SDK from its "app_id" on.
                return "alipay_sdk=alipay-sdk-java&app_id=2021000000000000&biz_content="
                        + enc("{\"out_trade_no\":\"" + o.get("order_id") + "\",\"total_amount\":\""
                        + o.get("price") + "\",\"subject\":\"" + o.get("goods_name") + "\"}")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            }
        });
        s.route("/api/order/pay", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                return orderView(s, r, ownOrder(s, r));
            }
        });
        s.route("/api/order/orderinfo", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                return orderView(s, r, ownOrder(s, r));
            }
        });
        s.route("/api/order/listorder", true, new Handler() {
            @Override
            public Object handle(Req r) {
                int status = r.getInt("status_id", 0);
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> o : StubServer.newestFirst(s.store.all("orders"))) {
                    boolean mine = r.uid().equals(String.valueOf(o.get("uid_customer")))
                            || r.uid().equals(String.valueOf(o.get("uid_provider")));
                    int paid = ((Number) o.get("pay_status")).intValue();
                    int confirmed = o.get("confirm_status") instanceof Number ? ((Number) o.get("confirm_status")).intValue() : 0;
                    // the app's tabs: 1 unpaid, 2 paid, 4 paid and waiting to be received, 3 finished
                    if (mine && (status <= 0 || (status == 1 && paid == 0) || (status == 2 && paid == 1)
                            || (status == 4 && paid == 1 && confirmed == 0) || (status == 3 && paid == 1 && confirmed == 1))) {
                        out.add(o);
                    }
                }
                return StubServer.listEnv(r, "order_list", orderViews(s, r, out));
            }
        });
        s.route("/api/userorder", true, new Handler() {
            @Override
            public Object handle(Req r) {
                return orderViews(s, r, StubServer.newestFirst(s.store.where("orders", "uid_customer", r.uid())));
            }
        });
        s.route("/api/invoicescreate", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> o = ownOrder(s, r);
                if (((Number) o.get("pay_status")).intValue() != 1) {
                    throw new Fail("Only a paid order can be invoiced", "订单未支付，无法开具发票");
                }
                if (!r.has("invoice_title")) {
                    throw new Fail("Please enter the invoice title", "请输入发票抬头");
                }
                Map<String, Object> inv = s.store.first("invoices", "order_id", o.get("order_id"));
                if (inv == null) {
                    inv = s.store.insert("invoices", Store.rec("order_id", o.get("order_id"), "uid", r.uid(), "state", 0));
                }
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!UserApi.COMMON.contains(e.getKey())) {
                        inv.put(e.getKey(), e.getValue());
                    }
                }
                o.put("invoice_status", 1);
                inv.put("invoices_status", r.zh() ? "开票中" : "Invoice requested");
                return Json.copy(inv);
            }
        });
        // the proof of an offline payment: the order waits for the payment to be checked (status 2)
        s.route("/api/invoicesaddcert", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("certpic")) {
                    throw new Fail("Please upload the proof of payment", "请上传付款凭证");
                }
                Map<String, Object> o = ownOrder(s, r);
                o.put("certpic", r.get("certpic"));
                return orderView(s, r, o);
            }
        });

        // ---- VIP countries and products ----
        // VIP countries (one id or a comma list): one unpaid order for the paid ones; their VIPs
        // stay inactive until the order is paid. The free selection (999999) needs no payment.
        s.route("/api/member/buy_vip", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                List<Map<String, Object>> paid = new ArrayList<Map<String, Object>>();
                boolean free = false;
                for (String id : r.get("country_id").split(",")) {
                    id = id.trim();
                    if (id.equals("999999")) {
                        free = true;
                        continue;
                    }
                    Map<String, Object> country = countryName(s, r, id);
                    if (country == null) {
                        throw new Fail("Please choose a country", "请选择国家");
                    }
                    paid.add(country);
                }
                if (free) {
                    Map<String, Object> vip = s.store.first("vips", "uid", r.uid(), "country_id", 999999);
                    if (vip == null) {
                        s.store.insert("vips", Store.rec("uid", r.uid(), "country_id", 999999, "name", r.zh() ? "免费" : "Free",
                                "state", 1, "start_time", now(), "end_time", 0, "order_id", ""));
                    }
                }
                if (paid.isEmpty()) {
                    if (!free) {
                        throw new Fail("Please choose a country", "请选择国家");
                    }
                    return vipProfile(s, r, null);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> price = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get("country_unit_price");
                int unit = ((Number) price.get("normal_price")).intValue();
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (Map<String, Object> c : paid) {
                    names.append(names.length() > 0 ? "," : "").append(c.get("name"));
                    ids.append(ids.length() > 0 ? "," : "").append(c.get("id"));
                }
                Map<String, Object> o = newOrder(s, r, names.toString(), r.get("country_id"), "vip", unit * paid.size());
                // the order's countries as its detail reads them: their ids, comma-separated
                o.put("nation_code_en", ids.toString());
                for (Map<String, Object> c : paid) {
                    Map<String, Object> vip = s.store.first("vips", "uid", r.uid(), "country_id", c.get("id"));
                    if (vip == null) {
                        vip = s.store.insert("vips", Store.rec("uid", r.uid(), "country_id", c.get("id"),
                                "name", c.get("name"), "state", 0, "start_time", 0, "end_time", 0));
                    }
                    if (((Number) vip.get("state")).intValue() != 1) {
                        vip.put("order_id", o.get("order_id"));
                    }
                }
                return vipProfile(s, r, o);
            }
        });
        s.route("/api/product/offline_sub_api", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> p = s.store.first("products", "goods_id", r.get("goods_id"));
                if (p == null) {
                    throw new Fail("No such product", "商品不存在");
                }
                Map<String, Object> o = newOrder(s, r, String.valueOf(p.get("goods_name")), p.get("goods_id"), p.get("goods_type"), p.get("price"));
                s.store.insert("offline_subscriptions", Store.rec("uid", r.uid(), "goods_id", p.get("goods_id"), "order_id", o.get("order_id")));
                return orderView(s, r, o);
            }
        });
        s.route("/api/user/is_campaign", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return Store.rec("is_campaign", 0, "country_id", r.get("country_id"));
            }
        });

        // ---- service providers ----
        Handler providers = new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> u : s.store.where("users", "user_type", 200)) {
                    // "-1" is the app's "all countries"
                    if (r.has("country_id") && !"-1".equals(r.get("country_id"))
                            && !r.get("country_id").equals(String.valueOf(u.get("country_id")))) {
                        continue;
                    }
                    Map<String, Object> v = UserApi.view(u);
                    v.remove("access_token");
                    v.put("service_provider_uid", u.get("uid"));
                    v.put("order_num", s.store.where("orders", "uid_provider", u.get("uid")).size());
                    v.put("tag_list", advTags(s, u));
                    out.add(v);
                }
                return StubServer.listEnv(r, "service_list", StubServer.page(r, out));
            }
        };
        s.route("/api/servicelist/get_service_list", false, providers);
        s.route("/api/servicelist/get_recommend_service_list", false, providers);

        registerAttracts(s);
    }

    /** The contract's state as its service shows it (1 submitted, 3 refused). */
    static void serviceContractState(StubServer s, Map<String, Object> c, int state) {
        Map<String, Object> sv = s.store.first("services", "id", c.get("service_id"));
        if (sv != null) {
            sv.put("contract_state", state);
        }
    }

    static Map<String, Object> contract(StubServer s, Req r) throws Fail {
        Map<String, Object> c = s.store.first("contracts", "id", r.get("id"));
        if (c == null) {
            c = s.store.first("contracts", "demand_id", r.get("id"));
        }
        if (c == null || !(r.uid().equals(String.valueOf(c.get("uid_customer")))
                || r.uid().equals(String.valueOf(c.get("uid_provider"))))) {
            throw new Fail("No such contract", "合同不存在");
        }
        return c;
    }

    /** A published project as the app reads it: its owner's name and contact, collected or not, who joined. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> attractView(StubServer s, Req r, Map<String, Object> a) {
        Map<String, Object> m = (Map<String, Object>) Json.copy(a);
        Map<String, Object> owner = s.store.first("users", "uid", a.get("uid"));
        if (owner != null) {
            m.put("real_name", owner.get("real_name"));
            m.put("mobile", owner.get("mobile"));
            m.put("header_url", owner.get("header_url"));
            m.put("logo_url", owner.get("logo_url"));
            m.put("master_name", owner.get("real_name"));
            m.put("user_type", owner.get("user_type"));
        }
        // the list and the detail show c_time as it comes: a date
        if (a.get("c_time") instanceof Number) {
            m.put("c_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                    new java.util.Date(((Number) a.get("c_time")).longValue() * 1000)));
        }
        m.put("is_collect", r.user != null && s.store.first("collects", "uid", r.uid(), "att_id", a.get("id")) != null ? 1 : 0);
        m.put("other_att_list", joinedUsers(s, a.get("id")));
        m.put("detail_url", s.url() + "att.html?id=" + a.get("id"));
        m.put("shareUrl", s.url() + "att.html?id=" + a.get("id"));
        m.put("group_id", "att_" + a.get("id"));
        // the investment type: its id (new_s_type) and its name in the att_type_config list
        m.put("new_s_type", a.get("new_type"));
        m.put("new_s_type_name", attTypeName(s, r, a.get("new_type")));
        return m;
    }

    static List<Map<String, Object>> joinedUsers(StubServer s, Object attId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> w : s.store.where("wants", "att_id", attId)) {
            Map<String, Object> u = s.store.first("users", "uid", w.get("uid"));
            if (u != null) {
                out.add(Store.rec("id", u.get("uid"), "uid", u.get("uid"), "name", u.get("real_name"),
                        "real_name", u.get("real_name"), "logo_url", u.get("logo_url"), "user_type", u.get("user_type"),
                        "state", u.get("state")));
            }
        }
        return out;
    }

    /** Projects that a user collected or joined, newest first. */
    static List<Map<String, Object>> joined(StubServer s, Req r, String kind, String uid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : StubServer.newestFirst(s.store.where(kind, "uid", uid))) {
            Map<String, Object> a = s.store.first("attracts", "id", c.get("att_id"));
            if (a != null) {
                out.add(attractView(s, r, a));
            }
        }
        return out;
    }

    /** Investment projects that users publish (att_add) and others browse, want, collect and follow. */
    private static void registerAttracts(final StubServer s) {
        s.route("/api/attract/att_add", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("att_name")) {
                    throw new Fail("Please enter the project name", "请输入项目名称");
                }
                Map<String, Object> a = new LinkedHashMap<String, Object>();
                a.put("uid", r.uid());
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!UserApi.COMMON.contains(e.getKey())) {
                        a.put(e.getKey(), e.getValue());
                    }
                }
                a.put("new_type", r.get("inv_type"));
                a.put("att_status", 0);
                a.put("status", 0);
                a.put("views", 0);
                a.put("c_time", now());
                a.put("name", r.user.get("real_name"));
                a.put("logo_url", r.user.get("logo_url"));
                a.put("user_type", r.user.get("user_type"));
                return Json.copy(s.store.insert("attracts", a));
            }
        });
        s.route("/api/business_list_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : StubServer.newestFirst(s.store.where("attracts",
                        "new_type", r.has("new_type") && !"-1".equals(r.get("new_type")) ? r.get("new_type") : null,
                        "country_id", r.has("country_id") && !"-1".equals(r.get("country_id")) ? r.get("country_id") : null,
                        "industry", r.has("industry") && !"-1".equals(r.get("industry")) ? r.get("industry") : null))) {
                    out.add(attractView(s, r, a));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/business_detail_api", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (r.token != null && r.user == null) {
                    // open to all, but a session that has ended must log in again
                    throw new Fail(StubServer.TOKEN_EXPIRED, "Please log in again", "登录已失效，请重新登录");
                }
                Map<String, Object> a = s.store.first("attracts", "id", r.get("id"));
                if (a == null) {
                    // deleted by its owner (att_action 2)
                    throw new Fail(1001, "This project has been removed", "该项目已被删除");
                }
                a.put("views", ((Number) a.get("views")).intValue() + 1);
                return attractView(s, r, a);
            }
        });
        s.route("/api/business_want_api", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> a = s.store.first("attracts", "id", r.get("id"));
                if (a == null) {
                    throw noSuch();
                }
                if (s.store.first("wants", "uid", r.uid(), "att_id", a.get("id")) == null) {
                    s.store.insert("wants", Store.rec("uid", r.uid(), "att_id", a.get("id"), "type", r.get("type"), "c_time", now()));
                }
                return null;
            }
        });
        s.route("/api/business_collect_api", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> a = s.store.first("attracts", "id", r.get("id"));
                if (a == null) {
                    throw noSuch();
                }
                String action = r.get("action");
                boolean remove = "del".equals(action) || "delete".equals(action) || "cancel".equals(action) || "0".equals(action);
                s.store.remove("collects", "uid", r.uid(), "att_id", a.get("id"));
                if (!remove) {
                    s.store.insert("collects", Store.rec("uid", r.uid(), "att_id", a.get("id"), "c_time", now()));
                }
                return Store.rec("is_collect", remove ? 0 : 1);
            }
        });
        // the owner's actions on a published project: 1 finish (status done), 2 delete
        s.route("/api/business/att_action", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> a = s.store.first("attracts", "id", r.get("id"), "uid", r.uid());
                if (a == null) {
                    throw new Fail("This is not your project", "这不是您发布的信息");
                }
                int action = r.getInt("action", 0);
                if (action == 2) {
                    s.store.remove("attracts", "id", a.get("id"));
                    s.store.remove("collects", "att_id", a.get("id"));
                    s.store.remove("wants", "att_id", a.get("id"));
                } else if (action == 1) {
                    a.put("att_status", 1);
                    a.put("state", 1);
                } else {
                    throw new Fail("Unknown action", "未知操作");
                }
                return null;
            }
        });
        s.route("/api/att_list_new", true, new Handler() {
            @Override
            public Object handle(Req r) {
                return StubServer.page(r, joined(s, r, "collects", r.uid()));
            }
        });
        // the users who joined a project
        s.route("/api/business/att_other_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return StubServer.page(r, joinedUsers(s, r.get("id")));
            }
        });
        // "My published info": issue (mine), join (joined), collect (collected)
        s.route("/api/center_business_list_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                String type = r.get("type", "issue");
                if ("join".equals(type)) {
                    return StubServer.page(r, joined(s, r, "wants", uid));
                }
                if ("collect".equals(type)) {
                    return StubServer.page(r, joined(s, r, "collects", uid));
                }
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : StubServer.newestFirst(s.store.where("attracts", "uid", uid))) {
                    out.add(attractView(s, r, a));
                }
                return StubServer.page(r, out);
            }
        });
        // a user's published projects of one type
        s.route("/api/user/look_att", false, new Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : StubServer.newestFirst(s.store.where("attracts", "uid", uid,
                        "type", r.has("type") ? r.get("type") : null))) {
                    out.add(attractView(s, r, a));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/index/fourinv_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // the four-invest guides: articles by invest type (4 is all), country (999999, the
                // free countries, is no country filter) and topic
                String type = r.has("inv_type") && !"4".equals(r.get("inv_type")) ? r.get("inv_type") : null;
                String country = r.has("country_id") && !"999999".equals(r.get("country_id")) ? r.get("country_id") : null;
                return StubServer.page(r, ContentApi.articles(s, r, "inv_type", type, "country_id", country,
                        "topic_id", r.has("sort") ? r.get("sort") : null));
            }
        });
    }
}
