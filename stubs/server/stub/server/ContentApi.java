// Stands in for the app's API server (test code only): the global config and the other config
// lists (cities, nations, topics, tags), the version check, the home feeds, news and knowledge,
// subscriptions and news feedback, search, banners, products, and the directories of members,
// providers, governments and parks.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Env;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;
import stub.server.StubServer.Raw;

/**
 * Answers the content half of the stub server's API from two sources: the fixed `seed` maps
 * (configs, topics, pages) and the mutable `store` tables (articles, users, attracts,
 * subscriptions, feedback, search history). Most handlers also rewrite rows for the request's
 * language through `r.zh()`. Every member is static, and `register` wires all routes onto a
 * `StubServer` once.
 */
final class ContentApi {

    /**
     * Not instantiated; `register` and the static helpers are the only way in.
     */
    private ContentApi() {
    }

    /** A seed entry answered as {"code":1000,"timestamp":..,"data":{...}} (the loaders read data.cn / data.en). */
    private static Handler seedConfig(final StubServer s, final String key) {
        // The envelope is built by hand so that `timestamp` sits beside `data` instead of inside
        // it. A seed value that is not a map still goes out as `data`, with a null timestamp.
        return new Handler() {
            @Override
            public Object handle(Req r) {
                Object cfg = s.seed.get(key);
                Env env = new Env();
                env.put("code", StubServer.OK);
                env.put("msg", StubServer.okMsg(r));
                env.put("timestamp", cfg instanceof Map ? ((Map<?, ?>) cfg).get("timestamp") : null);
                env.put("data", Json.copy(cfg));
                return env;
            }
        };
    }

    /** Makes a relative page address absolute on this server. */
    static String abs(StubServer s, Object url) {
        String u = url == null ? "" : String.valueOf(url);
        // Only a leading "/" triggers the rewrite, and the slash is dropped because `s.url()` is
        // joined straight to names elsewhere (as in "files/splash_en_1.png"). So "/news/3.html"
        // becomes `s.url()` + "news/3.html", a value without the leading slash is returned as it
        // stands, and null becomes "".
        return u.startsWith("/") ? s.url() + u.substring(1) : u;
    }

