// Stand-in for the shop's API server: cart, checkout, orders, payment, after-sale, comments, addresses, invoices.
package com.solmerel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.solmerel.stub.ShopServer.*;

final class Trade {
    /** Order states: 1 unpaid, 2 shipped (paid orders ship at once), 3 completed, 4 cancelled, 6 closed after refund. */
    private static final String[] STATUS_TEXT = {"", "待付款", "待收货", "已完成", "已取消", "", "已关闭"};
    private static final int ORDER_PAGE = 6;

    private final ShopServer s;
    private final JsonObject d;

    Trade(ShopServer s) {
        this.s = s;
        this.d = s.data;
        s.on("/api/cart/num", r -> r.userOrGuest() == null ? "0" : String.valueOf(cartLines(r.user).size()));
        s.on("/api/cart/join", this::join);
        s.on("/api/cart/index", this::cart);
        s.on("/api/cart/update", this::updateCart);
        s.on("/api/cart/delete", this::deleteCart);
        s.on("/api/cart/checkout", this::checkout);
        s.on("/api/cart/order", this::createOrder);
        s.on("/api/order/info", this::orderInfo);
        s.on("/api/order/payorder", this::pay);
        s.on("/api/order/index", this::orders);
        s.on("/api/order/detail", this::orderDetail);
        s.on("/api/order/cancel", this::cancel);
        s.on("/api/order/confirm", this::confirm);
        s.on("/api/order/shipping", this::shipping);
        s.on("/api/order/refund", r -> afterSaleInfo(r, false));
        s.on("/api/order/returninfo", r -> afterSaleInfo(r, true));
        s.on("/api/order/dorefund", r -> saveAfterSale(r, false));
        s.on("/api/order/savereturn", r -> saveAfterSale(r, true));
        s.on("/api/order/sendreturngoods", this::returnShippingInfo);
        s.on("/api/order/savesendreturngoods", this::sendBack);
        s.on("/api/order/customerservice", this::afterSaleDetail);
        s.on("/api/order/shareorder", this::shareOrders);
        s.on("/api/comment/list", this::commentGoods);
        s.on("/api/comment/save", this::saveComment);
        s.on("/api/user/address", this::addresses);
        s.on("/api/user/addressinfo", r -> addressOut(s, address(r.user(), r.s("id"))));
        s.on("/api/user/saveaddress", this::saveAddress);
        s.on("/api/user/deladdress", this::deleteAddress);
        s.on("/api/user/defaultaddress", this::setDefaultAddress);
        s.on("/api/invoice/index", r -> arr(r.user(), "invoices"));
        s.on("/api/invoice/detail", r -> invoice(r.user(), r.s("id")));
        s.on("/api/invoice/edit", this::saveInvoice);
        s.on("/api/invoice/del", this::deleteInvoice);
        s.on("/api/invoice/default", this::toggleDefaultInvoice);
    }

    // ---------------------------------------------------------------- cart

