package com.jaltaren.stubs;

import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.*;

/**
 * A stand-in for the shop's servers, for tests. Started, it becomes the JVM's HTTP proxy, so the
 * app's fixed host names reach it; it computes each answer from the invented data in
 * stubs/shop.json (products, looks, outfits, banners, brands, categories), filtering, sorting and
 * paging as the real API would. Unknown paths and all images answer 404.
 */
public final class ShopServer {
    private final HttpServer server;
    private final JSONObject data;
    private final JSONArray products;
    private final String img;
    private final List<String> asked = new CopyOnWriteArrayList<String>();
    private final Map<String, JSONArray> byId = new HashMap<String, JSONArray>();

    private ShopServer(JSONObject data) throws Exception {
        this.data = data;
        products = data.getJSONArray("products");
        img = data.getString("imgHost");
        for (int i = 0; i < products.length(); i++) byId.put(products.getJSONArray(i).getString(0), products.getJSONArray(i));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on stubs/shop.json, relative to the working directory (the project folder). */
    public static ShopServer start() {
        return start(Paths.get("stubs", "shop.json"));
    }

    /** Starts on the given data file and sets http.proxyHost/http.proxyPort to this server. */
    public static ShopServer start(Path dataFile) {
        try {
            ShopServer s = new ShopServer(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start ShopServer on " + dataFile, e);
        }
    }

    /** The URLs asked so far, in order, as "http://host/path?query" with %-escapes decoded as UTF-8. */
    public List<String> requests() {
        return new ArrayList<String>(asked);
    }

    /** Stops the server and clears the proxy properties. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        int code = 200;
        Object body;
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
            String rawQ = u.getRawQuery();
            // Each request is logged before routing, with + turned into %2B so that decoding keeps
            // a literal plus rather than a space; requests() hands back this form.
            asked.add("http://" + host + dec(u.getRawPath().replace("+", "%2B")) + (rawQ == null ? "" : "?" + dec(rawQ.replace("+", "%2B"))));
            Map<String, String> q = new HashMap<String, String>();
            for (String part : (rawQ == null ? "" : rawQ).split("&")) {
                int i = part.indexOf('=');
                // A part without = or with an empty name is dropped, and a repeated name keeps its
                // last value.
                if (i > 0) q.put(dec(part.substring(0, i)), dec(part.substring(i + 1)));
            }
            // Routing keys on host plus raw path, so an unknown host or path gets null and answers
            // 404.
            body = route(host + u.getRawPath(), q);
        } catch (Exception e) {
            code = 500;
            body = e.toString();
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (!(body instanceof String) ? "application/json"
                : body.toString().startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8");
        // An empty body, such as mainkey's answer for an unknown id, goes out with length -1,
        // meaning no body.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Object route(String url, Map<String, String> q) throws Exception {
        switch (url) {
            case "deals.shop.example/lws/view/ichuanyi/tao_title.php":
                return data.getJSONArray("titles");
            case "api2.hichao.com/stars":
                return stars(q.get("category"), num(q.get("flag"), 0));
            case "api2.hichao.com/star":
                return star(q.get("id"));
            case "cloud.fashion.example/yunying/spzt.php":
                return o("data", data.getJSONArray("banners"));
            case "deals.shop.example/jkjby/view/tmzk_api.php":
                return goods(q);
            case "app.api.yijia.com/newapps/gsc/api/mshop.php":
                // Any model but list pages that brand's products, 30 from start; a missing id
                // becomes the string "null" through String.valueOf and matches no brand.
                return "list".equals(q.get("model")) ? data.getJSONArray("brands") : page(filter(null, null, String.valueOf(q.get("id"))), num(q.get("start"), 0), 30, ITEM);
            case "cloud.shopapi.example/suggest/suggest.php":
                return suggest(q.get("q"));
            case "api.shop.example/items/mainkey.php":
                return byId.containsKey(q.get("id")) ? byId.get(q.get("id")).getString(3) : "";
            case "deals.shop.example/lws/view/ichuanyi/tao_list.php":
                // page counts from 1 here, at 20 a page: page 2 starts at offset 20.
                return o("list", page(filter(null, null, null), (num(q.get("page"), 1) - 1) * 20, 20, SINGLE));
            case "app.api.shopapi.example/tb99/iphone/category.php":
                return data.getJSONObject("guang");
            case "cloud.shop.example/goto/item.php":
            case "cloud.shopapi.example/goto/item.php": {
                JSONArray p = byId.get(q.get("id"));
                return p == null ? null : "<html><body><h1>" + p.getString(2) + "</h1><p>" + fmt(p.getDouble(4)) + "</p></body></html>";
            }
            case "api.shop.example/searchtb/search.php": {
                StringBuilder sb = new StringBuilder("<html><body><ul>");
                for (JSONArray p : filter(q.get("q"), null, null)) sb.append("<li>").append(p.getString(2)).append("</li>");
                return sb.append("</ul></body></html>").toString();
            }
        }
        // The app may append "&flag=..." to this path without a "?": match the prefix.
        return url.startsWith("api.fashion.example/featured/featured_json.php") ? featured(q.get("content_id")) : null;
    }

    private Object featured(String id) throws Exception {
        JSONArray looks = data.getJSONArray("featured"), list = new JSONArray();
        for (int i = 0; i < looks.length(); i++) {
            JSONObject l = looks.getJSONObject(i);
            String cid = l.getString("content_id"), pic = img + "/look/" + cid + ".jpg";
            JSONArray ids = l.getJSONArray("data");
            if (id == null) list.put(o("content_id", cid, "item_pic", pic, "count_num", "" + ids.length(), "love", l.getString("love")));
            else if (id.equals(cid)) return o("item_pic", pic, "data", page(ps(ids), 0, 99, LOOK));
        }
        return id == null ? list : null;
    }

    private Object stars(String category, int from) throws Exception {
        JSONArray all = category == null ? null : data.getJSONObject("outfits").optJSONArray(category), items = new JSONArray();
        int n = all == null ? 0 : all.length();
        for (int i = from; i < Math.min(n, from + 10); i++) {
            JSONArray t = all.getJSONArray(i);
            JSONObject c = o("description", t.getString(1), "picUrl", img + "/star/" + t.getString(0) + ".jpg");
            if (!t.getString(0).isEmpty()) { // a row without an id is a topic, not an outfit
                c.put("id", t.getString(0)).put("itemsCount", "" + (t.getJSONArray(3).length() + t.getJSONArray(4).length()))
                        .put("collectionCount", t.getString(2));
            }
            items.put(o("component", c));
        }
        // flag is the next offset while rows remain: with 25 rows, from 10 answers 20, and from 20
        // answers empty, which ends the paging.
        return o("data", o("flag", from + 10 < n ? "" + (from + 10) : "", "items", items));
    }

    /** Outfit rows are [id, description, collectionCount, [goods ids], [goods ids]]. */
    private Object star(String id) throws Exception {
        JSONObject cats = data.getJSONObject("outfits"), labels = data.getJSONObject("labels");
        for (Iterator<String> it = cats.keys(); it.hasNext(); ) {
            JSONArray ts = cats.getJSONArray(it.next());
            for (int i = 0; i < ts.length(); i++) {
                JSONArray t = ts.getJSONArray(i), items = new JSONArray();
                if (!t.getString(0).equals(id)) continue;
                for (int g = 3; g <= 4; g++) {
                    JSONArray list = new JSONArray();
                    for (JSONArray p : ps(t.getJSONArray(g))) {
                        String label = labels.optString(p.getString(0));
                        list.put(o("component", o("picUrl", pic(p), "price", fmt(p.getDouble(4)), "sourceTitle", label,
                                "sourcePicUrl", label.isEmpty() ? "" : img + "/shop/" + p.getString(0) + ".png",
                                "action", o("sourceId", p.getString(0)))));
                    }
                    items.put(o("title", g == 3 ? "上身" : "配搭", "itemList", list));
                }
                return o("data", o("picUrl", img + "/star/" + id + ".jpg", "items", items));
            }
        }
        return null;
    }

    private Object goods(Map<String, String> q) throws Exception {
        List<JSONArray> hits = filter(q.get("keyword"), q.get("cid"), null);
        String[] price = String.valueOf(q.get("price")).split(",");
        if (price.length == 2) {
            double lo = Double.parseDouble(price[0].trim()), hi = Double.parseDouble(price[1].trim());
            hits.removeIf(p -> p.optDouble(4) < lo || p.optDouble(4) > hi);
        }
        String sort = String.valueOf(q.get("sort"));
        if (sort.equals("s")) hits.sort(Comparator.comparingInt(p -> -p.optInt(6)));
        // td puts the lowest price-to-origin ratio, the deepest discount, first.
        if (sort.equals("td")) hits.sort(Comparator.comparingDouble(p -> p.optDouble(4) / p.optDouble(5)));
        if (sort.equals("pt")) hits.sort(Comparator.comparingDouble(p -> p.optDouble(4)));
        // start wins over page; page counts from 0 here, at 30 a page.
        int from = q.containsKey("start") ? num(q.get("start"), 0) : num(q.get("page"), 0) * 30;
        return o("list", page(hits, from, 30, GOODS));
    }

    /** Suggestions: product keywords, then titles, that contain the word; each with its product count. */
    private Object suggest(String word) throws Exception {
        Set<String> words = new LinkedHashSet<String>();
        for (int col = 3; col >= 2 && word != null && !word.isEmpty(); col--) {
            for (int i = 0; i < products.length(); i++) {
                String w = products.getJSONArray(i).getString(col);
                if (w.contains(word) && words.size() < 10) words.add(w);
            }
        }
        JSONArray out = new JSONArray();
        for (String w : words) out.put(new JSONArray().put(w).put("" + filter(w, null, null).size()));
        return o("result", out);
    }

    private static final String[] ITEM = {"num_iid", "title", "pic_url", "now_price", "origin_price", "discount"},
            SINGLE = {"num_iid", "title", "pic_url", "now_price", "origin_price", "discount", "start_discount", "is_onsale", "total_love_number"},
            GOODS = {"item_id", "title", "pic_path", "price_with_rate", "price", "discount"},
            LOOK = {"num_iid", "title", "pic_url", "price"};

    /** At most n products from offset from, as objects with the given keys for the fields below. */
    private JSONArray page(List<JSONArray> ps, int from, int n, String[] keys) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(ps.size(), from + n); i++) {
            JSONArray p = ps.get(i);
            String[] v = {p.getString(0), p.getString(2), pic(p), fmt(p.getDouble(4)), fmt(p.getDouble(5)), disc(p),
                    p.getString(8), p.getInt(8) > 0 ? "1" : "0", p.getString(7)};
            JSONObject it = new JSONObject();
            for (int k = 0; k < keys.length; k++) it.put(keys[k], v[k]);
            out.put(it);
        }
        return out;
    }