    /**
     * Shapes one stored article for the request's language and for the several screens that read
     * it, working on the `Json.copy` result rather than on the stored row.
     */
    static Map<String, Object> article(StubServer s, Req r, Map<String, Object> a) {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) Json.copy(a);
        if (!r.zh() && m.get("title_en") != null) {
            m.put("title", m.get("title_en"));
        }
        // `source_url` is set after this line, so it receives the already absolute `url`; swapping
        // the two would hand the service window a relative address.
        m.put("url", abs(s, m.get("url")));
        // the service window opens a row's page by source_url
        m.put("source_url", m.get("url"));
        m.put("fullurl", abs(s, m.get("fullurl")));
        m.put("shop_type", "article");
        // the guide lists (four-invest, trade) read an article as theme, content and c_time
        if (!m.containsKey("content")) {
            m.put("content", a.get("description"));
            m.put("content_en", a.get("description"));
            m.put("digest", a.get("description"));
        }
        if (!m.containsKey("theme")) {
            // The theme is the name of the article's knowledge channel, looked up by `channel_id`;
            // an article whose channel is not stored gets "" in both languages.
            Map<String, Object> channel = s.store.first("knowledge_channels", "channel_id", a.get("channel_id"));
            m.put("theme", channel == null ? "" : channel.get("channel_name"));
            m.put("theme_en", channel == null ? "" : channel.get("channel_name_en"));
        }
        if (!m.containsKey("c_time")) {
            m.put("c_time", a.get("create_date"));
        }
        return m;
    }

    /**
     * `where` is passed to `store.where` as key, value pairs and the matches are sorted newest
     * first. Each match is then run through `article`, so every list built from this shares the
     * same view.
     */
    static List<Map<String, Object>> articles(StubServer s, Req r, Object... where) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : StubServer.newestFirst(s.store.where("articles", where))) {
            out.add(article(s, r, a));
        }
        return out;
    }

    private static Handler articleList(final StubServer s, final String... filterKeys) {
        return new Handler() {
            @Override
            public Object handle(Req r) {
                // Builds key, value pairs from the request. A parameter the request lacks puts
                // null against its key, which is the same value `ck_list` passes when it drops a
                // filter. With no keys (as for `risk_list`) the array is empty and every article
                // is listed.
                Object[] where = new Object[filterKeys.length * 2];
                for (int k = 0; k < filterKeys.length; k++) {
                    where[2 * k] = filterKeys[k];
                    where[2 * k + 1] = r.has(filterKeys[k]) ? r.get(filterKeys[k]) : null;
                }
                return StubServer.page(r, articles(s, r, where));
            }
        };
    }

    /** Users of some types, as the directories list them (filtered by country_id when given). */
    private static Handler users(final StubServer s, final int... types) {
        return new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                // A user passes when its `user_type` equals any of the given types, compared as
                // strings so 200 and "200" match. An empty `country_id` or `industry`, or "-1",
                // does not filter; otherwise the value must equal the user's `country_id` or
                // `company_under` exactly.
                for (Map<String, Object> u : s.store.all("users")) {
                    boolean typeOk = false;
                    for (int t : types) {
                        typeOk |= String.valueOf(t).equals(String.valueOf(u.get("user_type")));
                    }
                    String country = r.get("country_id");
                    String industry = r.get("industry");
                    boolean countryOk = country.isEmpty() || "-1".equals(country) || country.equals(String.valueOf(u.get("country_id")));
                    boolean industryOk = industry.isEmpty() || "-1".equals(industry) || industry.equals(String.valueOf(u.get("company_under")));
                    if (typeOk && countryOk && industryOk) {
                        Map<String, Object> v = UserApi.view(u);
                        // The token is taken off the view before listing, so a directory never
                        // returns another user's `access_token`.
                        v.remove("access_token");
                        out.add(v);
                    }
                }
                return StubServer.page(r, out);
            }
        };
    }

    /**
     * Called once to add every route in this class. The handlers read `seed` and `store` at
     * request time, so later store changes show in answers. Routes registered with true are the
     * ones whose handlers read the caller through `r.uid()` or `r.user`.
     */
    static void register(final StubServer s) {
        // ---- configs ----
        s.route("/api/config/init", false, seedConfig(s, "config"));
        s.route("/api/config/get_cities", false, seedConfig(s, "cities"));
        s.route("/api/config/get_cities_foreign", false, seedConfig(s, "cities_foreign"));
        s.route("/api/config/getnation", false, seedConfig(s, "nation_tags"));
        s.route("/api/config/att_type_config", false, seedConfig(s, "att_type_config"));
        s.route("/api/enterprise_get_tags", false, seedConfig(s, "subscribe_tags"));
        s.route("/api/get_tags", false, seedConfig(s, "subscribe_tags"));
        s.route("/api/index/story_config", false, new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                // `column_id` defaults to "4". An unknown column answers empty `cn` and `en` lists
                // instead of null, so the reader always finds both keys.
                Map<String, Object> topics = (Map<String, Object>) s.seed.get("topics");
                Object cfg = topics.get(r.get("column_id", "4"));
                Env env = new Env();
                // This envelope carries only a fixed timestamp and the data, with no `code` or
                // `msg`, unlike `seedConfig`.
                env.put("timestamp", "1700000000");
                env.put("data", cfg == null ? Store.rec("cn", new ArrayList<Object>(), "en", new ArrayList<Object>()) : Json.copy(cfg));
                return env;
            }
        });
        s.route("/api/config/get_version", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return Json.copy(s.seed.get("version"));
            }
        });
        s.route("/api/config/company_bank_account", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return Json.copy(s.seed.get("company_bank_account"));
            }
        });
        s.route("/api/state/jpush_feedback", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // Stores the push feedback row and answers with no data.
                s.store.insert("push_feedback", Store.rec("uid", r.get("uid"), "addition", r.get("addition")));
                return null;
            }
        });

        // ---- banners and home ----
        Handler banners = new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                // Each banner's `url` is made absolute on the `Json.copy` result; the `banners(s)`
                // helper below does the same for the home feeds.
                for (Map<String, Object> b : s.store.all("banners")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) Json.copy(b);
                    m.put("url", abs(s, m.get("url")));
                    out.add(m);
                }
                return out;
            }
        };
        s.route("/api/channel_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> c : s.store.all("service_channels")) {
                    // Title and description come from the language-specific columns, so an English
                    // request reads `title_en` and `desc_en`.
                    out.add(Store.rec("id", c.get("id"), "isOnLine", c.get("isOnLine"), "image", c.get("image"),
                            "title", r.zh() ? c.get("title") : c.get("title_en"),
                            "desc", r.zh() ? c.get("desc") : c.get("desc_en"), "url", abs(s, c.get("url"))));
                }
                return out;
            }
        });
        s.route("/api/index/banner", false, banners);
        s.route("/api/index/risk_banner", false, banners);
        s.route("/a/AN103", false, banners);
        // the splash pictures: data {en:[urls], cn:[urls]}, pictures that this server serves
        for (String lang : new String[] {"en", "cn"}) {
            for (int k = 1; k <= 2; k++) {
                // The pictures are generated and stored in `uploads` when routes are registered,
                // so they exist before the first `flash` request names them. The names built here
                // must match the ones `flash` builds below.
                s.uploads.put("splash_" + lang + "_" + k + ".png", splashPng(lang, k));
            }
        }
        s.route("/api/index/flash", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (String lang : new String[] {"en", "cn"}) {
                    List<Object> urls = new ArrayList<Object>();
                    for (int k = 1; k <= 2; k++) {
                        // Two addresses per language, in the order en then cn, each pointing at a
                        // picture stored above under "files/".
                        urls.add(s.url() + "files/splash_" + lang + "_" + k + ".png");
                    }
                    m.put(lang, urls);
                }
                return m;
            }
        });
        s.route("/api/index/index", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("banner", banners(s));
                // News and demands are paged by the request, while the banner list is sent whole.
                m.put("news", StubServer.page(r, articles(s, r)));
                m.put("demands", StubServer.page(r, StubServer.newestFirst(s.store.all("attracts"))));
                return m;
            }
        });
        s.route("/api/app_index_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("banner", banners(s));
                Map<String, Object> biz = new LinkedHashMap<String, Object>();
                String[] types = {"att", "sev", "ind"};
                // The three attract types att, sev and ind become type1, type2 and type3, each
                // holding the four newest of that type.
                for (int k = 0; k < types.length; k++) {
                    List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> a : StubServer.newestFirst(s.store.where("attracts", "type", types[k]))) {
                        l.add(TradeApi.attractView(s, r, a));
                    }
                    biz.put("type" + (k + 1), lastOf(l, 4));
                }
                m.put("business_list", biz);
                // The six newest articles, taken with `lastOf` like the business lists.
                m.put("newslist", lastOf(articles(s, r), 6));
                List<Object> products = new ArrayList<Object>();
                for (Map<String, Object> p : s.store.all("products")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> pm = (Map<String, Object>) Json.copy(p);
                    pm.put("product_detail_url", abs(s, pm.get("product_detail_url")));
                    products.add(pm);
                }
                m.put("productService", products);
                return m;
            }
        });

        // the popular-topics feed: articles, opportunities (published projects) and providers
        s.route("/api/recommend_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // The three lists are built first and then merged, taking one article, one
                // opportunity and one provider (`user_type` 200) per round.
                List<Map<String, Object>> arts = articles(s, r);
                List<Map<String, Object>> opps = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : StubServer.newestFirst(s.store.all("attracts"))) {
                    Map<String, Object> m = TradeApi.attractView(s, r, a);
                    m.put("shop_type", "opportunity");
                    m.put("title", a.get("att_name"));
                    opps.add(m);
                }
                List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> u : s.store.where("users", "user_type", 200)) {
                    Map<String, Object> m = userCard(s, r, u);
                    m.put("shop_type", "user");
                    m.put("title", u.get("real_name"));
                    people.add(m);
                }
                List<Map<String, Object>> feed = new ArrayList<Map<String, Object>>();
                // The rounds run to the longest list's length, and a list that runs out is
                // skipped. For example, 3 articles, 1 opportunity and 2 providers give a0, o0, p0,
                // a1, p1, a2.
                int n = Math.max(arts.size(), Math.max(opps.size(), people.size()));
                for (int k = 0; k < n; k++) {
                    if (k < arts.size()) {
                        feed.add(arts.get(k));
                    }
                    if (k < opps.size()) {
                        feed.add(opps.get(k));
                    }
                    if (k < people.size()) {
                        feed.add(people.get(k));
                    }
                }
                return StubServer.page(r, feed);
            }
        });
        // recommended partners: parks and providers
        s.route("/api/ps_recommend_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // Parks are users of type 600 and providers of type 200, each shown as a
                // `userCard`.
                return Store.rec("park", directory(s, r, 600), "provider", directory(s, r, 200));
            }
        });
        // popular business by type: att, sev, inv
        s.route("/api/business_recommend_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("att", new ArrayList<Object>());
                m.put("sev", new ArrayList<Object>());
                m.put("inv", new ArrayList<Object>());
                for (Map<String, Object> a : StubServer.newestFirst(s.store.all("attracts"))) {
                    String t = String.valueOf(a.get("type"));
                    // "sev" goes to `sev`, "ind" or "inv" goes to `inv`, and every other type, a
                    // missing one included, goes to `att`.
                    String key = "sev".equals(t) ? "sev" : ("ind".equals(t) || "inv".equals(t)) ? "inv" : "att";
                    @SuppressWarnings("unchecked")
                    List<Object> l = (List<Object>) m.get(key);
                    // The rows arrive newest first, so the cap keeps the five newest of each group
                    // and drops the rest.
                    if (l.size() < 5) {
                        l.add(TradeApi.attractView(s, r, a));
                    }
                }
                return m;
            }
        });
        s.route("/api/hot_countries", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return hotCountries(s, r);
            }
        });
        s.route("/api/article_list", false, articleList(s, "uid", "news"));
        // the 365 and 3650 sections: articles by channel
        s.route("/api/level1_article", false, sections(s, "golbal_dynamic", 1, "expert_speech", 2, "park_video", 3, "abroad_park", 4));
        // Each name is paired with a channel id, and each section holds the four newest articles
        // of its channel.
        s.route("/api/level2_article", false, sections(s, "inspect_report", 1, "industry_report", 2, "case", 4));
        // Filters by `column_id` when the request has it, else lists every article.
        s.route("/api/index/story_list", false, articleList(s, "column_id"));
        // the four-invest pages: column_id is the invest type (4 is all), country_id a country
        // (999999, the free countries, is no country filter); 5 is the park service window
        s.route("/api/index/ck_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // A `column_id` of "4" means every invest type, so it becomes null and stops
                // filtering; the same holds for a `country_id` of "999999".
                String type = r.has("column_id") && !"4".equals(r.get("column_id")) ? r.get("column_id") : null;
                String country = r.has("country_id") && !"999999".equals(r.get("country_id")) ? r.get("country_id") : null;
                // Type 5 does not filter by invest type. It lists channel 4 instead and still
                // respects the country filter.
                if ("5".equals(type)) {
                    // the park service window: the overseas-park channel
                    return StubServer.page(r, articles(s, r, "channel_id", 4, "country_id", country));
                }
                return StubServer.page(r, articles(s, r, "inv_type", type, "country_id", country));
            }
        });
        // the trade guides: sort is the guide's section (rule, example, model: 0, 1, 2)
        s.route("/api/index/jy_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // The guide section in `sort` is matched against the article's `inv_type`; without
                // `sort` all articles are listed.
                return StubServer.page(r, articles(s, r, "inv_type", r.has("sort") ? r.get("sort") : null));
            }
        });
        // No filter keys, so every article is listed, newest first and paged.
        s.route("/api/index/risk_list", false, articleList(s));
        s.route("/api/index/quick_service_list", false, articleList(s, "column_id"));
        s.route("/api/service_sector_api", false, new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                // Reads the `service` list from the config of the request's language, "cn" for
                // Chinese and "en" otherwise.
                Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(r.zh() ? "cn" : "en");
                return Json.copy(cfg.get("service"));
            }
        });
        // special services: offline products ("make") and service products ("project")
        s.route("/api/offline_list_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                List<Object> make = new ArrayList<Object>();
                List<Object> project = new ArrayList<Object>();
                for (Map<String, Object> p : s.store.all("products")) {
                    // Products with `goods_type` "3" go to `make` and all others to `project`.
                    // `is_hot` is 0 only when `is_hot_text` is the empty string; any other value,
                    // null included, gives 1.
                    Map<String, Object> item = Store.rec("id", p.get("goods_id"), "name", r.zh() ? p.get("goods_name") : p.get("goods_name_en"),
                            "intro", p.get("introduction"), "pic", p.get("picture"), "url", abs(s, p.get("product_detail_url")),
                            "is_hot", "".equals(p.get("is_hot_text")) ? 0 : 1);
                    (String.valueOf(p.get("goods_type")).equals("3") ? make : project).add(item);
                }
                m.put("make", make);
                m.put("project", project);
                return m;
            }
        });
        // pages the app opens in its web view
        s.prefixRoute("/news", new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // The id is the last path segment without ".html", so "/news/12.html" looks up
                // article "12".
                String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
                Map<String, Object> a = s.store.first("articles", "id", id);
                if (a == null) {
                    throw new Fail(404, "No such article", "文章不存在");
                }
                String title = String.valueOf(r.zh() ? a.get("title") : a.get("title_en"));
                // The title follows the request's language, and the body is always the article's
                // `description`.
                return new Raw("text/html; charset=utf-8", ("<html><head><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + a.get("description")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        });

        s.route("/shop.html", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // The member page is found by the `uid` query parameter; an unknown uid answers
                // 404.
                Map<String, Object> u = s.store.first("users", "uid", r.get("uid"));
                if (u == null) {
                    throw new Fail(404, "No such user", "用户不存在");
                }
                return page(String.valueOf(u.get("real_name")), String.valueOf(u.get("user_profile")));
            }
        });
        // pages with nothing behind them but their text (seed "pages")
        @SuppressWarnings("unchecked")
        final Map<String, Object> pages = (Map<String, Object>) s.seed.get("pages");
        // One route is added per key of the seed `pages` map, at registration; a path added to the
        // map later gets no route.
        for (final String path : pages.keySet()) {
            s.route(path, false, new Handler() {
                @Override
                @SuppressWarnings("unchecked")
                public Object handle(Req r) {
                    // The page entry is read again on each request, by the path captured for this
                    // route.
                    Map<String, Object> pg = (Map<String, Object>) pages.get(path);
                    return page(String.valueOf(pg.get("title")), String.valueOf(pg.get("text")));
                }
            });
        }
        s.route("/push_list.html", false, new Handler() {
            @Override
            public Object handle(Req r) {
                StringBuilder b = new StringBuilder();
                // Lists every daily push, newest first, as a link showing its send date and title.
                for (Map<String, Object> d : StubServer.newestFirst(s.store.all("daily_push"))) {
                    b.append("<a href=\"").append(abs(s, d.get("url"))).append("\">").append(d.get("send_date"))
                            .append(" ").append(d.get("title")).append("</a><br>");
                }
                return page(r.zh() ? "每日推送" : "Daily push", b.toString());
            }
        });
        s.prefixRoute("/daily", new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // Same id rule as the news pages: "/daily/5.html" looks up push "5".
                String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
                Map<String, Object> d = s.store.first("daily_push", "id", id);
                if (d == null) {
                    throw new Fail(404, "No such page", "页面不存在");
                }
                StringBuilder b = new StringBuilder(String.valueOf(d.get("body"))).append("<br>");
                // Every push row is read as having a `news_arr` list; each entry adds one link
                // under the body.
                for (Object o : (List<?>) d.get("news_arr")) {
                    Map<?, ?> n = (Map<?, ?>) o;
                    b.append("<a href=\"").append(abs(s, n.get("url"))).append("\">").append(n.get("title")).append("</a><br>");
                }
                return page(String.valueOf(d.get("title")), b.toString());
            }
        });
        s.prefixRoute("/product", new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // Products are keyed by `goods_id`, not by `id` like the other pages.
                String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
                Map<String, Object> p = s.store.first("products", "goods_id", id);
                if (p == null) {
                    throw new Fail(404, "No such product", "产品不存在");
                }
                return page(String.valueOf(r.zh() ? p.get("goods_name") : p.get("goods_name_en")), String.valueOf(p.get("introduction")));
            }
        });
        s.route("/att.html", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // The project is found by the `id` query parameter and shown by its name and
                // content.
                Map<String, Object> a = s.store.first("attracts", "id", r.get("id"));
                if (a == null) {
                    throw new Fail(404, "No such project", "项目不存在");
                }
                return page(String.valueOf(a.get("att_name")), String.valueOf(a.get("att_content")));
            }
        });
        s.route("/expert.html", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // Name and introduction both follow the request's language.
                Map<String, Object> e = s.store.first("experts", "id", r.get("id"));
                if (e == null) {
                    throw new Fail(404, "No such expert", "专家不存在");
                }
                return page(String.valueOf(r.zh() ? e.get("name") : e.get("name_en")),
                        String.valueOf(r.zh() ? e.get("intro") : e.get("intro_en")));
            }
        });

        // ---- daily push, subscriptions, news feedback ----
        s.route("/api/app_push_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> d : StubServer.newestFirst(s.store.all("daily_push"))) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) Json.copy(d);
                    // The push's own `url` and the `url` of every `news_arr` entry are made
                    // absolute on the `Json.copy` result.
                    m.put("url", abs(s, m.get("url")));
                    for (Object o : (List<?>) m.get("news_arr")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> n = (Map<String, Object>) o;
                        n.put("url", abs(s, n.get("url")));
                    }
                    out.add(m);
                }
                return StubServer.page(r, out);
            }
        });
        Handler ownSubscription = new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> out = new ArrayList<Object>();
                // Answers a list of zero or one: the caller's enterprise subscription, if one
                // exists.
                Map<String, Object> sub = s.store.first("subscriptions", "uid", r.uid());
                if (sub != null) {
                    out.add(Json.copy(sub));
                }
                return out;
            }
        };
        s.route("/api/get_sub_api", true, ownSubscription);
        s.route("/api/enterprise_journal_list", true, ownSubscription);
        s.route("/api/enterprise_set_journal", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // Both industries and countries must be sent; otherwise the handler fails with an
                // English and a Chinese message and nothing is saved.
                if (!r.has("industry_ids")) {
                    throw new Fail("Please choose the industries you follow", "请选择关注的行业");
                }
                if (!r.has("country_ids")) {
                    throw new Fail("Please choose the regions you invest in", "请选择投资区域");
                }
                Map<String, Object> sub = s.store.first("subscriptions", "uid", r.uid());
                if (sub == null) {
                    // The first save creates the caller's row, and later saves update that same
                    // row, so each user keeps one subscription.
                    sub = s.store.insert("subscriptions", Store.rec("uid", r.uid()));
                }
                // All five fields are overwritten from the request each time, so a field the
                // request leaves out is replaced by whatever `r.get` gives for an absent key.
                for (String k : new String[] {"industry_ids", "country_ids", "tags", "custom_tags", "news_id"}) {
                    sub.put(k, r.get(k));
                }
                // Marks the caller as configured on the user record the request carries, beside
                // the stored subscription.
                r.user.put("is_config", 1);
                return Json.copy(sub);
            }
        });
        s.route("/api/repository_sub_api", true, new Handler() {
            @Override
            public Object handle(Req r) {
                // Creates the knowledge subscription on first use and overwrites its three fields
                // on every call, without checking them.
                Map<String, Object> sub = s.store.first("knowledge_subscriptions", "uid", r.uid());
                if (sub == null) {
                    sub = s.store.insert("knowledge_subscriptions", Store.rec("uid", r.uid()));
                }
                sub.put("country_id", r.get("country_id"));
                sub.put("industry_id", r.get("industry_id"));
                sub.put("keyword_ids", r.get("keyword_ids"));
                return Json.copy(sub);
            }
        });
        s.route("/api/app_sub_list", true, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> sub = s.store.first("knowledge_subscriptions", "uid", r.uid());
                // With no knowledge subscription the answer is a plain empty list, not a paged
                // result.
                if (sub == null) {
                    return new ArrayList<Object>();
                }
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : articles(s, r)) {
                    String c = String.valueOf(sub.get("country_id"));
                    // Commas are put around both sides so only whole ids match. For a `country_id`
                    // of "3,15", an article of country 15 matches ",15," but one of country 1 does
                    // not. An empty list matches every article.
                    if (c.isEmpty() || ("," + c + ",").contains("," + a.get("country_id") + ",")) {
                        out.add(a);
                    }
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/feedback_get", true, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> f = s.store.first("news_feedback", "uid", r.uid(), "news_id", r.get("news_id"));
                // With no stored feedback the answer is a blank record: type 0 and empty content
                // for the asked `news_id`.
                return f == null ? Store.rec("news_id", r.get("news_id"), "type", 0, "content", "") : Json.copy(f);
            }
        });
        s.route("/api/feedback_set", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // A missing `type` reads as 0 and so fails. Types 1 to 5 are accepted, and only
                // type 5 also needs text in `content`.
                int type = r.getInt("type", 0);
                if (type < 1 || type > 5) {
                    throw new Fail("Please choose a feedback", "请选择反馈类型");
                }
                if (type == 5 && !r.has("content")) {
                    throw new Fail("Please enter your feedback", "请输入反馈内容");
                }
                // Any earlier feedback by this user on this news item is removed before the
                // insert, so each pair keeps only its latest answer.
                s.store.remove("news_feedback", "uid", r.uid(), "news_id", r.get("news_id"));
                return Json.copy(s.store.insert("news_feedback", Store.rec("uid", r.uid(), "news_id",
                        r.get("news_id"), "type", type, "content", r.get("content"))));
            }
        });

        // ---- knowledge ----
        Handler channelsByPeriod = new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, List<Object>> byPeriod = new LinkedHashMap<String, List<Object>>();
                // The three period lists are created up front, so every channel's `period` must be
                // one of these three; no list exists for any other.
                for (String p : new String[] {"365", "3650", "3650_2"}) {
                    byPeriod.put(p, new ArrayList<Object>());
                }
                for (Map<String, Object> c : s.store.all("knowledge_channels")) {
                    Map<String, Object> m = Store.rec("channel_id", c.get("channel_id"), "channel_name",
                            r.zh() ? c.get("channel_name") : c.get("channel_name_en"), "views", c.get("views"));
                    // Each channel is reduced to id, language-specific name and view count, and
                    // appended to its period's list.
                    byPeriod.get(String.valueOf(c.get("period"))).add(m);
                }
                Map<String, Object> app = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, List<Object>> e : byPeriod.entrySet()) {
                    app.put(e.getKey(), e.getValue());
                    // Every period list appears twice, under its name and under the same name with
                    // a leading "_", and both keys hold the same list.
                    app.put("_" + e.getKey(), e.getValue());
                }
                return Store.rec("app_data", app);
            }
        };
        s.route("/api/Knowledge/knowchannel", false, channelsByPeriod);
        Handler knowList = new Handler() {
            @Override
            public Object handle(Req r) {
                // `channel_id` and `country_id` filter only when the request sends them; otherwise
                // null is passed against the key.
                Object[] where = {"channel_id", r.has("channel_id") ? r.get("channel_id") : null,
                        "country_id", r.has("country_id") ? r.get("country_id") : null};
                // The paged articles are wrapped under `archivesList`, where the knowledge screens
                // read them.
                return Store.rec("archivesList", StubServer.page(r, articles(s, r, where)));
            }
        };
        s.route("/api/Knowledge/knowlist", false, knowList);
        s.route("/api/Knowledge/Recommended_topics", false, knowList);
        s.route("/api/repository_list_api", false, knowList);
        // The knowledge store's home: its channels grouped by period under app_data.
        s.route("/api/repository_home_api", false, channelsByPeriod);

        // ---- search ----
        s.route("/api/hot_keyword_api", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return StubServer.page(r, s.store.all("hot_keywords"));
            }
        });
        Handler search = new Handler() {
            @Override
            public Object handle(Req r) {
                // `keyword` wins over `w`. When neither is sent, the word is whatever `r.get`
                // gives for an absent key, and the empty word matches everything.
                String word = r.has("keyword") ? r.get("keyword") : r.get("w");
                if (r.user != null && !word.isEmpty()) {
                    // The same word is removed before it is inserted, so a repeated search keeps
                    // one history row and moves it to the newest `c_time`, which is in seconds.
                    s.store.remove("search_history", "uid", r.uid(), "keyword", word);
                    s.store.insert("search_history", Store.rec("uid", r.uid(), "keyword", word,
                            "c_time", System.currentTimeMillis() / 1000));
                }
                // History keeps the word as typed, but matching uses the lowercased word against
                // lowercased text, so the search ignores case.
                return StubServer.page(r, search(s, r, word.toLowerCase()));
            }
        };
        s.route("/api/search/index", false, search);
        s.route("/api/app_search/index", false, search);
        s.route("/api/article/know_search", false, search);
        s.route("/api/search/search_history", true, new Handler() {
            @Override
            public Object handle(Req r) {
                return StubServer.page(r, StubServer.newestFirst(s.store.where("search_history", "uid", r.uid())));
            }
        });
        s.route("/api/search/search_history_del", true, new Handler() {
            @Override
            public Object handle(Req r) {
                // Deletes every history row of the caller and answers with no data.
                s.store.remove("search_history", "uid", r.uid());
                return null;
            }
        });

        // ---- products ----
        s.route("/api/Goods/product_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> p : s.store.all("products")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) Json.copy(p);
                    m.put("product_detail_url", abs(s, m.get("product_detail_url")));
                    // For English requests the name column is replaced by `goods_name_en`, while
                    // other fields stay as stored.
                    if (!r.zh()) {
                        m.put("goods_name", p.get("goods_name_en"));
                    }
                    out.add(m);
                }
                return out;
            }
        });

        // ---- directories ----
        s.route("/api/member_list_api", false, users(s, 100));
        // User types by directory: 100 members, 200 providers, 500 governments, 600 parks and 400
        // embassies.
        s.route("/api/provider_list_api", false, users(s, 200));
        s.route("/api/government_list_api", false, users(s, 500));
        s.route("/api/park_list_api", false, users(s, 600));
        s.route("/api/embassy_list_api", false, users(s, 400));
        // The contact list mixes members, providers, governments and parks, in store order.
        s.route("/api/index/contact_list", false, users(s, 100, 200, 500, 600));
        s.route("/api/index/ds_list", false, users(s, 400));
        s.route("/api/vip/authlist", false, new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                // Answers the `continent` list of the config for the request's language.
                Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(r.zh() ? "cn" : "en");
                return Json.copy(cfg.get("continent"));
            }
        });
    }

    /** The first n of a list (already newest first), copied. */
    static List<Object> lastOf(List<Map<String, Object>> l, int n) {
        // Takes the first n entries, not the last ones: with lists already sorted newest first,
        // these are the newest. For example, n = 4 on ten rows gives entries 0 to 3, and on two
        // rows gives both. Each entry is passed through `Json.copy`.
        List<Object> out = new ArrayList<Object>();
        for (int k = 0; k < l.size() && k < n; k++) {
            out.add(Json.copy(l.get(k)));
        }
        return out;
    }

    /** A small splash picture (portrait), one colour per language, with its number on it. */
    static byte[] splashPng(String lang, int k) {
        // 180 by 320 pixels, blue for "en" and red for any other language, with text such as "EN
        // 1" drawn in white.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(180, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor("en".equals(lang) ? new java.awt.Color(30, 90, 160) : new java.awt.Color(180, 40, 40));
        g.fillRect(0, 0, 180, 320);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
        g.drawString(lang.toUpperCase() + " " + k, 50, 170);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            // A write error to the in-memory stream is rethrown unchecked, so registration stops
            // rather than storing an empty picture.
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Title and body are put into the HTML as given, and the result is encoded as UTF-8.
     */
    static Raw page(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every user of one type as a `userCard`, in store order, without paging.
     */
    static List<Object> directory(StubServer s, Req r, int userType) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> u : s.store.where("users", "user_type", userType)) {
            out.add(userCard(s, r, u));
        }
        return out;
    }

    /** An entry of a config list of the request's language (park_type, invest, ...) by id, else null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> configItem(StubServer s, Req r, String list, Object id) {
        // Ids are compared as strings, so 3 and "3" match. The first match is returned as it is in
        // the seed, and null if none matches.
        Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(r.zh() ? "cn" : "en");
        for (Object o : (List<Object>) cfg.get(list)) {
            if (String.valueOf(((Map<String, Object>) o).get("id")).equals(String.valueOf(id))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /** The names of comma-separated country ids in the request's language, joined by ",". */
    static String countryNames(StubServer s, Req r, Object ids) {
        StringBuilder b = new StringBuilder();
        if (ids != null) {
            // Each comma-separated id is trimmed and looked up, and ids with no country are
            // skipped. For example, "1, 7" gives the names of 1 and 7 joined by ","; null gives
            // "".
            for (String id : String.valueOf(ids).split(",")) {
                Map<String, Object> c = TradeApi.countryName(s, r, id.trim());
                if (c != null) {
                    b.append(b.length() > 0 ? "," : "").append(c.get("name"));
                }
            }
        }
        return b.toString();
    }

    /**
     * A member as the directory lists read one (UTouUser, IndexNewsModel): names, logo, page,
     * type (a park's park type, else the industry), address, countries and whether the token's
     * owner follows them.
     */
    static Map<String, Object> userCard(StubServer s, Req r, Map<String, Object> u) {
        String uid = String.valueOf(u.get("uid"));
        Object userType = u.get("user_type");
        // The park type id is read from `park_detail.type` when `park_detail` is a map, else from
        // the user's `park_type`, and it is then named through the `park_type` config.
        Object parkTypeId = u.get("park_detail") instanceof Map ? ((Map<?, ?>) u.get("park_detail")).get("type") : u.get("park_type");
        Map<String, Object> park = configItem(s, r, "park_type", parkTypeId);
        String parkType = park == null ? "" : String.valueOf(park.get("name"));
        // Chinese requests try `real_name` before `name_en`, and others the reverse, through
        // `SocialApi.firstSet`.
        String name = r.zh() ? SocialApi.firstSet(u, "real_name", "name_en") : SocialApi.firstSet(u, "name_en", "real_name");
        // `type` is the park type name for users of type 600 and `company_under` for every other
        // type. `is_favorite` is false without a signed-in caller, else whether the caller's
        // favorites hold this uid.
        Map<String, Object> m = Store.rec("id", uid, "uid", uid, "name", name, "name_en", u.get("name_en"),
                "real_name", u.get("real_name"), "company_name", u.get("company_name"), "logo_url", u.get("logo_url"),
                "url", s.url() + "shop.html?uid=" + uid, "user_type", userType, "user_style", userType,
                "state", u.get("state"), "intro", u.get("user_profile"), "address", u.get("addr"),
                "type", "600".equals(String.valueOf(userType)) ? parkType : SocialApi.firstSet(u, "company_under"),
                "park_type", parkType, "company_type", SocialApi.firstSet(u, "company_type"),
                "country_id", u.get("country_id"), "country_name", countryNames(s, r, u.get("country_id")),
                "service_country", SocialApi.firstSet(u, "service_country"),
                "countries_of_interest", SocialApi.firstSet(u, "countries_of_interest"),
                "services_of_interest", SocialApi.firstSet(u, "services_of_interest"),
                "is_favorite", r.user != null && s.store.first("favorites", "uid", r.uid(), "uid_provider", uid) != null);
        return m;
    }

    /** Sections of articles, each from one channel: name1, channel1, name2, channel2, ... */
    static Handler sections(final StubServer s, final Object... nameChannel) {
        // Arguments are read in name, channel pairs. Because the loop needs both members of a
        // pair, a trailing name without a channel is ignored.
        return new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (int k = 0; k + 1 < nameChannel.length; k += 2) {
                    m.put(String.valueOf(nameChannel[k]), lastOf(articles(s, r, "channel_id", nameChannel[k + 1]), 4));
                }
                return m;
            }
        };
    }

    /**
     * Every stored banner, with its `url` made absolute on the `Json.copy` result.
     */
    static List<Object> banners(StubServer s) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> b : s.store.all("banners")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) Json.copy(b);
            m.put("url", abs(s, m.get("url")));
            out.add(m);
        }
        return out;
    }

    /** Countries most written about, with their names in the request's language. */
    @SuppressWarnings("unchecked")
    static List<Object> hotCountries(StubServer s, Req r) {
        Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(r.zh() ? "cn" : "en");
        // Counts articles per `country_id` as a string. For example, three articles of country 7
        // give the entry "7" → 3.
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> a : s.store.all("articles")) {
            String c = String.valueOf(a.get("country_id"));
            counts.put(c, counts.containsKey(c) ? counts.get(c) + 1 : 1);
        }
        List<Object> out = new ArrayList<Object>();
        // Countries come out in the order of the continent config, not sorted by count, and only
        // those with at least one article are included.
        for (Object g : (List<Object>) cfg.get("continent")) {
            for (Object c : (List<Object>) ((Map<String, Object>) g).get("lower_level")) {
                Map<String, Object> country = (Map<String, Object>) c;
                if (counts.containsKey(String.valueOf(country.get("id")))) {
                    // read as a Vip: name/desc in Chinese, name_en/desc_en in English, pic the flag
                    Map<String, Object> m = (Map<String, Object>) Json.copy(country);
                    // The count also builds both descriptions: 3 gives "3篇资讯" and "3 articles",
                    // while 1 gives "1 article".
                    int n = counts.get(String.valueOf(country.get("id")));
                    String[] names = TradeApi.countryNames(s, country.get("id"));
                    m.put("count", n);
                    m.put("name", names[0]);
                    m.put("name_en", names[1]);
                    m.put("desc", n + "篇资讯");
                    m.put("desc_en", n + (n == 1 ? " article" : " articles"));
                    m.put("pic", country.get("flag"));
                    out.add(m);
                }
            }
        }
        return out;
    }

    /**
     * Articles, published projects and users whose text holds the word; category (c, s_type or
     * type) is one of article, opportunity, park, provider, government, embassy, or empty for all.
     */
    static List<Map<String, Object>> search(StubServer s, Req r, String word) {
        // the knowledge search screen lists companies (its one tab, CompanyListFragment)
        String cat = r.path.endsWith("know_search") ? "member"
                : r.has("c") ? r.get("c") : r.has("s_type") ? r.get("s_type") : r.get("type");
        // the tabbed search screens name their lists by type: att (demands), member (companies)
        if ("att".equals(cat)) {
            cat = "opportunity";
        }
        // `cat` comes from the path first: know_search always means `member`. Otherwise it comes
        // from `c`, then `s_type`, then `type`, with "att" renamed to "opportunity" above.
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (cat.isEmpty() || "article".equals(cat)) {
            for (Map<String, Object> a : articles(s, r)) {
                // Articles are matched on the JSON text of their view from `articles`, so the
                // words being searched include the added fields and absolute urls.
                if (word.isEmpty() || Json.write(a).toLowerCase().contains(word)) {
                    a.put("search_type", "article");
                    out.add(a);
                }
            }
        }
        if (cat.isEmpty() || "opportunity".equals(cat)) {
            for (Map<String, Object> a : StubServer.newestFirst(s.store.all("attracts"))) {
                // Projects are matched on the JSON text of the stored row itself, while the answer
                // uses `attractView` with a title and the two type markers added.
                if (word.isEmpty() || Json.write(a).toLowerCase().contains(word)) {
                    Map<String, Object> m = TradeApi.attractView(s, r, a);
                    m.put("title", a.get("att_name"));
                    m.put("shop_type", "opportunity");
                    m.put("search_type", "opportunity");
                    out.add(m);
                }
            }
        }
        String[] cats = {"park", "provider", "government", "embassy", "member"};
        int[] types = {600, 200, 500, 400, 100};
        for (int k = 0; k < cats.length; k++) {
            // With no category, only members are searched among the users; with a category, only
            // users of that category are searched. For example, "park" searches only type 600.
            if (cat.isEmpty() ? "member".equals(cats[k]) : !cats[k].equals(cat)) {
                continue;
            }
            for (Map<String, Object> u : s.store.where("users", "user_type", types[k])) {
                Map<String, Object> v = UserApi.view(u);
                v.remove("access_token");
                // Users are matched on five name fields of their view, joined with spaces and
                // lowercased, after the access token is removed.
                String text = (v.get("real_name") + " " + v.get("user_name") + " " + v.get("name_en") + " "
                        + v.get("company_name") + " " + v.get("cname")).toLowerCase();
                // A match gets `id`, `title`, its category as `search_type` and its member page
                // address before it is added.
                if (word.isEmpty() || text.contains(word)) {
                    v.put("id", u.get("uid"));
                    v.put("title", u.get("real_name"));
                    v.put("search_type", cats[k]);
                    v.put("url", s.url() + "shop.html?uid=" + u.get("uid"));
                    out.add(v);
                }
            }
        }
        return out;
    }
}
