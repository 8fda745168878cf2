// Stand-in for the shop's API server: app settings, home page, goods, search, coupons, messages, moments.
package com.solmerel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.solmerel.stub.ShopServer.*;

final class Catalog {
    private final ShopServer s;
    private final JsonObject d;

    Catalog(ShopServer s) {
        this.s = s;
        this.d = s.data;
        s.on("/api/app/info", r -> d.get("sys"));
        s.on("/api/app/privacy", r -> str(d, "privacy_summary"));
        s.on("/api/app/agreement", this::agreement);
        s.on("/api/app/area", this::area);
        s.on("/api/app/jdarea", this::jdArea);
        s.on("/api/app/searchinfo", r -> d.get("searchinfo"));
        s.on("/api/app/helpdetail", this::helpDetail);
        s.on("/api/app/help", this::help);
        s.on("/api/home/index", this::homeIndex);
        s.on("/api/home/goods", this::homeGoods);
        s.on("/api/goods/category", r -> d.get("categories"));
        s.on("/api/goods/search", this::search);
        s.on("/api/goods/keywords", this::keywords);
        s.on("/api/goods/detail", this::detail);
        s.on("/api/goods/stock", this::stock);
        s.on("/api/goods/product", this::product);
        s.on("/api/goods/comment", this::comments);
        s.on("/api/goods/recommend", this::recommend);
        s.on("/api/goods/group", this::group);
        s.on("/api/goods/taobaolink", this::taobaoLink);
        s.on("/api/goods/couponcat", r -> d.get("coupon_categories"));
        s.on("/api/goods/coupon", this::coupons);
        s.on("/api/user/getcoupon", this::takeCoupon);
        s.on("/api/user/coupon", this::myCoupons);
        s.on("/api/msg/count", this::msgCount);
        s.on("/api/msg/category", this::msgCategories);
        s.on("/api/msg/list", this::msgList);
        s.on("/api/msg/mark", this::msgMark);
        s.on("/api/msg/info", this::msgInfo);
        s.on("/api/moments/lists", this::moments);
        s.on("/api/moments/getimg", this::momentImage);
        s.on("/api/fresh/index", this::freshHome);
        s.on("/api/fresh/goods", this::freshGoods);
    }

    // ---------------------------------------------------------------- app

    private Object agreement(ShopServer.Req r) {
        String key = r.s("agreement_key").isEmpty() ? r.s("type") : r.s("agreement_key");
        JsonObject doc = d.getAsJsonObject("docs").getAsJsonObject(key);
        if (doc == null) throw new ApiError(404, "协议不存在");
        return doc;
    }

    private Object area(ShopServer.Req r) {
        if ("version".equals(r.s("type"))) return o("version", str(d, "area_version"));
        String parent = r.s("parent_id");
        if (parent.isEmpty() || "0".equals(parent)) return d.get("areas");
        JsonObject a = s.area(parent);
        if (a == null) throw new ApiError(404, "地区不存在");
        return arr(a, "child");
    }

    private Object jdArea(ShopServer.Req r) {
        String parent = r.s("parent_id");
        JsonArray level = parent.isEmpty() || "0".equals(parent) ? d.getAsJsonArray("areas") : arr(s.area(parent) == null ? new JsonObject() : s.area(parent), "child");
        JsonArray out = new JsonArray();
        for (JsonObject a : list(level)) out.add(o("area_id", num(a, "area_id"), "area_name", str(a, "area_name")));
        return out;
    }

    private Object helpDetail(ShopServer.Req r) {
        JsonObject texts = d.getAsJsonObject("helpdetail");
        if (!texts.has(r.s("key"))) throw new ApiError(404, "暂无说明");
        return o("name", str(texts, r.s("key")));
    }

    private Object help(ShopServer.Req r) {
        List<String> keys = ids(r.s("cat_key"));
        JsonArray out = new JsonArray();
        for (JsonObject c : list(d.getAsJsonArray("help")))
            if (keys.isEmpty() || keys.contains(str(c, "cat_key"))) out.add(o("cat_name", str(c, "cat_name"), "items", c.get("items")));
        return out;
    }

