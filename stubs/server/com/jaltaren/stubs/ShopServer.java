package com.jaltaren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the shop's servers, for tests. It serves every host the app asks (it becomes the
 * JVM's HTTP proxy) and computes each answer from the invented data in stubs/shop.json: lists are
 * filtered, sorted and paged from that file's products, outfits, looks, brands and categories.
 * Unknown paths and all images answer 404.
 */
public final class ShopServer {
    private final HttpServer server;
    private final JSONObject data;
    private final JSONArray products;
    private final String img;
    private final List<String> asked = new CopyOnWriteArrayList<String>();

    private ShopServer(JSONObject data) throws IOException, JSONException {
        this.data = data;
        this.products = data.getJSONArray("products");
        this.img = data.getString("imgHost");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on stubs/shop.json (relative to the working directory). */
    public static ShopServer start() {
        return start(Paths.get("stubs", "shop.json"));
    }

    /** Starts on the given data file and makes the JVM send plain HTTP through this server. */
    public static ShopServer start(Path dataFile) {
        try {
            ShopServer s = new ShopServer(new JSONObject(
                    new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start ShopServer on " + dataFile, e);
        }
    }

    /** The URLs asked so far, in order, as "http://host/path?query" with %-escapes decoded (UTF-8). */
    public List<String> requests() {
        return new ArrayList<String>(asked);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        Object body;
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            String path = utf8(u.getRawPath()), rawQ = u.getRawQuery() == null ? null : utf8(u.getRawQuery());
            asked.add("http://" + host + dec(path.replace("+", "%2B"))
                    + (rawQ == null ? "" : "?" + dec(rawQ.replace("+", "%2B"))));
            Map<String, String> q = new HashMap<String, String>();
            for (String part : (rawQ == null ? "" : rawQ).split("&")) {
                int i = part.indexOf('=');
                if (i > 0) q.put(dec(part.substring(0, i)), dec(part.substring(i + 1)));
            }
            body = route(host + path, q);
            if (body instanceof String) type = ((String) body).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } catch (Exception e) {
            code = 500;
            body = e.toString();
            type = "text/plain; charset=utf-8";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Object route(String url, Map<String, String> q) throws JSONException {
        if (url.equals("deals.shop.example/lws/view/ichuanyi/tao_title.php")) return data.getJSONArray("titles");
        if (url.startsWith("api.fashion.example/featured/featured_json.php")) return featured(q.get("content_id"));
        if (url.equals("api2.hichao.com/stars")) return stars(q.get("category"), q.get("flag"));
        if (url.equals("api2.hichao.com/star")) return star(q.get("id"));
        if (url.equals("cloud.fashion.example/yunying/spzt.php")) {
            JSONArray out = new JSONArray(), bs = data.getJSONArray("banners");
            for (int i = 0; i < bs.length(); i++) {
                JSONObject b = bs.getJSONObject(i);
                out.put(new JSONObject().put("iphoneimg", img + "/banner/" + (i + 1) + ".jpg").put("title", b.getString("title"))
                        .put("target", b.getString("target")).put("link", b.getString("link")));
            }
            return new JSONObject().put("data", out);
        }
        if (url.equals("deals.shop.example/jkjby/view/tmzk_api.php")) return goods(q);
        if (url.equals("app.api.yijia.com/newapps/gsc/api/mshop.php")) return "list".equals(q.get("model")) ? brands() : brandGoods(q);
        if (url.equals("cloud.shopapi.example/suggest/suggest.php")) return suggest(q.get("q"));
        if (url.equals("api.shop.example/items/mainkey.php")) {
            JSONArray p = product(q.get("id"));
            return p == null ? "" : p.getString(3);
        }
        if (url.equals("deals.shop.example/lws/view/ichuanyi/tao_list.php")) return single(num(q.get("page"), 1));
        if (url.equals("app.api.shopapi.example/tb99/iphone/category.php")) {
            JSONObject out = new JSONObject(), g = data.getJSONObject("guang");
            for (Iterator<String> it = g.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONArray rows = g.getJSONArray(k), arr = new JSONArray();
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray r = rows.getJSONArray(i);
                    arr.put(new JSONObject().put("name", r.getString(0)).put("cid", r.getString(1)).put("zt", r.getString(2)));
                }
                out.put(k, arr);
            }
            return out;
        }
        if (url.equals("cloud.shop.example/goto/item.php") || url.equals("cloud.shopapi.example/goto/item.php")) {
            JSONArray p = product(q.get("id"));
            return p == null ? null : "<html><body><h1>" + p.getString(2) + "</h1><p>¥" + fmt(p.getDouble(4)) + "</p></body></html>";
        }
        if (url.equals("api.shop.example/searchtb/search.php")) {
            StringBuilder sb = new StringBuilder("<html><body><ul>");
            for (JSONArray p : filter(q.get("q"), null)) sb.append("<li>").append(p.getString(2)).append("</li>");
            return sb.append("</ul></body></html>").toString();
        }
        return null;
    }

    private Object featured(String id) throws JSONException {
        JSONArray looks = data.getJSONArray("featured"), list = new JSONArray();
        for (int i = 0; i < looks.length(); i++) {
            JSONObject l = looks.getJSONObject(i);
            String pic = img + "/look/" + l.getString("content_id") + ".jpg";
            JSONArray ids = l.getJSONArray("data");
            if (id == null) {
                list.put(new JSONObject().put("content_id", l.getString("content_id")).put("item_pic", pic)
                        .put("count_num", String.valueOf(ids.length())).put("love", l.getString("love")));
            } else if (id.equals(l.getString("content_id"))) {
                JSONArray out = new JSONArray();
                for (int j = 0; j < ids.length(); j++) {
                    JSONArray p = product(ids.getString(j));
                    out.put(new JSONObject().put("pic_url", pic(p)).put("title", p.getString(2))
                            .put("price", fmt(p.getDouble(4))).put("num_iid", p.getString(0)));
                }
                return new JSONObject().put("item_pic", pic).put("data", out);
            }
        }
        return id == null ? list : null;
    }

    private Object stars(String category, String flag) throws JSONException {
        JSONArray all = category == null ? null : data.getJSONObject("outfits").optJSONArray(category), items = new JSONArray();
        int n = all == null ? 0 : all.length(), from = num(flag, 0);
        for (int i = from; i < Math.min(n, from + 10); i++) {
            JSONArray o = all.getJSONArray(i);
            items.put(new JSONObject().put("component", new JSONObject().put("id", o.getString(0)).put("description", o.getString(1))
                    .put("picUrl", img + "/star/" + o.getString(0) + ".jpg")
                    .put("itemsCount", String.valueOf(o.getJSONArray(3).length() + o.getJSONArray(4).length()))
                    .put("collectionCount", o.getString(2))));
        }
        return new JSONObject().put("data", new JSONObject().put("flag", from + 10 < n ? String.valueOf(from + 10) : "").put("items", items));
    }

    private Object star(String id) throws JSONException {
        JSONObject cats = data.getJSONObject("outfits"), labels = data.getJSONObject("labels");
        for (Iterator<String> it = cats.keys(); it.hasNext(); ) {
            JSONArray os = cats.getJSONArray(it.next());
            for (int i = 0; i < os.length(); i++) {
                JSONArray o = os.getJSONArray(i);
                if (!o.getString(0).equals(id)) continue;
                JSONArray items = new JSONArray();
                for (int g = 3; g <= 4; g++) {
                    JSONArray list = new JSONArray(), ids = o.getJSONArray(g);
                    for (int j = 0; j < ids.length(); j++) {
                        JSONArray p = product(ids.getString(j));
                        String label = labels.optString(p.getString(0));
                        list.put(new JSONObject().put("component", new JSONObject().put("picUrl", pic(p)).put("price", fmt(p.getDouble(4)))
                                .put("sourceTitle", label).put("sourcePicUrl", label.isEmpty() ? "" : img + "/shop/" + p.getString(0) + ".png")
                                .put("action", new JSONObject().put("sourceId", p.getString(0)))));
                    }
                    items.put(new JSONObject().put("itemList", list));
                }
                return new JSONObject().put("data", new JSONObject().put("picUrl", img + "/star/" + id + ".jpg").put("items", items));
            }
        }
        return null;
    }

    private Object goods(Map<String, String> q) throws JSONException {
        List<JSONArray> hits = filter(q.get("keyword"), q.get("cid"));
        String price = q.get("price");
        if (price != null && price.contains(",")) {
            double lo = Double.parseDouble(price.split(",")[0].trim()), hi = Double.parseDouble(price.split(",")[1].trim());
            for (Iterator<JSONArray> it = hits.iterator(); it.hasNext(); ) {
                double p = it.next().getDouble(4);
                if (p < lo || p > hi) it.remove();
            }
        }
        String sort = String.valueOf(q.get("sort"));
        Comparator<JSONArray> c = sort.equals("s") ? Comparator.comparingInt((JSONArray p) -> -p.optInt(6))
                : sort.equals("td") ? Comparator.comparingDouble((JSONArray p) -> p.optDouble(4) / p.optDouble(5))
                : sort.equals("pt") ? Comparator.comparingDouble((JSONArray p) -> p.optDouble(4)) : null;
        if (c != null) Collections.sort(hits, c);
        int from = q.containsKey("start") ? num(q.get("start"), 0) : num(q.get("page"), 0) * 30;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(hits.size(), from + 30); i++) {
            JSONArray p = hits.get(i);
            list.put(new JSONObject().put("item_id", p.getString(0)).put("title", p.getString(2)).put("pic_path", pic(p))
                    .put("price_with_rate", fmt(p.getDouble(4))).put("price", fmt(p.getDouble(5))).put("discount", disc(p)));
        }
        return new JSONObject().put("list", list);
    }

    private Object brands() throws JSONException {
        JSONArray bs = data.getJSONArray("brands"), out = new JSONArray();
        for (int i = 0; i < bs.length(); i++) {
            JSONObject b = bs.getJSONObject(i);
            String id = b.getString("id");
            out.put(new JSONObject().put("id", id).put("info", b.getString("info")).put("discount", b.getString("discount"))
                    .put("date", b.getString("date")).put("logo", img + "/brand/" + id + "_logo.png")
                    .put("pic", img + "/brand/" + id + ".jpg").put("title", b.getString("title")));
        }
        return out;
    }

    private Object brandGoods(Map<String, String> q) throws JSONException {
        JSONArray out = new JSONArray();
        int from = num(q.get("start"), 0), seen = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONArray p = products.getJSONArray(i);
            if (!p.getString(9).equals(q.get("id")) || seen++ < from || out.length() >= 30) continue;
            out.put(item(p));
        }
        return out;
    }

    private Object suggest(String word) throws JSONException {
        List<String> words = new ArrayList<String>();
        for (int col = 3; col >= 2 && word != null && !word.isEmpty(); col--) {
            for (int i = 0; i < products.length(); i++) {
                String w = products.getJSONArray(i).getString(col);
                if (w.contains(word) && !words.contains(w) && words.size() < 10) words.add(w);
            }
        }
        JSONArray out = new JSONArray();
        for (String w : words) out.put(new JSONArray().put(w).put(String.valueOf(filter(w, null).size())));
        return new JSONObject().put("result", out);
    }

    private Object single(int page) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i >= 0 && i < Math.min(products.length(), page * 20); i++) {
            JSONArray p = products.getJSONArray(i);
            list.put(item(p).put("start_discount", p.getString(8)).put("is_onsale", p.getInt(8) > 0 ? "1" : "0")
                    .put("total_love_number", p.getString(7)));
        }
        return new JSONObject().put("list", list);
    }

    /** Products whose title or keyword contains the keyword (if given) and whose cid is cid (if given). */
    private List<JSONArray> filter(String keyword, String cid) throws JSONException {
        List<JSONArray> out = new ArrayList<JSONArray>();
        for (int i = 0; i < products.length(); i++) {
            JSONArray p = products.getJSONArray(i);
            if ((keyword == null || p.getString(2).contains(keyword) || p.getString(3).contains(keyword))
                    && (cid == null || p.getString(1).equals(cid))) out.add(p);
        }
        return out;
    }

    private JSONArray product(String id) throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONArray(i).getString(0).equals(id)) return products.getJSONArray(i);
        }
        return null;
    }

    private JSONObject item(JSONArray p) throws JSONException {
        return new JSONObject().put("num_iid", p.getString(0)).put("title", p.getString(2)).put("pic_url", pic(p))
                .put("now_price", fmt(p.getDouble(4))).put("origin_price", fmt(p.getDouble(5))).put("discount", disc(p));
    }

    private String pic(JSONArray p) throws JSONException {
        return img + "/item/" + p.getString(0) + ".jpg";
    }

    private static String disc(JSONArray p) throws JSONException {
        return String.format(Locale.ROOT, "%.1f", p.getDouble(4) * 10 / p.getDouble(5));
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Raw UTF-8 bytes in the request line arrive as one char per byte; rebuild them. */
    private static String utf8(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xff) return s;
        }
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