    /** The cart rows shown in the cart (a buy-now row is kept apart until its order is placed). */
    private static List<JsonObject> cartLines(JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list(arr(user, "cart"))) if (!c.has("onebuy")) l.add(c);
        return l;
    }

    private JsonObject product(JsonObject g, String productId) {
        return byId(arr(g, "products"), "id", productId);
    }

    private int stock(JsonObject g, JsonObject product) {
        return product != null ? (int) num(product, "store_nums") : Catalog.stockOf(g);
    }

    private Object join(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject g = s.goods(r.need("goods_id", "商品不存在或已下架"));
        if (g == null) throw new ApiError(404, "商品不存在或已下架");
        if (Catalog.isTaobao(g)) throw new ApiError(20025, "该商品不支持加入购物车，请前往淘宝购买");
        int n = Math.max(1, r.i("goods_num", 1));
        JsonObject product = null;
        if (arr(g, "products").size() > 0) {
            product = product(g, r.s("product_id"));
            if (product == null) {
                for (JsonObject p : list(g.getAsJsonArray("products"))) if (product == null && num(p, "store_nums") > 0) product = p;
                if (product == null) throw new ApiError(20019, "商品已售罄");
            }
        }
        boolean oneBuy = "onebuy".equals(r.s("method"));
        JsonObject line = null;
        if (!oneBuy)
            for (JsonObject c : cartLines(user))
                if (str(c, "goods_id").equals(str(g, "id")) && str(c, "product_id").equals(product == null ? "0" : str(product, "id"))) line = c;
        int total = n + (line == null ? 0 : (int) num(line, "count"));
        if (total > stock(g, product)) throw new ApiError(20019, "库存不足");
        long limit = num(g, "limit_buy");
        if (limit > 0 && total > limit) throw new ApiError(400, "该商品每人限购" + limit + "件");
        if (oneBuy) {
            JsonArray cart = arr(user, "cart");
            for (JsonObject c : list(cart)) if (c.has("onebuy")) cart.remove(c);
        }
        if (line == null) {
            line = o("id", s.nextId(), "goods_id", str(g, "id"), "product_id", product == null ? "0" : str(product, "id"),
                    "count", 0, "status", "y");
            if (oneBuy) line.addProperty("onebuy", true);
            arr(user, "cart").add(line);
        }
        line.addProperty("count", total);
        return oneBuy ? o("id", str(line, "id")) : str(line, "id");
    }

    /** A cart row as the app reads it (CarListBean.ItemsBean); goods gone from the shop show as deleted. */
    private JsonObject cartItem(JsonObject line, JsonObject user) {
        JsonObject g = s.goods(str(line, "goods_id"));
        JsonObject p = g == null ? null : product(g, str(line, "product_id"));
        String sell = p != null ? str(p, "sell_price") : str(g, "sell_price");
        String type = g == null ? "0" : str(g, "goods_type");
        return o("id", str(line, "id"), "goods_id", str(line, "goods_id"), "product_id", str(line, "product_id"),
                "goods_type", type, "type", "4".equals(type) || "5".equals(type) ? "jd" : "jy",
                "name", str(g, "name"), "img", str(g, "img"), "spec", g == null ? "" : Catalog.specText(g, p),
                "sell_price", sell, "purchas_price", g == null ? sell : money(Catalog.unitPrice(g, sell, s.userType(user))),
                "is_bargain", num(g, "is_bargain"), "bargain_value", str(g, "bargain_value"),
                "status", str(line, "status"), "store_nums", String.valueOf(g == null ? 0 : stock(g, p)),
                "count", num(line, "count"), "is_del", g == null ? 1 : 0);
    }

    private Object cart(ShopServer.Req r) {
        JsonArray items = new JsonArray();
        if (r.userOrGuest() != null) for (JsonObject c : cartLines(r.user)) items.add(cartItem(c, r.user));
        return o("items", items);
    }

    private JsonObject line(JsonObject user, String id) {
        JsonObject c = byId(arr(user, "cart"), "id", id);
        if (c == null) throw new ApiError(404, "购物车中没有该商品");
        return c;
    }

    /** Selects/deselects one row or a whole group ("jy"/"jd"), or changes one row's count. */
    private Object updateCart(ShopServer.Req r) {
        JsonObject user = r.user();
        String status = r.s("status");
        if (!status.isEmpty() && !"y".equals(status) && !"n".equals(status)) throw new ApiError(400, "参数错误");
        if (r.s("cart_id").isEmpty()) {
            if (status.isEmpty()) throw new ApiError(400, "请选择商品");
            for (JsonObject c : cartLines(user))
                if (r.s("type").isEmpty() || r.s("type").equals(str(cartItem(c, user), "type"))) c.addProperty("status", status);
            return "";
        }
        JsonObject c = line(user, r.s("cart_id"));
        if (!status.isEmpty()) c.addProperty("status", status);
        if (!r.s("goods_num").isEmpty()) {
            int n = r.i("goods_num", 0);
            JsonObject g = s.goods(str(c, "goods_id"));
            if (n < 1) throw new ApiError(400, "商品数量不能少于1件");
            if (g == null) throw new ApiError(20025, "商品已下架");
            if (n > stock(g, product(g, str(c, "product_id")))) throw new ApiError(20019, "库存不足");
            if (num(g, "limit_buy") > 0 && n > num(g, "limit_buy")) throw new ApiError(400, "该商品每人限购" + num(g, "limit_buy") + "件");
            c.addProperty("count", n);
        }
        return "";
    }

    private Object deleteCart(ShopServer.Req r) {
        JsonObject user = r.user();
        List<String> ids = ids(r.need("cart_ids", "请选择要删除的商品"));
        for (String id : ids) arr(user, "cart").remove(line(user, id));
        return "";
    }

    // ---------------------------------------------------------------- checkout and orders

    /** The priced rows of a checkout, with their totals. */
    private class Bill {
        final List<JsonObject> lines = new ArrayList<>();
        final JsonArray items = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO, platform = BigDecimal.ZERO, benefit = BigDecimal.ZERO, coupon = BigDecimal.ZERO,
                weight = BigDecimal.ZERO, shipping = BigDecimal.ZERO;
        int count;
        JsonObject userCoupon, address;

        Bill(ShopServer.Req r, JsonObject user) {
            List<String> ids = ids(r.s("cart_id"));
            if (ids.isEmpty()) throw new ApiError(400, "请选择要结算的商品");
            int type = s.userType(user);
            for (String id : ids) {
                JsonObject c = line(user, id);
                if ("n".equals(str(c, "status"))) continue; // taken off the order (GoodsTipsEmptyDialog)
                JsonObject g = s.goods(str(c, "goods_id"));
                if (g == null) throw new ApiError(20025, "商品已下架");
                JsonObject item = cartItem(c, user);
                int n = (int) num(c, "count");
                BigDecimal listPrice = dec(num(g, "is_bargain") == 1 ? str(g, "bargain_value") : str(item, "sell_price"));
                sum = sum.add(listPrice.multiply(BigDecimal.valueOf(n)));
                if (num(g, "is_bargain") != 1) {
                    if (type == 1 && positive(str(g, "platform_price")))
                        platform = platform.add(dec(str(g, "platform_price")).multiply(BigDecimal.valueOf(n)));
                    else benefit = benefit.add(dec(str(g, "benefit_price")).multiply(BigDecimal.valueOf(n)));
                }
                weight = weight.add(dec(str(g, "weight")).multiply(BigDecimal.valueOf(n)));
                count += n;
                item.addProperty("goods_no", str(g, "goods_no"));
                item.addProperty("cost_price", str(g, "cost_price"));
                item.addProperty("commission_price", str(g, "commission_price"));
                item.addProperty("sum", money(listPrice.multiply(BigDecimal.valueOf(n))));
                item.addProperty("link", str(g, "link"));
                items.add(item);
                lines.add(c);
            }
            if (lines.isEmpty()) throw new ApiError(400, "请选择要结算的商品");
            String couponId = r.s("coupon_id");
            if (!couponId.isEmpty()) {
                userCoupon = byId(arr(user, "coupons"), "code_id", couponId);
                JsonObject c = userCoupon == null ? null : couponOf(userCoupon);
                if (c == null || !usable(userCoupon, sum)) throw new ApiError(400, "该优惠券不可用");
                coupon = dec(str(c, "value"));
            }
            address = r.s("address_id").isEmpty() ? defaultAddress(user, "0") : byId(arr(user, "addresses"), "id", r.s("address_id"));
            JsonObject delivery = delivery(r.s("delivery_id"));
            if (payable().compareTo(dec(str(d, "free_shipping_over"))) < 0) shipping = dec(str(delivery, "price"));
        }

        BigDecimal discount() {
            return platform.add(benefit).add(coupon);
        }

        BigDecimal payable() {
            return sum.subtract(discount()).max(BigDecimal.ZERO);
        }

        BigDecimal total() {
            return payable().add(shipping);
        }
    }

    private JsonObject delivery(String id) {
        JsonObject del = byId(d.getAsJsonArray("delivery"), "delivery_id", id);
        return del != null ? del : d.getAsJsonArray("delivery").get(0).getAsJsonObject();
    }

    private JsonObject couponOf(JsonObject userCoupon) {
        return byId(d.getAsJsonArray("coupons"), "id", str(userCoupon, "coupon_id"));
    }

    private boolean usable(JsonObject userCoupon, BigDecimal sum) {
        JsonObject c = couponOf(userCoupon);
        return c != null && "0".equals(str(userCoupon, "status")) && num(c, "end") > System.currentTimeMillis()
                && sum.compareTo(dec(str(c, "min_value"))) >= 0;
    }

    private Object checkout(ShopServer.Req r) {
        JsonObject user = r.user();
        Bill b = new Bill(r, user);
        JsonArray coupons = new JsonArray();
        for (JsonObject uc : list(arr(user, "coupons"))) {
            if (!usable(uc, b.sum)) continue;
            JsonObject c = couponOf(uc);
            coupons.add(o("code_id", str(uc, "code_id"), "id", str(c, "id"), "name", str(c, "name"), "value", str(c, "value"),
                    "min_value", str(c, "min_value"), "limit", str(c, "limit"), "pcate_id", str(c, "cat_id"),
                    "category", str(c, "cat_id"), "start_time", date(num(c, "start")), "end_time", date(num(c, "end"))));
        }
        JsonArray delivery = new JsonArray();
        for (JsonObject del : list(d.getAsJsonArray("delivery"))) delivery.add(del);
        JsonObject sys = d.getAsJsonObject("sys");
        JsonObject a = b.address;
        return o("items", b.items, "count", String.valueOf(b.count), "sum", money(b.sum), "sell_price", money(b.sum),
                "weight", money(b.weight), "shipping_fee", money(b.shipping), "discount", money(b.discount()),
                "final_sum", money(b.total()), "platform_price", money(b.platform), "benefit_price", money(b.benefit),
                "subsidies_price", money(b.benefit), "proPeduce", money(b.benefit.add(b.coupon)), "ben_counpon_price", money(b.coupon),
                "purchas_price", money(b.payable()), "user_type", s.userType(user),
                "jyb_vip_user", str(sys, "jyb_vip_user"), "jyb_platform_value", "会员补贴", "jyb_benefit_value", "惠民补贴",
                "jyb_promotion_value", "优惠券", "coupon", coupons, "delivery", delivery,
                "tax_type", jarr(strings("0", "1", "2")), "tax_title", jarr(strings("不开发票", "个人", "单位")),
                "accept_time", jarr(strings("不限送货时间", "工作日送货", "双休日送货")),
                "addressInfo", a == null ? null : o("id", str(a, "id"), "accept_name", str(a, "accept_name"),
                        "provinceId", str(a, "province"), "cityId", str(a, "city"), "countyId", str(a, "area"),
                        "address", fullAddress(s, a), "mobile", str(a, "telphone"), "telphone", str(a, "telphone"),
                        "is_default", str(a, "is_default")));
    }

    private static List<JsonElement> strings(String... v) {
        List<JsonElement> l = new ArrayList<>();
        for (String x : v) l.add(new com.google.gson.JsonPrimitive(x));
        return l;
    }

    /** Places the order: the rows leave the cart, stock is held, the coupon is used. */
    private Object createOrder(ShopServer.Req r) {
        JsonObject user = r.user();
        Bill b = new Bill(r, user);
        if (b.address == null) throw new ApiError(400, "请选择收货地址");
        if (!r.s("tax_type").matches("[012]")) throw new ApiError(400, "请选择发票类型");
        // Goods that may not be sent to the address's province ("forbid_areas") come back for the app to take off.
        JsonArray forbidden = new JsonArray();
        for (int i = 0; i < b.lines.size(); i++) {
            JsonObject g = s.goods(str(b.lines.get(i), "goods_id")), item = b.items.get(i).getAsJsonObject();
            if (g.has("forbid_areas") && g.getAsJsonArray("forbid_areas").contains(new com.google.gson.JsonPrimitive(str(b.address, "province")))) {
                item.addProperty("forbid_goods", str(g, "goods_no"));
                forbidden.add(item);
            }
        }
        if (forbidden.size() > 0) return o("order_id", "", "arrs", o("is_prompt", 1, "jy", o("items", forbidden)));
        for (JsonObject c : b.lines) {
            JsonObject g = s.goods(str(c, "goods_id"));
            JsonObject p = product(g, str(c, "product_id"));
            if (num(c, "count") > stock(g, p)) throw new ApiError(20019, str(g, "name") + " 库存不足");
        }
        String id = s.nextId();
        long now = System.currentTimeMillis();
        JsonArray goods = new JsonArray();
        for (int i = 0; i < b.lines.size(); i++) {
            JsonObject c = b.lines.get(i), item = b.items.get(i).getAsJsonObject();
            JsonObject g = s.goods(str(c, "goods_id"));
            takeStock(g, product(g, str(c, "product_id")), -(int) num(c, "count"));
            goods.add(o("order_goods_id", s.nextId(), "order_id", id, "goods_id", str(g, "id"), "product_id", str(c, "product_id"),
                    "goods_name", str(g, "name"), "goods_spec", str(item, "spec"), "img", str(g, "img"), "goods_type", str(g, "goods_type"),
                    "goods_price", str(item, "sell_price"), "real_price", str(item, "purchas_price"), "goods_nums", num(c, "count"),
                    "commission_price", str(g, "commission_price"), "cost_price", str(g, "cost_price"),
                    "is_send", 0, "is_refund", 0, "is_return", 0, "commented", "n"));
            arr(user, "cart").remove(c);
        }
        if (b.userCoupon != null) {
            b.userCoupon.addProperty("status", "1");
            b.userCoupon.addProperty("order_id", id);
        }
        JsonObject a = b.address;
        JsonObject order = o("id", id, "order_sn", "SO" + date(now).replace("-", "") + id, "status", 1, "create", now,
                "end", now + num(d, "pay_minutes") * 60000L, "accept_name", str(a, "accept_name"), "mobile", str(a, "telphone"),
                "province", str(a, "province"), "city", str(a, "city"), "area", str(a, "area"), "address", str(a, "address"),
                "full_addr", fullAddress(s, a), "postscript", r.s("message"), "accept_time", r.s("accept_time"),
                "invoice_type", "0".equals(r.s("tax_type")) ? "" : r.s("tax_type"), "invoice_title", r.s("tax_title"),
                "tax_code", r.s("tax_code"), "payable_amount", money(b.sum), "discount", money(b.discount()),
                "real_freight", money(b.shipping), "order_amount", money(b.total()), "refunded", "0.00",
                "coupon_code", b.userCoupon == null ? "" : str(b.userCoupon, "code_id"), "goods", goods);
        arr(user, "orders").add(order);
        s.notify(user, "order", "订单已提交", "您的订单" + str(order, "order_sn") + "已提交，请在" + num(d, "pay_minutes")
                + "分钟内完成支付。", "order://" + id);
        return o("order_id", id, "arrs", null);
    }

    private void takeStock(JsonObject g, JsonObject product, int delta) {
        JsonObject holder = product != null ? product : g;
        holder.addProperty("store_nums", num(holder, "store_nums") + delta);
        if (delta < 0) g.addProperty("sale", num(g, "sale") - delta);
    }

    /** The user's order; an unpaid order past its payment time is cancelled first. */
    private JsonObject order(JsonObject user, String id) {
        JsonObject order = byId(arr(user, "orders"), "id", id);
        if (order == null) throw new ApiError(404, "订单不存在");
        expire(user, order);
        return order;
    }

    private void expire(JsonObject user, JsonObject order) {
        if (num(order, "status") == 1 && System.currentTimeMillis() > num(order, "end")) {
            closeUnpaid(user, order);
            s.notify(user, "order", "订单已取消", "订单" + str(order, "order_sn") + "超时未支付，已自动取消。", "order://" + str(order, "id"));
        }
    }

    private void closeUnpaid(JsonObject user, JsonObject order) {
        for (JsonObject og : list(order.getAsJsonArray("goods"))) {
            JsonObject g = s.goods(str(og, "goods_id"));
            if (g != null) takeStock(g, product(g, str(og, "product_id")), (int) num(og, "goods_nums"));
        }
        JsonObject uc = byId(arr(user, "coupons"), "code_id", str(order, "coupon_code"));
        if (uc != null) uc.addProperty("status", "0");
        order.addProperty("status", 4);
    }

    private JsonArray payments(JsonObject user, JsonObject order) {
        JsonArray out = new JsonArray();
        BigDecimal balance = dec(str(user, "balance"));
        for (JsonObject p : list(d.getAsJsonArray("payments"))) {
            JsonObject o = copy(p, "payment_id", "payment_name", "payment_code", "payment_logo");
            o.addProperty("logo", str(p, "payment_logo"));
            boolean isBalance = "balance".equals(str(p, "payment_code"));
            // A balance payment asks for the pay password once the user has set one.
            o.addProperty("need_password", isBalance && user.has("pay_password") ? "y" : "n");
            boolean enough = !isBalance || balance.compareTo(dec(str(order, "order_amount"))) >= 0;
            o.addProperty("can_use", enough ? "y" : "n");
            o.addProperty("pay_tips", enough ? "" : "余额不足，当前余额¥" + money(balance));
            // The shop's default way is preselected only while it can be used; otherwise the user chooses.
            o.addProperty("is_default", enough && "y".equals(str(p, "is_default")) ? "y" : "n");
            out.add(o);
        }
        return out;
    }

    private Object orderInfo(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = order(user, r.need("order_ids", "订单不存在"));
        long now = System.currentTimeMillis();
        return o("order_sn", str(order, "order_sn"), "final_sum", str(order, "order_amount"), "accept_name", str(order, "accept_name"),
                "address", str(order, "full_addr"), "end_time", time(num(order, "end")), "current_time", String.valueOf(now),
                "timestamp", String.valueOf(now / 1000), "create_time", time(num(order, "create")), "pay_prompt", str(d, "pay_prompt"),
                "jump_order", num(order, "status") == 1 ? "n" : "y", "payments", payments(user, order));
    }

    /** Balance pays at once and the order ships; WeChat and Alipay hand back their parameters and stay unpaid. */
    private Object pay(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = order(user, r.need("order_ids", "订单不存在"));
        if (num(order, "status") == 4) throw new ApiError(400, "订单已取消");
        if (num(order, "status") != 1) throw new ApiError(400, "订单已支付，请勿重复支付");
        JsonObject payment = byId(d.getAsJsonArray("payments"), "payment_id", r.need("payment_id", "请选择支付方式"));
        if (payment == null) throw new ApiError(400, "请选择支付方式");
        String code = str(payment, "payment_code");
        String amount = str(order, "order_amount");
        if ("wechat".equals(code)) {
            String prepay = "wx" + randomDigits(20);
            // In this stub the noncestr and sign are random tokens, and appid and partnerid are
            // fixed values. A real WeChat Pay app payment is different: the server signs these
            // fields with the merchant's API key, and WeChat checks that sign before it opens the
            // payment.
            return o("jump_order", "n", "app_wechat", o("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", randomToken(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", randomToken(32)));
        }
        if ("alipay".equals(code))
            return o("jump_order", "n", "app_alipay", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no="
                    + str(order, "order_sn") + "&total_amount=" + amount + "&subject=" + str(order, "order_sn"));
        BigDecimal balance = dec(str(user, "balance"));
        if (balance.compareTo(dec(amount)) < 0) throw new ApiError(400, "余额不足，请选择其他支付方式");
        if (user.has("pay_password") && !str(user, "pay_password").equals(r.s("pay_password")))
            throw new ApiError(400, r.s("pay_password").isEmpty() ? "请输入支付密码" : "支付密码错误");
        user.addProperty("balance", money(balance.subtract(dec(amount))));
        Account.walletLog(s, user, "pay", "订单支付", "-" + amount, "订单" + str(order, "order_sn"));
        long now = System.currentTimeMillis();
        order.addProperty("status", 2);
        order.addProperty("pay", now);
        order.addProperty("pay_type", str(payment, "payment_name"));
        order.addProperty("shipping_num", "SF" + randomDigits(12));
        for (JsonObject og : list(order.getAsJsonArray("goods"))) og.addProperty("is_send", 1);
        s.notify(user, "order", "订单已发货", "您的订单" + str(order, "order_sn") + "已支付成功，商品已发货。", "order://" + str(order, "id"));
        return o("jump_order", "y", "order_sn", str(order, "order_sn"));
    }

    private JsonArray buttons(JsonObject order) {
        JsonArray b = new JsonArray();
        int st = (int) num(order, "status");
        boolean open = false, uncommented = false;
        for (JsonObject og : list(order.getAsJsonArray("goods"))) {
            if (num(og, "is_refund") == 0 && num(og, "is_return") == 0) open = true;
            if ("n".equals(str(og, "commented"))) uncommented = true;
        }
        if (st == 1) {
            b.add(o("button_code", "cancel", "button_text", "取消订单"));
            b.add(o("button_code", "pay", "button_text", "去支付"));
        } else if (st == 2) {
            b.add(o("button_code", "deliveryinfo", "button_text", "查看物流"));
            if (open) b.add(o("button_code", "refund", "button_text", "申请退款"));
            b.add(o("button_code", "confirm", "button_text", "确认收货"));
        } else if (st == 3) {
            if (open) b.add(o("button_code", "return", "button_text", "申请售后"));
            if (uncommented) b.add(o("button_code", "comment", "button_text", "评价晒单"));
        }
        return b;
    }

    private Object orders(ShopServer.Req r) {
        JsonObject user = r.user();
        String want = r.s("order_status");
        JsonArray out = new JsonArray();
        if ("5".equals(want)) {
            for (JsonObject rf : page(Catalog.newestFirst(list(arr(user, "refunds"))), r.i("page", 1), ORDER_PAGE))
                out.add(refundRow(user, rf));
            return out;
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject order : list(arr(user, "orders"))) {
            expire(user, order);
            if (want.isEmpty() || want.equals(str(order, "status"))) l.add(order);
        }
        l.sort((a, b) -> Long.compare(num(b, "create"), num(a, "create")));
        for (JsonObject order : page(l, r.i("page", 1), ORDER_PAGE)) {
            JsonArray goods = new JsonArray();
            int n = 0;
            for (JsonObject og : list(order.getAsJsonArray("goods"))) {
                goods.add(listGoods(og));
                n += num(og, "goods_nums");
            }
            out.add(orderRow(order, goods, n, buttons(order)));
        }
        return out;
    }

    private JsonObject listGoods(JsonObject og) {
        JsonObject o = copy(og, "order_id", "goods_id", "order_goods_id", "product_id", "goods_name", "img", "goods_type",
                "goods_price", "real_price", "goods_nums", "commission_price", "cost_price");
        o.addProperty("spec", str(og, "goods_spec"));
        o.addProperty("is_send", num(og, "is_send"));
        return o;
    }

    private JsonObject orderRow(JsonObject order, JsonArray goods, int n, JsonArray buttons) {
        String text = STATUS_TEXT[(int) num(order, "status")];
        return o("id", str(order, "id"), "order_sn", str(order, "order_sn"), "order_no", str(order, "order_sn"),
                "status", str(order, "status"), "order_status", str(order, "status"), "status_text", text, "orderstatusname", text,
                "pay_status", num(order, "status") == 1 || num(order, "status") == 4 ? "0" : "1", "pay_type", str(order, "pay_type"),
                "create_time", time(num(order, "create")), "completion_time", order.has("done") ? time(num(order, "done")) : null,
                "order_amount", str(order, "order_amount"), "real_freight", str(order, "real_freight"),
                "distribution_status", num(order, "status") >= 2 ? "1" : "0", "shop_name", "自营商城",
                "total_goods_nums", String.valueOf(n), "refund_type", "", "status_button", buttons, "goodsList", goods);
    }

    /** An after-sale request as a row of the after-sale tab. */
    private JsonObject refundRow(JsonObject user, JsonObject rf) {
        JsonObject order = byId(arr(user, "orders"), "id", str(rf, "order_id"));
        JsonArray goods = new JsonArray();
        int n = 0;
        for (JsonObject og : list(order.getAsJsonArray("goods")))
            if (ids(str(rf, "og_ids")).contains(str(og, "order_goods_id"))) {
                JsonObject line = listGoods(og);
                line.addProperty("order_id", str(rf, "id")); // a line of this tab opens its after-sale request
                goods.add(line);
                n += num(og, "goods_nums");
            }
        JsonArray buttons = new JsonArray();
        if ("wait_send".equals(str(rf, "state"))) buttons.add(o("button_code", "sendrefund", "button_text", "寄回商品"));
        buttons.add(o("button_code", "viewrefund", "button_text", "查看详情"));
        JsonObject row = orderRow(order, goods, n, buttons);
        row.addProperty("id", str(rf, "id"));
        row.addProperty("status_text", refundState(rf));
        row.addProperty("order_amount", str(rf, "amount"));
        row.addProperty("refund_type", refundType(rf));
        row.addProperty("create_time", time(num(rf, "time")));
        return row;
    }

    private Object orderDetail(ShopServer.Req r) {
        JsonObject order = order(r.user(), r.need("order_id", "订单不存在"));
        JsonArray goods = new JsonArray();
        int n = 0;
        for (JsonObject og : list(order.getAsJsonArray("goods"))) {
            JsonObject o = copy(og, "order_id", "goods_id", "order_goods_id", "goods_name", "goods_spec", "img", "real_price",
                    "goods_nums", "commission_price", "goods_price", "goods_type");
            for (String k : new String[]{"is_send", "is_refund", "is_return"}) o.addProperty(k, num(og, k));
            o.add("buttons", new JsonArray());
            goods.add(o);
            n += num(og, "goods_nums");
        }
        int st = (int) num(order, "status");
        return o("id", str(order, "id"), "order_sn", str(order, "order_sn"), "create_time", time(num(order, "create")),
                "pay_time", order.has("pay") ? time(num(order, "pay")) : "", "pay_type", str(order, "pay_type"),
                "status", String.valueOf(st), "status_text", STATUS_TEXT[st], "real_freight", str(order, "real_freight"),
                "discount", str(order, "discount"), "distribution", "快递配送", "distribution_status", st >= 2 ? "1" : "0",
                "order_amount", str(order, "order_amount"), "payable_amount", str(order, "payable_amount"), "goods_num", String.valueOf(n),
                "invoice_type", str(order, "invoice_type"), "invoice_title", str(order, "invoice_title"), "tax_code", str(order, "tax_code"),
                "address", str(order, "address"), "full_addr", str(order, "full_addr"), "province", s.areaName(str(order, "province")),
                "city", s.areaName(str(order, "city")), "area", s.areaName(str(order, "area")), "accept_name", str(order, "accept_name"),
                "mobile", str(order, "mobile"), "shop_name", "自营商城", "postscript", str(order, "postscript"), "bt_amount", "0.00",
                "accept_time", str(order, "accept_time"), "buttons", buttons(order), "goodsList", goods);
    }

    private Object cancel(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = order(user, r.need("order_id", "订单不存在"));
        if (num(order, "status") != 1) throw new ApiError(400, "该订单无法取消");
        closeUnpaid(user, order);
        return null;
    }

    private Object confirm(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = order(user, r.need("order_id", "订单不存在"));
        if (num(order, "status") != 2) throw new ApiError(400, "该订单无法确认收货");
        order.addProperty("status", 3);
        order.addProperty("done", System.currentTimeMillis());
        s.notify(user, "order", "交易完成", "订单" + str(order, "order_sn") + "已确认收货，快去评价吧。", "order://" + str(order, "id"));
        return "";
    }

    /** The order and goods row holding an order_goods_id. */
    private JsonObject[] orderGoods(JsonObject user, String ogId) {
        for (JsonObject order : list(arr(user, "orders"))) {
            JsonObject og = byId(order.getAsJsonArray("goods"), "order_goods_id", ogId);
            if (og != null) return new JsonObject[]{order, og};
        }
        throw new ApiError(404, "订单商品不存在");
    }

    private Object shipping(ShopServer.Req r) {
        JsonObject order = orderGoods(r.user(), r.need("order_goods_id", "订单商品不存在"))[0];
        if (!order.has("pay")) throw new ApiError(400, "该商品暂未发货");
        long paid = num(order, "pay"), now = System.currentTimeMillis();
        List<JsonObject> steps = new ArrayList<>();
        steps.add(o("time", time(paid), "content", "商家已发货，等待快递揽收"));
        if (now > paid + 2 * 3600000L) steps.add(o("time", time(paid + 2 * 3600000L), "content", "快递员已揽收"));
        if (now > paid + DAY) steps.add(o("time", time(paid + DAY), "content", "快件运输中，发往" + s.areaName(str(order, "city"))));
        if (order.has("done")) steps.add(o("time", time(num(order, "done")), "content", "已签收，签收人：" + str(order, "accept_name")));
        java.util.Collections.reverse(steps);
        return o("shipping_company_name", str(d, "shipping_company"), "shipping_num", str(order, "shipping_num"), "items", jarr(steps));
    }

    // ---------------------------------------------------------------- after-sale

    private Object afterSaleInfo(ShopServer.Req r, boolean isReturn) {
        JsonObject order = order(r.user(), r.need("order_id", "订单不存在"));
        if (num(order, "status") != 2 && !(isReturn && num(order, "status") == 3))
            throw new ApiError(400, isReturn ? "该订单暂不能申请售后" : "该订单暂不能申请退款");
        JsonArray reasons = new JsonArray(), goods = new JsonArray(), types = new JsonArray();
        for (JsonElement t : d.getAsJsonArray("refund_reasons")) reasons.add(o("text", t.getAsString()));
        for (JsonObject og : list(order.getAsJsonArray("goods")))
            if (num(og, "is_refund") == 0 && num(og, "is_return") == 0)
                goods.add(o("og_id", str(og, "order_goods_id"), "img", str(og, "img"), "goods_name", str(og, "goods_name"),
                        "goods_id", str(og, "goods_id"), "goods_array", str(og, "goods_spec"), "goods_price", str(og, "real_price"),
                        "goods_nums", str(og, "goods_nums"), "isChecked", false));
        for (JsonObject t : list(d.getAsJsonArray("return_types"))) types.add(o("name", str(t, "name"), "value", str(t, "value"), "ischecked", false));
        return o("order_id", num(order, "id"), "notice", str(d, isReturn ? "return_notice" : "refund_notice"),
                "checkbox_notice", "请选择需要" + (isReturn ? "售后" : "退款") + "的商品", "mustall", "n",
                "reason", reasons, "refund_type", types, "goodsList", goods);
    }

    /** Refunds are granted at once (back to the balance); a return waits for the goods to be sent back. */
    private Object saveAfterSale(ShopServer.Req r, boolean isReturn) {
        JsonObject user = r.user();
        JsonObject order = order(user, r.need("order_id", "订单不存在"));
        if (num(order, "status") != 2 && !(isReturn && num(order, "status") == 3)) throw new ApiError(400, "该订单暂不能申请售后");
        List<String> ogIds = ids(r.need("og_id", "请选择商品"));
        String reason = r.need("reason", "请选择原因");
        String type = isReturn ? r.need("return_type", "请选择售后类型") : "refund";
        if (isReturn && byId(d.getAsJsonArray("return_types"), "value", type) == null) throw new ApiError(400, "请选择售后类型");
        BigDecimal amount = BigDecimal.ZERO;
        for (String id : ogIds) {
            JsonObject og = byId(order.getAsJsonArray("goods"), "order_goods_id", id);
            if (og == null || num(og, "is_refund") == 1 || num(og, "is_return") == 1) throw new ApiError(400, "所选商品已申请过售后");
            amount = amount.add(dec(str(og, "real_price")).multiply(BigDecimal.valueOf(num(og, "goods_nums"))));
        }
        BigDecimal left = dec(str(order, "order_amount")).subtract(dec(str(order, "refunded")));
        if ("2".equals(type)) amount = BigDecimal.ZERO;
        amount = amount.min(left);
        for (String id : ogIds) byId(order.getAsJsonArray("goods"), "order_goods_id", id).addProperty(isReturn ? "is_return" : "is_refund", 1);
        JsonObject rf = o("id", s.nextId(), "order_id", str(order, "id"), "og_ids", String.join(",", ogIds), "type", type,
                "amount", money(amount), "reason", reason, "content", r.s("content"), "imgs", r.s("img_str"),
                "time", System.currentTimeMillis(), "state", isReturn ? "wait_send" : "wait_refund");
        arr(user, "refunds").add(rf);
        if (!isReturn) finishRefund(user, order, rf);
        return o("id", str(rf, "id"));
    }

    /** Pays a refund back to the balance; the order closes once nothing is left in it. */
    private void finishRefund(JsonObject user, JsonObject order, JsonObject rf) {
        rf.addProperty("state", "2".equals(str(rf, "type")) ? "exchange" : "done");
        rf.addProperty("done", System.currentTimeMillis());
        if (positive(str(rf, "amount"))) {
            user.addProperty("balance", money(dec(str(user, "balance")).add(dec(str(rf, "amount")))));
            order.addProperty("refunded", money(dec(str(order, "refunded")).add(dec(str(rf, "amount")))));
            Account.walletLog(s, user, "refund", "订单退款", "+" + str(rf, "amount"), "订单" + str(order, "order_sn"));
            s.notify(user, "order", "退款成功", "订单" + str(order, "order_sn") + "的退款¥" + str(rf, "amount") + "已退回余额。", "");
        }
        boolean open = false;
        for (JsonObject og : list(order.getAsJsonArray("goods"))) if (num(og, "is_refund") == 0 && num(og, "is_return") == 0) open = true;
        if (!open && !"2".equals(str(rf, "type"))) order.addProperty("status", 6);
    }

    private JsonObject refund(JsonObject user, String id) {
        JsonObject rf = byId(arr(user, "refunds"), "id", id);
        if (rf == null) throw new ApiError(404, "售后单不存在");
        return rf;
    }

    private static String refundType(JsonObject rf) {
        return "refund".equals(str(rf, "type")) ? "仅退款" : "2".equals(str(rf, "type")) ? "换货" : "退货退款";
    }

    private static String refundState(JsonObject rf) {
        switch (str(rf, "state")) {
            case "wait_send": return "待寄回商品";
            case "exchange": return "商品已寄回，等待换货";
            case "done": return "退款成功";
            default: return "处理中";
        }
    }

    private Object returnShippingInfo(ShopServer.Req r) {
        JsonObject rf = refund(r.user(), r.need("id", "售后单不存在"));
        if (!"wait_send".equals(str(rf, "state"))) throw new ApiError(400, "该售后单无需寄回商品");
        return o("id", str(rf, "id"), "freight", d.get("freight_companies"));
    }

    private Object sendBack(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject rf = refund(user, r.need("id", "售后单不存在"));
        if (!"wait_send".equals(str(rf, "state"))) throw new ApiError(400, "该售后单无需寄回商品");
        JsonObject company = byId(d.getAsJsonArray("freight_companies"), "id", r.need("freight_id", "请选择物流公司"));
        if (company == null) company = byId(d.getAsJsonArray("freight_companies"), "text", r.s("freight_id"));
        if (company == null) throw new ApiError(400, "请选择物流公司");
        rf.addProperty("freight_name", str(company, "text"));
        rf.addProperty("freight_no", r.need("freight_no", "请输入物流单号"));
        finishRefund(user, byId(arr(user, "orders"), "id", str(rf, "order_id")), rf);
        return "";
    }

    private Object afterSaleDetail(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject rf = refund(user, r.need("id", "售后单不存在"));
        JsonObject order = byId(arr(user, "orders"), "id", str(rf, "order_id"));
        long n = 0;
        for (JsonObject og : list(order.getAsJsonArray("goods")))
            if (ids(str(rf, "og_ids")).contains(str(og, "order_goods_id"))) n += num(og, "goods_nums");
        return o("id", str(rf, "id"), "order_time", time(num(order, "create")), "pay_status", refundState(rf),
                "time", time(num(rf, "time")), "goods_num", String.valueOf(n), "refund_type", refundType(rf),
                "amount", str(rf, "amount"), "reason", str(rf, "reason"), "content", str(rf, "content"),
                "dispose_idea", rf.has("done") ? "已同意，" + refundState(rf) : "", "feright_num", str(rf, "freight_no"),
                "feright_name", str(rf, "freight_name"), "send_feright_num", "", "send_feright_name", "",
                "shop_addr", "wait_send".equals(str(rf, "state")) || rf.has("freight_no") ? str(d, "shop_return_address") : "");
    }

    private Object shareOrders(ShopServer.Req r) {
        JsonObject user = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject so : list(arr(user, "share_orders")))
            if (r.s("order_status").isEmpty() || r.s("order_status").equals(str(so, "order_status"))) l.add(so);
        JsonArray out = new JsonArray();
        String[][] texts = {{"3", "已结算"}, {"12", "已付款"}, {"13", "已失效"}, {"14", "已收货"}};
        for (JsonObject so : page(Catalog.newestFirst(l), r.i("page", 1), r.i("pagesize", 10))) {
            JsonObject g = s.goods(str(so, "goods_id"));
            String text = "";
            for (String[] t : texts) if (t[0].equals(str(so, "order_status"))) text = t[1];
            out.add(o("id", str(so, "id"), "order_sn", str(so, "order_sn"), "goods_id", str(so, "goods_id"), "goods_name", str(g, "name"),
                    "img", str(g, "img"), "goods_spec", str(so, "goods_spec"), "order_status", str(so, "order_status"), "status_text", text,
                    "order_amount", str(so, "order_amount"), "commission_amount", str(so, "commission_amount"),
                    "create_time", time(num(so, "time"))));
        }
        return out;
    }

    // ---------------------------------------------------------------- comments

    private Object commentGoods(ShopServer.Req r) {
        JsonObject order = order(r.user(), r.need("order_id", "订单不存在"));
        JsonArray out = new JsonArray();
        for (JsonObject og : list(order.getAsJsonArray("goods")))
            out.add(o("order_goods_id", str(og, "order_goods_id"), "goods_id", str(og, "goods_id"), "goods_type", str(og, "goods_type"),
                    "name", str(og, "goods_name"), "img", str(og, "img"), "goods_spec", str(og, "goods_spec"),
                    "goods_nums", str(og, "goods_nums"), "sell_price", str(og, "real_price"), "status", str(og, "commented")));
        return out;
    }

    private Object saveComment(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject[] found = orderGoods(user, r.need("order_goods_id", "订单商品不存在"));
        if (num(found[0], "status") != 3) throw new ApiError(400, "确认收货后才能评价");
        if ("y".equals(str(found[1], "commented"))) throw new ApiError(400, "该商品已评价");
        String type = r.need("type", "请选择评分");
        if (!type.matches("[123]")) throw new ApiError(400, "请选择评分");
        String text = r.need("contents", "点评一下吧，亲！");
        JsonObject g = s.goods(str(found[1], "goods_id"));
        JsonArray pics = new JsonArray();
        for (String p : ids(r.s("pics"))) pics.add(p);
        String name = str(user, "username");
        if (g != null)
            arr(g, "comments").add(o("username", name.isEmpty() ? "匿名" : name.charAt(0) + "**", "head_ico", str(user, "head_ico"),
                    "time", System.currentTimeMillis(), "spec", str(found[1], "goods_spec"), "contents", text, "type_label", type,
                    "answer", "", "pics", pics));
        found[1].addProperty("commented", "y");
        return "";
    }

    // ---------------------------------------------------------------- addresses

    /** The default address of a kind ("0" ordinary, "1" JD format), or the first one, or null. */
    static JsonObject defaultAddress(JsonObject user, String type) {
        JsonObject first = null;
        for (JsonObject a : list(arr(user, "addresses"))) {
            if (!type.equals(str(a, "type").isEmpty() ? "0" : str(a, "type"))) continue;
            if ("y".equals(str(a, "is_default"))) return a;
            if (first == null) first = a;
        }
        return first;
    }

    static String fullAddress(ShopServer s, JsonObject a) {
        return s.areaName(str(a, "province")) + s.areaName(str(a, "city")) + s.areaName(str(a, "area")) + str(a, "address");
    }

    /** An address as the app reads it (CurAddressBean), with the area names. */
    static JsonObject addressOut(ShopServer s, JsonObject a) {
        JsonObject o = copy(a, "id", "accept_name", "telphone", "zip", "province", "city", "area", "town", "address", "is_default", "type");
        o.addProperty("province_name", s.areaName(str(a, "province")));
        o.addProperty("city_name", s.areaName(str(a, "city")));
        o.addProperty("area_name", s.areaName(str(a, "area")));
        o.addProperty("town_name", s.areaName(str(a, "town")));
        return o;
    }

    private JsonObject address(JsonObject user, String id) {
        JsonObject a = byId(arr(user, "addresses"), "id", id);
        if (a == null) throw new ApiError(404, "地址不存在");
        return a;
    }

    private Object addresses(ShopServer.Req r) {
        String type = r.s("type").isEmpty() ? "0" : r.s("type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list(arr(r.user(), "addresses")))
            if (type.equals(str(a, "type").isEmpty() ? "0" : str(a, "type"))) l.add(addressOut(s, a));
        l.sort(java.util.Comparator.comparing((JsonObject a) -> "y".equals(str(a, "is_default")) ? 0 : 1));
        return jarr(l);
    }

    private Object saveAddress(ShopServer.Req r) {
        JsonObject user = r.user();
        String name = r.need("accept_name", "请输入收货人姓名");
        String phone = r.need("telphone", "请输入手机号");
        if (!isMobile(phone)) throw new ApiError(400, "请输入正确的手机号");
        JsonObject p = s.area(r.s("province")), c = s.area(r.s("city")), a = s.area(r.s("area"));
        if (p == null || c == null || a == null || !str(c, "parent_id").equals(str(p, "area_id")) || !str(a, "parent_id").equals(str(c, "area_id")))
            throw new ApiError(400, "请选择所在地区");
        String detail = r.need("address", "请输入详细地址");
        String type = "1".equals(r.s("type")) ? "1" : "0";
        JsonObject addr = r.s("id").isEmpty() ? null : address(user, r.s("id"));
        if (addr == null) {
            addr = o("id", s.nextId(), "type", type, "is_default", defaultAddress(user, type) == null ? "y" : "n");
            arr(user, "addresses").add(addr);
        }
        addr.addProperty("accept_name", name);
        addr.addProperty("telphone", phone);
        addr.addProperty("zip", r.s("zip"));
        addr.addProperty("province", r.s("province"));
        addr.addProperty("city", r.s("city"));
        addr.addProperty("area", r.s("area"));
        addr.addProperty("town", r.s("town"));
        addr.addProperty("address", detail);
        if ("y".equals(r.s("is_default"))) makeDefault(user, addr);
        else if ("n".equals(r.s("is_default")) && "y".equals(str(addr, "is_default"))) addr.addProperty("is_default", "n");
        return o("id", str(addr, "id"));
    }

    private void makeDefault(JsonObject user, JsonObject addr) {
        for (JsonObject a : list(arr(user, "addresses")))
            if (str(a, "type").equals(str(addr, "type"))) a.addProperty("is_default", a == addr ? "y" : "n");
    }

    private Object deleteAddress(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject addr = address(user, r.need("id", "地址不存在"));
        arr(user, "addresses").remove(addr);
        if ("y".equals(str(addr, "is_default"))) {
            JsonObject next = defaultAddress(user, str(addr, "type"));
            if (next != null) next.addProperty("is_default", "y");
        }
        return "";
    }

    private Object setDefaultAddress(ShopServer.Req r) {
        JsonObject user = r.user();
        makeDefault(user, address(user, r.need("id", "地址不存在")));
        return "";
    }

    // ---------------------------------------------------------------- invoices

    private JsonObject invoice(JsonObject user, String id) {
        JsonObject inv = byId(arr(user, "invoices"), "id", id);
        if (inv == null) throw new ApiError(404, "发票信息不存在");
        return inv;
    }

    private Object saveInvoice(ShopServer.Req r) {
        JsonObject user = r.user();
        String type = r.s("type");
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(400, "请选择发票类型");
        String title = r.need("title", "1".equals(type) ? "请输入发票抬头" : "请输入单位名称");
        if ("2".equals(type)) r.need("id_num", "请输入纳税人识别号");
        if (!r.s("mobile").isEmpty() && !isMobile(r.s("mobile"))) throw new ApiError(400, "请输入正确的手机号");
        JsonObject inv = r.s("id").isEmpty() ? null : invoice(user, r.s("id"));
        if (inv == null) {
            inv = o("id", s.nextId(), "is_default", arr(user, "invoices").size() == 0 ? "1" : "0");
            arr(user, "invoices").add(inv);
        }
        inv.addProperty("type", type);
        inv.addProperty("title", title);
        inv.addProperty("id_num", r.s("id_num"));
        inv.addProperty("mobile", r.s("mobile"));
        inv.addProperty("email", r.s("email"));
        if ("1".equals(r.s("is_default"))) for (JsonObject i : list(arr(user, "invoices"))) i.addProperty("is_default", i == inv ? "1" : "0");
        return "";
    }

    private Object deleteInvoice(ShopServer.Req r) {
        JsonObject user = r.user();
        arr(user, "invoices").remove(invoice(user, r.need("id", "发票信息不存在")));
        return "";
    }

    /** Makes the invoice the default, or takes the default off it when it already is. */
    private Object toggleDefaultInvoice(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject inv = invoice(user, r.need("id", "发票信息不存在"));
        boolean was = "1".equals(str(inv, "is_default"));
        for (JsonObject i : list(arr(user, "invoices"))) i.addProperty("is_default", !was && i == inv ? "1" : "0");
        return "";
    }
}
