/*
 * Stand-in back end, interact area: the home page's tab list and each tab's items, kept in memory
 * for as long as the program runs.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InteractRoutes {

    /** Tab code to the tab's items, in the order the tabs show. */
    private static final Map<String, JSONArray> ITEMS = new LinkedHashMap<>();
    private static final JSONArray TABS = new JSONArray();

    static {
        tab("资讯", "news", false, false, "区里发布春季出行提示", "新城公园本周开放");
        tab("身边事", "things", true, true, "小区门口的路灯修好了");
        tab("话题", "subjects", false, false, "你最喜欢的周末去处");
    }

    private static void tab(String title, String tabCode, boolean selected, boolean publish, String... items) {
        try {
            TABS.put(new JSONObject().put("title", title).put("tabCode", tabCode)
                    .put("selected", selected).put("publish", publish));
            ITEMS.put(tabCode, new JSONArray());
            for (String item : items) {
                addItem(tabCode, item);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an item to the end of a tab's list, as a publication on that tab would. */
    public static synchronized void addItem(String tabCode, String title) throws Exception {
        JSONArray items = ITEMS.get(tabCode);
        items.put(new JSONObject().put("id", tabCode + "-" + (items.length() + 1)).put("title", title));
    }

    static void register(StubServer server) {
        server.route("/interact/tabs", (body, exchange) -> StubServer.ok(TABS));
        server.route("/interact/items", (body, exchange) -> {
            synchronized (InteractRoutes.class) {
                JSONArray items = ITEMS.get(body.optString("tabCode"));
                return items != null ? StubServer.ok(new JSONArray(items.toString())) : StubServer.error(404, "no such tab");
            }
        });
    }
}
