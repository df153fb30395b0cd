/*
 * Builds response bodies for the server from the last path segment of each request, using seed
 * JSON read once from stubs/data/old the first time a given ApiServer is looked up, and keeps that
 * state in a synchronized weak map keyed by the server. Paths under /news/ give a minimal HTML
 * page with the article's title, paths under /apk/ give a short text body, and any other file name
 * is dispatched by json; an unknown name or news id yields "". Because answer is synchronized,
 * sign-ups are recorded one at a time. Each sign-up adds the phone to a per-tuanid set, and that
 * set's size is added to the seeded number that every later group-buy listing reports. Filters
 * skip parameters that are missing or blank, and the list endpoints return one page selected by
 * the page parameter.
 */
package com.lanratix.stub;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the older app version's servers (http/HttpU, httpmanager/*, ui/*), a part of ApiServer:
 * it answers every path that is not /we/api/, /img/, /doc/ or /ecar/api/index/. It answers each URL by its file name in the formats the
 * managers parse, computed from the seed data in stubs/data/old/ (loaded once per ApiServer) and from
 * what was posted before: group-buy sign-ups raise the number signed up, a second sign-up with the same
 * phone gets status 2 (ApiServer.posted keeps every request, price enquiries included). Pictures are ApiServer's /img/ placeholders; the
 * article (/news/) and download (/apk/) links point back at this server.
 */
final class OldApi {