    // ---------------------------------------------------------------- home

    private Object homeIndex(ShopServer.Req r) {
        JsonObject home = d.getAsJsonObject("home");
        JsonObject out = new JsonObject();
        for (String k : new String[]{"index_banner", "main_menu", "samll_ads", "big_ads"}) out.add(k, home.get(k));
        JsonArray articles = new JsonArray();
        for (JsonObject m : newestFirst(messagesOf(null, "news")))
            articles.add(o("id", str(m, "id"), "title", str(m, "title"), "desc", str(m, "desc"), "created_at", time(num(m, "time")),
                    "img", str(m, "img"), "can_jump", "y", "link", "article://" + str(m, "id")));
        out.add("articles", articles);
        out.add("local", weather(r));
        return out;
    }

    /** Weather of the city asked for, else of the user's default address, else of the first city. */
    private JsonObject weather(ShopServer.Req r) {
        JsonObject w = d.getAsJsonObject("home").getAsJsonObject("weather");
        List<JsonObject> cities = list(w.getAsJsonArray("cities"));
        String want = r.s("city");
        if (want.isEmpty() && r.user != null) {
            JsonObject addr = Trade.defaultAddress(r.user, "0");
            if (addr != null) want = s.areaName(str(addr, "city"));
        }
        JsonObject pick = cities.get(0);
        for (JsonObject c : cities) if (str(c, "city").equals(want) || str(c, "adcode").equals(want)) pick = c;
        JsonArray list = new JsonArray();
        for (JsonObject c : cities) list.add(o("city", str(c, "city"), "adcode", str(c, "adcode"), "selected", c == pick ? 1 : 0));
        return o("address_format", str(pick, "city"), "weather_format", str(pick, "weather") + " " + str(pick, "temperature") + "℃",
                "or_id", str(w, "or_id"), "link", str(w, "link"), "img", str(w, "img"),
                "weather", copy(pick, "wind", "weather", "temperature", "wind_direction", "icon"), "cities", list);
    }