    /** Product rows ([id, cid, title, keyword, price, origin, sales, loves, monthly, brand]) matching every given filter. */
    private List<JSONArray> filter(String keyword, String cid, String brand) throws Exception {
        List<JSONArray> out = new ArrayList<JSONArray>();
        for (int i = 0; i < products.length(); i++) {
            JSONArray p = products.getJSONArray(i);
            if ((keyword == null || p.getString(2).contains(keyword) || p.getString(3).contains(keyword))
                    && (cid == null || p.getString(1).equals(cid)) && (brand == null || p.getString(9).equals(brand))) out.add(p);
        }
        return out;
    }

    private List<JSONArray> ps(JSONArray ids) throws Exception {
        List<JSONArray> out = new ArrayList<JSONArray>();
        for (int i = 0; i < ids.length(); i++) out.add(byId.get(ids.getString(i)));
        return out;
    }

    private String pic(JSONArray p) throws Exception {
        return img + "/item/" + p.getString(0) + ".jpg";
    }

    private static String disc(JSONArray p) throws Exception {
        // A price of 39 against an origin of 130 gives 3.0.
        return String.format(Locale.ROOT, "%.1f", p.getDouble(4) * 10 / p.getDouble(5));
    }

    private static String fmt(double d) {
        // Whole numbers print without a decimal: 59.0 gives 59, while 59.5 stays as it is.
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static JSONObject o(Object... kv) throws Exception {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String dec(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }
}