    private static final Map<Object, OldApi> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] LEVELS = {"100", "101", "5", "102", "103", "106", "105", "104"};
    private static final String[] STRUCTURES = {"LIANGXIANG", "SANXIANG", "GAODANG", "SUV", "MPV", "LVXING", "GAOXINGNENG", "CHANGPENG"};
    private static final String[] OTHER_STRUCTURES = {"PAOCHE", "CROSS", "HUNHE", "DIANDONG", "PIKA", "WEIMIAN", "QINGKE"};

    private final String base;
    private final JSONArray brands;
    private final JSONArray serials;
    private final JSONArray cars;
    private final JSONArray cities;
    private final JSONArray dealers;
    private final JSONObject category;
    private final JSONArray news;
    private final JSONArray apps;
    private final JSONObject tuangou;
    private final JSONObject splash;
    /** tuanid → phones signed up. */
    private final Map<String, Set<String>> signUps = new HashMap<>();

    private OldApi(String base) {
        this.base = base;
        brands = JSONArray.parseArray(read("brands.json"));
        serials = JSONArray.parseArray(read("serials.json"));
        cars = JSONArray.parseArray(read("cars.json"));
        cities = JSONArray.parseArray(read("cities.json"));
        dealers = JSONArray.parseArray(read("dealers.json"));
        category = JSONObject.parseObject(read("category.json"));
        news = JSONArray.parseArray(read("news.json"));
        apps = JSONArray.parseArray(read("apps.json"));
        tuangou = JSONObject.parseObject(read("tuangou.json"));
        splash = JSONObject.parseObject(read("splash.json"));
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/data/old", name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The old API's state behind this server (seed data and what was posted). */
    static OldApi of(ApiServer server) {
        synchronized (STATES) {
            OldApi api = STATES.get(server);
            if (api == null) {
                api = new OldApi(server.url());
                STATES.put(server, api);
            }
            return api;
        }
    }

    /** The body for an old URL's path and params; "" (answered 404) for a path it does not serve. */
    static String handle(String path, Map<String, String> params, ApiServer server) {
        return of(server).answer(path, params);
    }

    private synchronized String answer(String path, Map<String, String> params) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/news/")) {
            JSONObject a = find(news, "newsid", name.replace(".html", ""));
            return a == null ? "" : "<html><body><h1>" + a.getString("title") + "</h1></body></html>";
        }
        if (path.startsWith("/apk/")) {
            return "APK " + name;
        }
        Object body = json(name, params);
        return body == null ? "" : body.toString();
    }

    private Object json(String name, Map<String, String> p) {
        switch (name) {
            case "getAllBrandList.do":
                JSONArray list = new JSONArray();
                for (JSONObject b : each(brands)) {
                    list.add(copy(b).fluentPut("LOGO_URL", base + "/img/brand_" + b.getString("ID") + ".png"));
                }
                return list;
            case "getSerialByBIdGroupByCorp.do":
                Map<String, JSONArray> corps = new LinkedHashMap<>();
                for (JSONObject s : each(seriesOf(p.get("brandId")))) {
                    corps.computeIfAbsent(s.getString("CORP_ZH_NAME"), k -> new JSONArray()).add(s);
                }
                JSONArray groups = new JSONArray();
                for (Map.Entry<String, JSONArray> e : corps.entrySet()) {
                    groups.add(new JSONObject().fluentPut("CORP_ZH_NAME", e.getKey()).fluentPut("SERIALS", e.getValue()));
                }
                return groups;
            case "searchDetailJson.do":
                return search(p);
            case "getSerialSearch.do":
                return serialSearch(p);
            case "getCarListBySerialId.do":
                JSONArray models = new JSONArray();
                for (JSONObject c : each(cars)) {
                    if (c.getString("SERIALID").equals(p.get("serialId"))) {
                        models.add(car(c));
                    }
                }
                return models;
            case "getPicListBySerialId.do":
                return pictures(p.get("serialId"), p.get("type"));
            case "getDealerBySerialIdAndCarId":
                return dealers(p.get("serialId"), p.get("cityId"), p.get("carId"));
            case "getCarInfoByCarId.do":
                return config(p.get("carIds"));
            case "category_v3.php":
                return copy(category).fluentPut("androidimage", base + "/img/chezhan_" + category.getString("special") + ".png");
            case "news_list.php":
                return articles(p.get("catid"), p.get("special"), null, null, p);
            case "guangzhouchezhan_2013.php":
                return articles(null, category.getString("special"), null, null, p);
            case "city_news.php":
                return articles("577", null, p.get("sid"), p.get("cityId"), p);
            case "serial_news.php":
                return articles(null, null, p.get("sid"), null, p);
            case "auto_newcar.php":
                JSONArray appList = new JSONArray();
                for (JSONObject a : each(apps)) {
                    String file = a.getString("file");
                    appList.add(new JSONObject().fluentPut("appName", a.getString("appName"))
                            .fluentPut("icon", base + "/img/app_" + file.replace(".apk", ".png"))
                            .fluentPut("downloadUrl", base + "/apk/" + file));
                }
                return appList;
            case "all_city.php":
            case "city.php":
                return cities;
            case "open_image.php":
                return new JSONObject().fluentPut("success", "true").fluentPut("isdisplay", splash.getString("isdisplay"))
                        .fluentPut("imgurl", base + "/img/" + splash.getString("image"));
            case "tuangou_push.php":
                JSONObject sq = tuangou.getJSONObject("shangqing");
                JSONObject push = new JSONObject().fluentPut("shangqing", new JSONObject().fluentPut("title", sq.getString("title"))
                        .fluentPut("url", base + "/news/" + sq.getString("newsid") + ".html")
                        .fluentPut("img", base + "/img/shangqing_" + sq.getString("newsid") + ".png"));
                JSONObject today = today(p.get("citycode"));
                return push.fluentPut("tuangou", today == null ? new JSONObject() : today);
            case "tuan_today.php":
                JSONObject t = today(p.get("citycode"));
                return t == null ? new JSONObject() : t;
            case "tuan_cont.php":
                return page(tuans(p.get("city")), p, 10);
            case "single_tuan.php":
                JSONArray one = new JSONArray();
                for (JSONObject g : tuans(p.get("city"))) {
                    if (g.getString("id").equals(p.get("id"))) {
                        one.add(g);
                    }
                }
                return one;
            case "tuan_number.php":
                return joined(p.get("tuan"));
            case "tuan_baoming.php":
                return signUp(p);
            case "mobileMessageHander.do":
                return enquiry(p);
            default:
                return null;
        }
    }

    // ---- cars ----

    private JSONObject brand(String id) {
        return find(brands, "ID", id);
    }

    /** A series as the managers read it: the seed record plus brand, prices and pictures. */
    private JSONObject series(JSONObject s) {
        JSONObject b = brand(s.getString("BRANDID"));
        String id = s.getString("ID");
        JSONObject out = copy(s).fluentPut("BID", s.getString("BRANDID")).fluentPut("BZH_NAME", b.getString("ZH_NAME"))
                .fluentPut("COUNTRY", b.getString("COUNTRY"))
                .fluentPut("GUIDE_PRICE", s.getString("MIN"))
                .fluentPut("GUIDE_PRICE_SHOW", s.getString("MIN") + "-" + s.getString("MAX") + "万")
                .fluentPut("LOGO", base + "/img/serial_" + id + ".png").fluentPut("LOGO3", base + "/img/serial_" + id + "_3.png");
        for (int type = 1; type <= 4; type++) {
            out.fluentPut(new String[]{"WAIGUAN", "NEISHI", "TUJIE", "GUANTU"}[type - 1], String.valueOf(pictures(id, String.valueOf(type)).size()));
        }
        return out;
    }

    private JSONArray seriesOf(String brandId) {
        JSONArray list = new JSONArray();
        for (JSONObject s : each(serials)) {
            if (s.getString("BRANDID").equals(brandId)) {
                list.add(series(s));
            }
        }
        return list;
    }

    private JSONArray search(Map<String, String> p) {
        String key = p.getOrDefault("keyword", "").trim().toLowerCase();
        int num = number(p.get("num"), 20);
        JSONArray list = new JSONArray();
        for (JSONObject s : each(serials)) {
            JSONObject full = series(s);
            String text = (full.getString("STANDARD_NAME") + " " + full.getString("BZH_NAME") + " "
                    + full.getString("PY_NAME") + " " + full.getString("EN_NAME")).toLowerCase();
            if (key.length() > 0 && text.contains(key) && list.size() < num) {
                list.add(full);
            }
        }
        return list;
    }

    /** Level, country and price range (万, overlapping the series' range); sort 1 hot, 2 dearest, 3 cheapest; 15 a page. */
    private JSONObject serialSearch(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        double min = decimal(p.get("minPrice"), 0);
        double max = decimal(p.get("maxPrice"), Double.MAX_VALUE);
        for (JSONObject s : each(serials)) {
            JSONObject full = series(s);
            if (given(p.get("level")) && !p.get("level").equals(s.getString("LEVEL"))
                    || given(p.get("country")) && !p.get("country").equals(full.getString("COUNTRY"))
                    || decimal(s.getString("MAX"), 0) < min || decimal(s.getString("MIN"), 0) > max) {
                continue;
            }
            found.add(full);
        }
        String sort = p.getOrDefault("sort", "1");
        Comparator<JSONObject> order = "1".equals(sort)
                ? Comparator.comparingInt((JSONObject s) -> number(s.getString("HOT"), 0)).reversed()
                : Comparator.comparingDouble((JSONObject s) -> decimal(s.getString("MIN"), 0));
        found.sort("2".equals(sort) ? order.reversed() : order);
        JSONArray pageList = page(found, p, 15);
        return new JSONObject().fluentPut("SERIALS", pageList);
    }

    /** A car as CalculatoerCarHTTPManager reads it: every key present, body flags from the series' level. */
    private JSONObject car(JSONObject c) {
        JSONObject s = find(serials, "ID", c.getString("SERIALID"));
        JSONObject full = series(s);
        JSONObject out = copy(c).fluentPut("BRANDID", s.getString("BRANDID")).fluentPut("CORPID", s.getString("CORP_ZH_NAME"))
                .fluentPut("SELL_STATUS", s.getString("SELL_STATUS")).fluentPut("GUIDE_PRICE_SHOW", c.getString("GUIDE_PRICE") + "万")
                .fluentPut("LOGO", full.getString("LOGO"));
        for (String k : new String[]{"WAIGUAN", "NEISHI", "TUJIE", "GUANTU"}) {
            out.fluentPut(k, full.getString(k));
        }
        for (int i = 0; i < LEVELS.length; i++) {
            out.fluentPut("BODY_STRUCTURE_" + STRUCTURES[i], LEVELS[i].equals(s.getString("LEVEL")) ? "1" : "0");
        }
        for (String k : OTHER_STRUCTURES) {
            out.fluentPut("BODY_STRUCTURE_" + k, "0");
        }
        return out;
    }

    /** Two pictures of each kind (1 outside, 2 inside, 3 details, 4 official) per series. */
    private JSONArray pictures(String serialId, String type) {
        JSONArray list = new JSONArray();
        JSONObject s = find(serials, "ID", serialId);
        int t = number(type, 0);
        if (s == null || t < 1 || t > 4) {
            return list;
        }
        String kind = new String[]{"外观", "内饰", "细节", "官方图"}[t - 1];
        for (int i = 1; i <= 2; i++) {
            String id = serialId + t + i;
            list.add(new JSONObject().fluentPut("ID", id).fluentPut("NAME", s.getString("STANDARD_NAME") + " " + kind + i)
                    .fluentPut("URL", base + "/img/pic_" + id + "_2.jpg"));
        }
        return list;
    }

    /** Dealers of a city that sell the series; price = guide price less the dealer's discount (万). */
    private JSONArray dealers(String serialId, String cityId, String carId) {
        JSONArray list = new JSONArray();
        JSONObject s = find(serials, "ID", serialId);
        JSONObject c = given(carId) ? find(cars, "ID", carId) : null;
        for (JSONObject d : each(dealers)) {
            if (s == null || !d.getString("cityId").equals(cityId)
                    || !Arrays.asList(d.getString("serials").split(",")).contains(serialId)) {
                continue;
            }
            double off = decimal(d.getString("discount"), 0);
            String guide;
            String price;
            if (c != null) {
                guide = c.getString("GUIDE_PRICE");
                price = money(decimal(guide, 0) - off);
            } else {
                guide = s.getString("MIN") + "~" + s.getString("MAX");
                price = money(decimal(s.getString("MIN"), 0) - off) + "~" + money(decimal(s.getString("MAX"), 0) - off);
            }
            list.add(new JSONObject().fluentPut("did", d.getString("did")).fluentPut("coaName", d.getString("coaName"))
                    .fluentPut("coName", d.getString("coName")).fluentPut("tel", d.getString("tel")).fluentPut("address", d.getString("address"))
                    .fluentPut("companyType", d.getString("companyType")).fluentPut("guidePrice", guide).fluentPut("price", price));
        }
        return list;
    }

    /** Parameter sheet of one or two cars: the names row first (the comparison drops it), then one row per parameter, one ModelExcess entry per car. */
    private JSONObject config(String carIds) {
        List<JSONObject> picked = new ArrayList<>();
        for (String id : carIds == null ? new String[0] : carIds.split(",")) {
            JSONObject c = find(cars, "ID", id.trim());
            if (c != null) {
                picked.add(car(c));
            }
        }
        String[][] rows = {
                {"基本参数", "车型名称", "ZH_NAME"}, {"基本参数", "厂商指导价(万元)", "GUIDE_PRICE"}, {"基本参数", "年款", "YEAR_MODEL"},
                {"基本参数", "保修周期(年)", "WARRANTY_CYCLE"}, {"基本参数", "保修里程", "WARRANTY_MILEAGE"},
                {"车身", "座位数", "CHESHEN_ZUOWEISHU"}, {"发动机", "排量(L)", "EXHAUST_VOLUME"},
                {"发动机", "最大马力(Ps)", "FADONGJI_ZUIDAMALI"}, {"变速箱", "简称", "BIANSUQI_JIANCHENG"},
                {"变速箱", "变速箱类型", "BIANSUQI_BIANSUQILEIXING"}, {"变速箱", "挡位个数", "BIANSUQI_DANGWEIGESHU"}};
        JSONArray config = new JSONArray();
        for (String[] row : rows) {
            JSONArray values = new JSONArray();
            for (JSONObject c : picked) {
                values.add(new JSONObject().fluentPut("Id", c.getString("ID")).fluentPut("Value", c.getString(row[2])));
            }
            config.add(new JSONObject().fluentPut("Item", row[0]).fluentPut("Name", row[1]).fluentPut("ModelExcess", values));
        }
        return new JSONObject().fluentPut("config", config);
    }

    // ---- news ----

    private JSONObject article(JSONObject a) {
        String id = a.getString("newsid");
        String page = base + "/news/" + id + ".html";
        return new JSONObject().fluentPut("newsid", id).fluentPut("id", id).fluentPut("title", a.getString("title"))
                .fluentPut("inputtime", a.getString("inputtime")).fluentPut("url", page).fluentPut("wap_url", page)
                .fluentPut("share_wap_url", page + "?share=1").fluentPut("image", base + "/img/news_" + id + ".png");
    }

    /** Articles matching every given filter, newest first, a page at a time (page, pageSize, default 10). */
    private JSONArray articles(String catid, String special, String sid, String cityId, Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : each(news)) {
            if (given(catid) && !catid.equals(opt(a, "catid")) || given(special) && !special.equals(opt(a, "special"))
                    || given(sid) && !sid.equals(opt(a, "sid")) || given(cityId) && !cityId.equals(opt(a, "cityId"))) {
                continue;
            }
            found.add(article(a));
        }
        found.sort(Comparator.comparingLong((JSONObject a) -> Long.parseLong(a.getString("inputtime"))).reversed());
        return page(found, p, number(p.get("pageSize"), 10));
    }

    // ---- group buys ----

    private List<JSONObject> tuans(String city) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : each(tuangou.getJSONArray("tuan"))) {
            if (g.getString("city").equals(city)) {
                list.add(tuan(g));
            }
        }
        list.sort(Comparator.comparing((JSONObject g) -> g.getString("deadtime")).reversed());
        return list;
    }

    private JSONObject tuan(JSONObject g) {
        String id = g.getString("id");
        Set<String> joined = signUps.getOrDefault(id, Collections.emptySet());
        return copy(g).fluentPut("number", String.valueOf(number(g.getString("number"), 0) + joined.size()))
                .fluentPut("img", base + "/img/tuan_" + id + ".png").fluentPut("thumb", base + "/img/tuan_" + id + "_s.png")
                ;
    }

    /** Today's group buy of the city: the running one that ends first; none when all have ended. */
    private JSONObject today(String city) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject first = null;
        for (JSONObject g : tuans(city)) {
            if (g.getString("deadtime").compareTo(now) > 0 && (first == null || g.getString("deadtime").compareTo(first.getString("deadtime")) < 0)) {
                first = g;
            }
        }
        return first;
    }

    /** tuan=cityid,tuanid|cityid,tuanid... (the joined group buys the app keeps). */
    private JSONArray joined(String pairs) {
        JSONArray list = new JSONArray();
        for (String pair : pairs == null ? new String[0] : pairs.split("\\|")) {
            String[] cityAndId = pair.split(",");
            if (cityAndId.length == 2) {
                for (JSONObject g : tuans(cityAndId[0])) {
                    if (g.getString("id").equals(cityAndId[1])) {
                        list.add(g);
                    }
                }
            }
        }
        return list;
    }

    /** status 1 signed up, 2 this phone already signed up, 0 no such group buy or no name/phone. */
    private JSONObject signUp(Map<String, String> p) {
        String id = p.get("tuanid");
        boolean known = false;
        for (JSONObject g : tuans(p.get("cityId"))) {
            known |= g.getString("id").equals(id);
        }
        int status;
        if (!known || !given(p.get("name")) || !given(p.get("mobile"))) {
            status = 0;
        } else {
            status = signUps.computeIfAbsent(id, k -> new HashSet<>()).add(p.get("mobile")) ? 1 : 2;
        }
        return new JSONObject().fluentPut("status", String.valueOf(status));
    }

    /** A price enquiry reaches the dealers of the city that sell the series. */
    private JSONObject enquiry(Map<String, String> p) {
        if (!given(p.get("mobile")) || !given(p.get("serialId"))) {
            return new JSONObject().fluentPut("info", "提交失败，请填写手机号码");
        }
        int n = dealers(p.get("serialId"), p.get("city"), null).size();
        return new JSONObject().fluentPut("info", n > 0 ? "询价已提交，" + n + "家经销商将尽快与您联系" : "询价已提交，本地暂无经销商，我们将尽快与您联系");
    }

    // ---- helpers ----

    private static JSONArray page(List<JSONObject> all, Map<String, String> p, int size) {
        int page = Math.max(1, number(p.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static List<JSONObject> each(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : each(array)) {
            if (opt(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(o);
    }

    private static String opt(JSONObject o, String key) {
        String value = o.getString(key);
        return value == null ? "" : value;
    }

    private static boolean given(String s) {
        return s != null && s.trim().length() > 0;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double decimal(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String money(double wan) {
        return String.format(Locale.ROOT, "%.2f", wan);
    }

}
