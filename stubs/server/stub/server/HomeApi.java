// Stands in for the app's API server (test code only): the home screens that list news and
// services outside the home feeds -- the headlines and the quick services of an action banner's
// columns.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;

final class HomeApi {

    private HomeApi() {
    }

    static void register(final StubServer s) {
        // the headlines: the news articles with their source, picture and date
        s.route("/api/headline_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : ContentApi.articles(s, r)) {
                    a.put("source", "UTOU");
                    a.put("source_en", "UTOU");
                    a.put("pic", a.get("image"));
                    out.add(a);
                }
                return StubServer.page(r, out);
            }
        });
        // the quick services of one column of an action banner: the products of that type
        s.route("/api/index/quick_service_list", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : s.store.where("products", "goods_type", r.get("column_id"))) {
                    out.add(Store.rec("id", p.get("id"), "title", r.zh() ? p.get("goods_name") : p.get("goods_name_en"),
                            "url", ContentApi.abs(s, p.get("product_detail_url"))));
                }
                return StubServer.page(r, out);
            }
        });
    }
}