    private Object homeGoods(ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject sec : page(list(d.getAsJsonArray("home_sections")), r.i("page", 1), r.i("pagesize", 2)))
            out.add(section(sec, r.user, false));
        return out;
    }

    /** A floor: its header and the summaries of its goods. */
    private JsonObject section(JsonObject sec, JsonObject user, boolean ownGoodsOnly) {
        JsonArray goods = new JsonArray();
        for (JsonElement id : sec.getAsJsonArray("goods_ids")) {
            JsonObject g = s.goods(id.getAsString());
            if (g != null && (!ownGoodsOnly || !isTaobao(g))) goods.add(item(g, user));
        }
        return o("name", str(sec, "name"), "show_style", str(sec, "show_style"), "thumb", str(sec, "thumb"),
                "link", str(sec, "link"), "goods_items", goods);
    }

    // ---------------------------------------------------------------- goods

    static boolean isTaobao(JsonObject g) {
        return "1".equals(str(g, "goods_type")) || "3".equals(str(g, "goods_type"));
    }

    static int stockOf(JsonObject g) {
        if (arr(g, "products").size() == 0) return (int) num(g, "store_nums");
        int n = 0;
        for (JsonObject p : list(g.getAsJsonArray("products"))) n += num(p, "store_nums");
        return n;
    }

    /** The price this user pays for one piece at the given list price: bargain, member or subsidised price. */
    static BigDecimal unitPrice(JsonObject g, String sellPrice, int userType) {
        if (num(g, "is_bargain") == 1) return dec(str(g, "bargain_value"));
        BigDecimal sell = dec(sellPrice);
        if (userType == 1 && positive(str(g, "platform_price"))) return sell.subtract(dec(str(g, "platform_price")));
        if (positive(str(g, "benefit_price"))) return sell.subtract(dec(str(g, "benefit_price")));
        return sell;
    }

    /** Goods as a list item (TaobaoGoodsBean): prices for this user, commission only when the user shows it. */
    JsonObject item(JsonObject g, JsonObject user) {
        int type = s.userType(user);
        BigDecimal sell = dec(str(g, "sell_price"));
        JsonObject o = copy(g, "id", "name", "img", "goods_type", "goods_no", "link", "mini_tblink", "sell_price", "cost_price",
                "platform_price", "benefit_price", "ben_counpon_price", "promotion_value", "bargain_value");
        o.addProperty("shop_name", str(g, "shop_name").isEmpty() ? "自营商城" : str(g, "shop_name"));
        o.addProperty("purchas_price", money(sell.subtract(dec(str(g, "platform_price")))));
        o.addProperty("subsidies_price", money(sell.subtract(dec(str(g, "benefit_price")))));
        // The app shows discount_price as the after-coupon price (券后价) wherever coupon_price is positive.
        o.addProperty("discount_price", positive(str(g, "ben_counpon_price")) ? str(g, "ben_counpon_price") : money(unitPrice(g, str(g, "sell_price"), type)));
        o.addProperty("coupon_price", str(g, "promotion_value"));
        o.addProperty("commission_price", user == null || "y".equals(str(user, "show_commission")) ? str(g, "commission_price") : "0.00");
        o.addProperty("store_nums", stockOf(g));
        o.addProperty("is_bargain", num(g, "is_bargain"));
        o.addProperty("user_type", type);
        o.addProperty("is_promotion", positive(str(g, "benefit_price")) || positive(str(g, "ben_counpon_price")) ? "y" : "n");
        o.addProperty("promotion_type", positive(str(g, "ben_counpon_price")) ? "coupon" : "");
        o.addProperty("is_exclusive", "n");
        o.addProperty("share_desc", str(g, "name") + " 仅需¥" + money(unitPrice(g, str(g, "sell_price"), type)));
        return o;
    }

    private JsonObject goodsOr404(String id) {
        JsonObject g = s.goods(id);
        if (g == null) throw new ApiError(404, "商品不存在或已下架");
        return g;
    }

    private Object detail(ShopServer.Req r) {
        JsonObject g = goodsOr404(r.need("id", "商品不存在或已下架"));
        JsonObject sys = d.getAsJsonObject("sys");
        JsonObject o = item(g, r.user);
        o.addProperty("seller_id", num(g, "seller_id"));
        o.addProperty("service_link", str(sys, "service_link"));
        o.addProperty("qrcode", s.base + "/img/qr" + str(g, "id") + ".png");
        o.addProperty("limit_buy", str(g, "limit_buy"));
        o.addProperty("sale", str(g, "sale"));
        o.addProperty("content", s.base + "/page/goods/" + str(g, "id"));
        o.addProperty("videoPath", "");
        o.addProperty("jyb_vip_user", str(sys, "jyb_vip_user"));
        o.addProperty("jyb_platform_value", "会员补贴");
        o.addProperty("jyb_benefit_value", "惠民补贴");
        o.addProperty("jyb_promotion_value", "优惠券");
        o.addProperty("share_title", str(g, "name"));
        o.addProperty("share_desc", str(o, "share_desc"));
        o.addProperty("share_pic", str(g, "img"));
        o.addProperty("share_link", s.base + "/page/goods/" + str(g, "id"));
        JsonArray pics = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pics")) pics.add(o("path", p.getAsString(), "videoPath", ""));
        o.add("pics", pics);
        o.add("attribute", g.get("attribute"));
        JsonArray spec = new JsonArray();
        for (JsonObject sp : list(arr(g, "spec"))) {
            JsonArray values = new JsonArray();
            for (JsonObject v : list(sp.getAsJsonArray("values")))
                values.add(o("value", str(v, "value"), "specData",
                        o("id", str(v, "id"), "type", str(sp, "id"), "name", str(sp, "name"), "value", str(v, "value"))));
            spec.add(o("name", str(sp, "name"), "value", values));
        }
        o.add("spec", spec);
        JsonObject addr = null;
        if (r.user != null) {
            addr = r.s("address_id").isEmpty() ? null : byId(arr(r.user, "addresses"), "id", r.s("address_id"));
            if (addr == null) addr = Trade.defaultAddress(r.user, "0");
        }
        o.add("address", addr == null ? null : Trade.addressOut(s, addr));
        JsonArray coupons = new JsonArray();
        for (JsonObject c : activeCoupons(null))
            coupons.add(o("id", str(c, "id"), "value", str(c, "value"), "min_value", str(c, "min_value"), "limit", str(c, "limit"),
                    "start_time", date(num(c, "start")), "end_time", date(num(c, "end")), "is_has", hasCoupon(r.user, c) ? "y" : "n"));
        o.add("coupon", coupons);
        return o;
    }

    private Object stock(ShopServer.Req r) {
        JsonObject g = goodsOr404(r.need("id", "商品不存在或已下架"));
        if (isTaobao(g)) throw new ApiError(20025, "商品不可售");
        int nums = Math.max(1, r.i("nums", 1));
        if (!r.s("provinceId").isEmpty() && s.area(r.s("provinceId")) == null) throw new ApiError(20019, "该地区暂不支持配送");
        if (g.has("no_stock_provinces") && g.getAsJsonArray("no_stock_provinces").contains(new com.google.gson.JsonPrimitive(r.s("provinceId")))) return false;
        return stockOf(g) >= nums;
    }

    /** The product (SKU) of the chosen spec values: matched by value id, or by value text. */
    private Object product(ShopServer.Req r) {
        JsonObject g = goodsOr404(r.need("id", "商品不存在或已下架"));
        List<String> chosen = new ArrayList<>();
        JsonArray sel;
        try {
            sel = new com.google.gson.JsonParser().parse(r.s("specJSON")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "请选择商品规格");
        }
        for (JsonElement e : sel) {
            JsonObject v = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String id = null;
            for (JsonObject sp : list(arr(g, "spec")))
                for (JsonObject val : list(sp.getAsJsonArray("values")))
                    if (str(val, "id").equals(str(v, "id")) || (id == null && !str(v, "value").isEmpty()
                            && str(val, "value").equals(str(v, "value")) && (str(v, "type").isEmpty() || str(v, "type").equals(str(sp, "id")))))
                        id = str(val, "id");
            if (id != null) chosen.add(id);
        }
        for (JsonObject p : list(arr(g, "products"))) {
            List<String> spec = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("spec")) spec.add(e.getAsString());
            if (spec.size() == chosen.size() && spec.containsAll(chosen))
                return o("product_id", str(p, "id"), "sell_price", str(p, "sell_price"),
                        "discount_price", money(unitPrice(g, str(p, "sell_price"), s.userType(r.user))),
                        "store_nums", str(p, "store_nums"), "num", "1", "enable_point", "0");
        }
        throw new ApiError(400, "该规格暂不可售，请选择其他规格");
    }

    /** Text of the chosen spec values of a product, e.g. "32cm 黑色". */
    static String specText(JsonObject g, JsonObject product) {
        if (product == null) return "";
        StringBuilder b = new StringBuilder();
        for (JsonElement id : product.getAsJsonArray("spec"))
            for (JsonObject sp : list(arr(g, "spec")))
                for (JsonObject v : list(sp.getAsJsonArray("values")))
                    if (str(v, "id").equals(id.getAsString())) b.append(b.length() > 0 ? " " : "").append(str(v, "value"));
        return b.toString();
    }

    private Object comments(ShopServer.Req r) {
        JsonObject g = goodsOr404(r.need("id", "商品不存在或已下架"));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(newestFirst(list(arr(g, "comments"))), r.i("page", 1), r.i("pagesize", 10)))
            out.add(o("head_ico", str(c, "head_ico"), "username", str(c, "username"), "comment_time", date(num(c, "time")),
                    "spec", str(c, "spec"), "contents", str(c, "contents"), "type_label", str(c, "type_label"),
                    "answer", str(c, "answer"), "pics", arr(c, "pics")));
        return out;
    }

    private Object recommend(ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject sec : list(d.getAsJsonArray("recommend"))) out.add(section(sec, r.user, "n".equals(r.s("search_taobao"))));
        return out;
    }

    private Object group(ShopServer.Req r) {
        JsonObject grp = byId(d.getAsJsonArray("groups"), "id", r.s("group_id"));
        if (grp == null) throw new ApiError(404, "专题不存在");
        JsonObject out = section(grp, r.user, false);
        JsonArray coupons = new JsonArray();
        for (JsonElement id : grp.getAsJsonArray("coupon_ids")) {
            JsonObject c = byId(d.getAsJsonArray("coupons"), "id", id.getAsString());
            if (c != null && num(c, "end") > System.currentTimeMillis())
                coupons.add(o("id", str(c, "id"), "name", str(c, "name"), "img", str(c, "img"), "min_value", str(c, "min_value"),
                        "start_time", date(num(c, "start")), "end_time", date(num(c, "end")), "num", str(c, "num"),
                        "status", hasCoupon(r.user, c) ? "y" : "n"));
        }
        out.add("coupon_list", coupons);
        return out;
    }

    /** A share link and Taobao password for a Taobao goods, carrying the sharer's code. */
    private Object taobaoLink(ShopServer.Req r) {
        JsonObject g = null;
        for (JsonObject x : list(d.getAsJsonArray("goods"))) if (str(x, "goods_no").equals(r.s("goods_no"))) g = x;
        String name = g != null ? str(g, "name") : r.need("goods_name", "商品信息有误");
        String link = g != null && !str(g, "link").isEmpty() ? str(g, "link") : r.need("goods_link", "商品链接有误");
        JsonObject user = r.p.containsKey("user_id") ? s.userById(r.s("user_id")) : null;
        String code = user == null ? "" : str(user, "share_code");
        String shareLink = link + (link.contains("?") ? "&" : "?") + "pid=" + (code.isEmpty() ? "guest" : code);
        String price = g == null ? "" : positive(str(g, "ben_counpon_price")) ? str(g, "ben_counpon_price") : str(g, "sell_price");
        return o("name", name, "id", g == null ? r.s("goods_no") : str(g, "id"), "price", price, "link", shareLink,
                "tpwd", "￥" + randomToken(11) + "￥", "is_coupon", g != null && positive(str(g, "ben_counpon_price")) ? "y" : "n",
                "share_link", shareLink, "share_desc", name + (price.isEmpty() ? "" : " 券后价¥" + price));
    }

    // ---------------------------------------------------------------- search

    private Object search(ShopServer.Req r) {
        String cat = r.s("category_id"), brand = r.s("brand_id"), norms = r.s("norms_id"), kw = r.s("keywords");
        if (kw.isEmpty()) kw = r.s("search_filter");
        BigDecimal min = r.s("start_price").isEmpty() ? null : dec(r.s("start_price"));
        BigDecimal max = r.s("end_price").isEmpty() ? null : dec(r.s("end_price"));
        int type = s.userType(r.user);
        if (!kw.isEmpty()) countKeyword(kw);
        List<JsonObject> found = new ArrayList<>();
        List<String> brandIds = new ArrayList<>(), normIds = new ArrayList<>();
        for (JsonObject g : list(d.getAsJsonArray("goods"))) {
            if (!cat.isEmpty() && !cat.equals("0") && !inCategory(g, cat)) continue;
            if (!matches(g, kw)) continue;
            if ("y".equals(r.s("search_taobao")) && !isTaobao(g) || "n".equals(r.s("search_taobao")) && isTaobao(g)) continue;
            if (!r.s("goods_type").isEmpty() && !r.s("goods_type").equals(str(g, "goods_type"))) continue;
            if ("2".equals(r.s("search_type")) && !positive(str(g, "ben_counpon_price"))) continue;
            if (!r.s("is_recommend").isEmpty() && !"y".equals(str(g, "is_recommend"))) continue;
            BigDecimal price = unitPrice(g, str(g, "sell_price"), type);
            if (min != null && price.compareTo(min) < 0 || max != null && price.compareTo(max) > 0) continue;
            if (!brandIds.contains(str(g, "brand_id"))) brandIds.add(str(g, "brand_id"));
            if (!normIds.contains(str(g, "norms_id"))) normIds.add(str(g, "norms_id"));
            if (!brand.isEmpty() && !brand.equals(str(g, "brand_id"))) continue;
            if (!norms.isEmpty() && !norms.equals(str(g, "norms_id"))) continue;
            found.add(g);
        }
        String sort = r.s("sort_method");
        Comparator<JsonObject> by = null;
        if ("sales".equals(sort)) by = Comparator.comparingLong(g -> -num(g, "sale"));
        if ("price_asc".equals(sort)) by = Comparator.comparing(g -> unitPrice(g, str(g, "sell_price"), type));
        if ("price_desc".equals(sort)) by = Comparator.comparing((JsonObject g) -> unitPrice(g, str(g, "sell_price"), type)).reversed();
        if ("new".equals(sort)) by = Comparator.comparingLong(g -> num(g, "added_days_ago"));
        if (by != null) found.sort(by);
        JsonArray items = new JsonArray();
        for (JsonObject g : page(found, r.i("page", 1), r.i("pagesize", 10))) items.add(item(g, r.user));
        JsonArray brands = new JsonArray(), norm = new JsonArray();
        for (JsonObject b : list(d.getAsJsonArray("brands"))) if (brandIds.contains(str(b, "id"))) brands.add(b);
        for (JsonObject n : list(d.getAsJsonArray("norms"))) if (normIds.contains(str(n, "id"))) norm.add(n);
        return o("spec_id", norms, "brand_id", brand, "search_type", r.s("search_type").isEmpty() ? "1" : r.s("search_type"),
                "sort_method", sort.isEmpty() ? "default" : sort, "brands", brands, "norms", norm,
                "sort_methods", d.get("sort_methods"), "goods_items", items);
    }

    /** Every word of the keywords is in the goods' name or category. */
    private boolean matches(JsonObject g, String kw) {
        String text = (str(g, "name") + " " + categoryName(g)).toLowerCase();
        for (String w : kw.toLowerCase().split("\\s+")) if (!text.contains(w)) return false;
        return true;
    }

    private boolean inCategory(JsonObject g, String cat) {
        if (str(g, "category_id").equals(cat)) return true;
        for (JsonObject top : list(d.getAsJsonArray("categories")))
            if (str(top, "id").equals(cat) && byId(arr(top, "child"), "id", str(g, "category_id")) != null) return true;
        return false;
    }

    private String categoryName(JsonObject g) {
        for (JsonObject top : list(d.getAsJsonArray("categories"))) {
            JsonObject c = byId(arr(top, "child"), "id", str(g, "category_id"));
            if (c != null) return str(c, "name") + str(top, "name");
        }
        return "";
    }

    /** Searched words count towards the hot keywords. */
    private void countKeyword(String kw) {
        JsonArray words = d.getAsJsonArray("keywords");
        JsonObject w = byId(words, "keywords", kw);
        if (w == null) words.add(w = o("id", s.nextId(), "keywords", kw, "hits", 0));
        w.addProperty("hits", num(w, "hits") + 1);
    }

    private Object keywords(ShopServer.Req r) {
        List<JsonObject> words = list(d.getAsJsonArray("keywords"));
        words.sort(Comparator.comparingLong(w -> -num(w, "hits")));
        JsonArray out = new JsonArray();
        for (JsonObject w : page(words, 1, r.i("size", 10))) out.add(copy(w, "id", "keywords"));
        return out;
    }

    // ---------------------------------------------------------------- coupons

    /** Coupons of a category (all when null) that can still be taken. */
    private List<JsonObject> activeCoupons(String cat) {
        List<JsonObject> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject c : list(d.getAsJsonArray("coupons")))
            if ((cat == null || str(c, "cat_id").equals(cat)) && num(c, "start") <= now && num(c, "end") > now) l.add(c);
        return l;
    }

    static boolean hasCoupon(JsonObject user, JsonObject coupon) {
        return user != null && byId(arr(user, "coupons"), "coupon_id", str(coupon, "id")) != null;
    }

    private Object coupons(ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : activeCoupons(r.s("cat_id")))
            out.add(o("id", str(c, "id"), "img", str(c, "img"), "name", str(c, "name"), "value", str(c, "value"),
                    "min_value", str(c, "min_value"), "end_time", date(num(c, "end")), "link", str(c, "link"),
                    "status", hasCoupon(r.user, c) ? "y" : "n"));
        return out;
    }

    private Object takeCoupon(ShopServer.Req r) {
        JsonObject user = r.user();
        String id = r.s("coupon_id").isEmpty() ? r.s("id") : r.s("coupon_id");
        JsonObject c = byId(d.getAsJsonArray("coupons"), "id", id);
        if (c == null) throw new ApiError(404, "优惠券不存在");
        if (num(c, "end") <= System.currentTimeMillis()) throw new ApiError(400, "优惠券已过期");
        if (hasCoupon(user, c)) throw new ApiError(400, "您已领取过该优惠券");
        if (num(c, "num") <= 0) throw new ApiError(400, "优惠券已被领完");
        c.addProperty("num", String.valueOf(num(c, "num") - 1));
        arr(user, "coupons").add(o("code_id", s.nextId(), "coupon_id", id, "status", "0", "time", System.currentTimeMillis()));
        return "领取成功";
    }

    /** The user's coupons: status 0 usable, 1 used, -1 expired. */
    private Object myCoupons(ShopServer.Req r) {
        JsonObject user = r.user();
        String want = r.s("status").isEmpty() ? "0" : r.s("status");
        JsonArray out = new JsonArray();
        for (JsonObject uc : newestFirst(list(arr(user, "coupons")))) {
            JsonObject c = byId(d.getAsJsonArray("coupons"), "id", str(uc, "coupon_id"));
            if (c == null) continue;
            String state = "1".equals(str(uc, "status")) ? "1" : num(c, "end") <= System.currentTimeMillis() ? "-1" : "0";
            if (state.equals(want))
                out.add(o("id", str(uc, "code_id"), "img", str(c, "img"), "name", str(c, "name"), "value", str(c, "value"),
                        "min_value", str(c, "min_value"), "end_time", date(num(c, "end")), "status", state, "link", str(c, "link")));
        }
        return out;
    }

    // ---------------------------------------------------------------- messages

    /** Messages one user sees (everyone's plus their own) of one category (all when null). */
    private List<JsonObject> messagesOf(JsonObject user, String category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : list(d.getAsJsonArray("messages"))) if (category == null || str(m, "category").equals(category)) l.add(m);
        if (user != null) for (JsonObject m : list(arr(user, "msgs"))) if (category == null || str(m, "category").equals(category)) l.add(m);
        return l;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparingLong(m -> -num(m, "time")));
        return l;
    }

    private static boolean isRead(JsonObject user, JsonObject m) {
        return user != null && arr(user, "read").contains(m.get("id"));
    }

    private int unread(JsonObject user, String category) {
        int n = 0;
        for (JsonObject m : messagesOf(user, category)) if (!isRead(user, m)) n++;
        return n;
    }

    private Object msgCount(ShopServer.Req r) {
        return o("count", String.valueOf(r.userOrGuest() == null ? 0 : unread(r.user, null)));
    }

    private Object msgCategories(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject c : list(d.getAsJsonArray("msg_categories"))) {
            List<JsonObject> ms = newestFirst(messagesOf(user, str(c, "type")));
            out.add(o("type", str(c, "type"), "name", str(c, "name"), "ico", str(c, "ico"),
                    "unread_num", String.valueOf(unread(user, str(c, "type"))),
                    "first_title", ms.isEmpty() ? "暂无消息" : str(ms.get(0), "title"),
                    "first_time", ms.isEmpty() ? "" : date(num(ms.get(0), "time"))));
        }
        return out;
    }

    private Object msgList(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject m : page(newestFirst(messagesOf(user, r.s("type"))), r.i("page", 1), r.i("pagesize", 10)))
            out.add(o("id", str(m, "id"), "title", str(m, "title"), "desc", str(m, "desc"), "img", str(m, "img"),
                    "is_read", isRead(user, m) ? "y" : "n", "created_at", time(num(m, "time")),
                    "can_jump", str(m, "can_jump"), "link", str(m, "link")));
        return out;
    }

    private JsonObject message(JsonObject user, String id) {
        for (JsonObject m : messagesOf(user, null)) if (str(m, "id").equals(id)) return m;
        throw new ApiError(404, "消息不存在");
    }

    private Object msgMark(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject m = message(user, r.need("id", "消息不存在"));
        if (!isRead(user, m)) arr(user, "read").add(m.get("id"));
        return new JsonObject();
    }

    private Object msgInfo(ShopServer.Req r) {
        JsonObject m = message(r.user, r.need("id", "消息不存在"));
        m.addProperty("click", num(m, "click") + 1);
        if (r.user != null && !isRead(r.user, m)) arr(r.user, "read").add(m.get("id"));
        JsonObject cat = byId(d.getAsJsonArray("msg_categories"), "type", str(m, "category"));
        return o("id", str(m, "id"), "category", str(m, "category"), "category_name", str(cat, "name"), "title", str(m, "title"),
                "content", str(m, "content"), "click", str(m, "click"), "created_at", time(num(m, "time")),
                "share_tilte", str(m, "title"), "share_desc", str(m, "desc"), "share_img", str(m, "img"),
                "share_link", s.base + "/page/msg" + str(m, "id"));
    }

    // ---------------------------------------------------------------- fresh

    /** The merchant nearest to the given place, with its categories and pickup point manager. */
    private Object freshHome(ShopServer.Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("lat"));
            lng = Double.parseDouble(r.s("lng"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "定位信息有误");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new ApiError(400, "定位信息有误");
        JsonObject fresh = d.getAsJsonObject("fresh"), near = null;
        for (JsonObject m : list(fresh.getAsJsonArray("merchants")))
            if (near == null || dist(m, lat, lng) < dist(near, lat, lng)) near = m;
        if (near == null) throw new ApiError(404, "附近暂无门店");
        return o("slides", fresh.get("slides"), "merchant", copy(near, "id", "logo", "abbr"),
                "categories", near.get("categories"), "manager", near.get("manager"));
    }

    private static double dist(JsonObject m, double lat, double lng) {
        return Math.pow(m.get("lat").getAsDouble() - lat, 2) + Math.pow(m.get("lng").getAsDouble() - lng, 2);
    }

    private Object freshGoods(ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(d.getAsJsonObject("fresh").getAsJsonArray("goods")))
            if (str(g, "merchant_id").equals(r.s("merchant_id")) && str(g, "cat_id").equals(r.s("cat_id"))) out.add(g);
        return out;
    }

    // ---------------------------------------------------------------- moments

    private Object moments(ShopServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : list(d.getAsJsonArray("moments"))) if (r.s("type").isEmpty() || str(m, "type").equals(r.s("type"))) l.add(m);
        JsonArray out = new JsonArray();
        for (JsonObject m : page(newestFirst(l), r.i("page", 1), r.i("pagesize", 10))) {
            JsonObject g = s.goods(str(m, "goods_id"));
            out.add(o("id", str(m, "id"), "avatar", str(m, "avatar"), "author", str(m, "author"), "shares", str(m, "shares"),
                    "created_at", time(num(m, "time")), "type", str(m, "type"), "goods_id", str(m, "goods_id"),
                    "content", str(m, "content"), "img", str(m, "img"),
                    "goods", g == null ? null : o("id", str(g, "id"), "name", str(g, "name"), "img", str(g, "img"),
                            "goods_no", str(g, "goods_no"), "source_type", num(g, "goods_type"), "link", str(g, "link"),
                            "mini_tblink", str(g, "mini_tblink"))));
        }
        return out;
    }

    /** The picture to share for a moment; counts the share. */
    private Object momentImage(ShopServer.Req r) {
        JsonObject m = byId(d.getAsJsonArray("moments"), "id", r.s("id"));
        if (m == null) throw new ApiError(404, "素材不存在");
        m.addProperty("shares", String.valueOf(num(m, "shares") + 1));
        return s.base + "/img/share_moment" + str(m, "id") + ".png";
    }
}
