// Stand-in for the shop's API server: sign-in and sessions, SMS and picture codes, the user's profile, wallet,
// member levels and shop details. SMS codes are not sent anywhere: they are logged and kept for ShopServer.smsCode.
package com.solmerel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.solmerel.stub.ShopServer.*;

/**
 * Registers the account, wallet, member-level and shop routes with ShopServer through on(path,
 * handler). Each handler reads request fields, and the user that Req.user() returns, and answers
 * with a JSON value or a message string. State is shared with ShopServer: users, wallet and join
 * settings sit in its data tree, while sessions, picture codes, SMS codes and uploads sit in its
 * maps. A failed check throws ApiError with a status such as 400 or an app code such as 20031,
 * which ends the handler before any later change is made.
 */
final class Account {
    private final ShopServer s;
    private final JsonObject d;

    Account(ShopServer s) {
        this.s = s;
        this.d = s.data;
        s.on("/api/app/captcha", this::captcha);
        s.on("/api/app/sendsms", this::sendSms);
        s.on("/api/user/sendcode", this::sendLoginCode);
        s.on("/api/app/upfile", this::upload);
        s.on("/api/user/login", this::login);
        s.on("/api/user/logout", this::logout);
        s.on("/api/user/register", this::register);
        s.on("/api/user/forget", this::forget);
        s.on("/api/user/checkphone", r -> o("phone_status", s.userByMobile(r.s("phone")) != null ? "y" : "n"));
        s.on("/api/user/openlogin", r -> openLogin(r, r.s("opentype")));
        s.on("/api/user/oauthlogin", r -> openLogin(r, r.s("type")));
        s.on("/api/user/bindthird", this::bindThird);
        s.on("/api/user/smslogin", this::smsLogin);
        s.on("/api/user/bindlogin", this::bindLogin);
        s.on("/api/user/info", r -> userInfo(r.user()));
        s.on("/api/user/updateinfo", this::updateInfo);
        s.on("/api/user/updatepwd", this::updatePassword);
        s.on("/api/user/updatemobile", this::updateMobile);
        s.on("/api/user/cancellation", this::cancellation);
        s.on("/api/user/showcommission", this::showCommission);
        s.on("/api/wallet/balance", this::balance);
        s.on("/api/wallet/logs", this::logs);
        s.on("/api/wallet/loginfo", this::logInfo);
        s.on("/api/wallet/bindalipay", this::bindAlipay);
        s.on("/api/wallet/unbindalipay", this::unbindAlipay);
        s.on("/api/wallet/withdraw", this::withdraw);
        s.on("/api/wallet/commission", this::commission);
        s.on("/api/shop/joininfo", this::joinInfo);
        s.on("/api/shop/join", this::join);
        s.on("/api/shop/info", r -> shopOut(r.user()));
        s.on("/api/shop/saveinfo", this::saveShop);
        s.on("/api/shop/report", this::report);
    }

    // ---------------------------------------------------------------- codes

    private Object captcha(ShopServer.Req r) {
        String key = randomToken(16);
        s.captchas.put(key, randomDigits(4));
        return o("captcha_key", key, "captcha_url", s.base + "/captcha/" + key + ".png");
    }

    private void checkCaptcha(ShopServer.Req r) {
        if (r.s("captcha_key").isEmpty()) return;
        String want = s.captchas.get(r.s("captcha_key"));
        if (want == null) throw new ApiError(400, "图片验证码已失效，请刷新");
        if (!want.equalsIgnoreCase(r.s("captcha_value"))) throw new ApiError(400, "图片验证码错误");
    }

    private String issueCode(String mobile, String purpose) {
        String code = randomDigits(6);
        s.smsCodes.put(mobile, code);
        log("SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** The SMS code last sent to the number must match; it is used up once it does. */
    private void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw new ApiError(400, "请输入短信验证码");
        if (!code.equals(s.smsCodes.get(mobile))) throw new ApiError(400, "短信验证码错误");
        s.smsCodes.remove(mobile);
    }

    private Object sendSms(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        String key = r.s("sms_key");
        boolean known = s.userByMobile(mobile) != null;
        if (("register".equals(key) || "updatephone".equals(key)) && known) throw new ApiError(400, "该手机号已注册");
        if (("forget".equals(key) || "updatepwd".equals(key) || "bindlogin".equals(key) || "bindalipay".equals(key)
                || "withdraw".equals(key)) && !known) throw new ApiError(400, "该手机号未注册");
        checkCaptcha(r);
        s.captchas.remove(r.s("captcha_key"));
        issueCode(mobile, key);
        return o("sms_token", randomToken(24));
    }

    private Object sendLoginCode(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        issueCode(mobile, "login");
        return "";
    }

    private Object upload(ShopServer.Req r) {
        r.user();
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new ApiError(400, "请选择要上传的图片");
        String fileName = r.fileNames.get("file").toLowerCase();
        String name = "u" + s.nextId() + (fileName.endsWith(".png") ? ".png" : ".jpg");
        s.uploads.put(name, file);
        return o("path", s.base + "/upload/" + name);
    }

    // ---------------------------------------------------------------- sessions

    /** Opens a session for the user and answers it as SessionBean. */
    private JsonObject session(JsonObject user, String openid) {
        if ("y".equals(str(user, "cancelled"))) throw new ApiError(400, "该账号已注销");
        String token = randomToken(32);
        long now = System.currentTimeMillis() / 1000;
        s.sessions.put(token, o("user_id", str(user, "id"), "created", now, "expires_in", SESSION_SECONDS));
        return o("access_token", token, "user_id", num(user, "id"), "expires_in", SESSION_SECONDS, "created", now,
                "mobile", str(user, "mobile"), "phone", str(user, "mobile"), "user_name", str(user, "username"),
                "head_ico", str(user, "head_ico"), "openid", openid, "can_login", "y", "is_admin", "n", "chat_id", "", "chat_pwd", "");
    }

    private Object login(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        String password = r.need("password", "请输入密码");
        JsonObject user = s.userByMobile(mobile);
        if (user == null) throw new ApiError(400, "该手机号未注册");
        if (!password.equals(str(user, "password"))) throw new ApiError(400, "账号或密码错误");
        return session(user, "");
    }

    private Object logout(ShopServer.Req r) {
        s.sessions.remove(r.s("access_token"));
        return "";
    }

    private JsonObject newUser(String mobile, String password, String shareCode, String nickname) {
        if (!shareCode.isEmpty()) {
            JsonObject inviter = null;
            for (JsonObject u : list(d.getAsJsonArray("users"))) if (shareCode.equalsIgnoreCase(str(u, "share_code"))) inviter = u;
            if (inviter == null) throw new ApiError(400, "邀请码不存在");
            inviter.addProperty("fans_total", String.valueOf(num(inviter, "fans_total") + 1));
        }
        JsonObject u = o("id", s.nextId(), "mobile", mobile, "password", password,
                "username", nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname, "head_ico", s.base + "/img/avatar.png",
                "sex", "0", "age", "0", "job", "0", "group_id", "1", "share_code", randomToken(6).toUpperCase(),
                "show_commission", "y", "balance", "0.00", "fans_total", "0", "inviter", shareCode, "taobao_bind", "n");
        d.getAsJsonArray("users").add(u);
        s.notify(u, "notice", "注册成功", "欢迎加入，去领券中心看看新人优惠吧。", "coupon://2");
        return u;
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw new ApiError(400, "密码长度为6-20位");
    }

    private Object register(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        if (s.userByMobile(mobile) != null) throw new ApiError(400, "该手机号已注册");
        String pwd = r.need("password", "请输入密码");
        checkPassword(pwd);
        checkCode(mobile, r.s("vcode"));
        JsonObject u = newUser(mobile, pwd, r.s("share_code"), r.s("nickname"));
        if (!r.s("openid").isEmpty()) obj(u, "binds").addProperty(r.s("opentype"), r.s("openid"));
        return "注册成功";
    }

    private Object forget(ShopServer.Req r) {
        JsonObject user = s.userByMobile(r.need("mobile", "请输入手机号"));
        if (user == null) throw new ApiError(400, "该手机号未注册");
        String pwd = r.need("password", "请输入新密码");
        checkPassword(pwd);
        checkCode(str(user, "mobile"), r.s("vcode"));
        user.addProperty("password", pwd);
        return "密码已重置";
    }

    private JsonObject userByOpenId(String type, String openid) {
        for (JsonObject u : list(d.getAsJsonArray("users"))) if (openid.equals(str(obj(u, "binds"), type))) return u;
        return null;
    }

    /** Third-party sign-in: a bound account gets a session; otherwise a SessionBean without token (can_login "n"). */
    private Object openLogin(ShopServer.Req r, String type) {
        String openid = r.need("openid", "授权失败，请重试");
        JsonObject user = userByOpenId(type, openid);
        if (user != null) return session(user, openid);
        return o("user_id", 0, "can_login", "n", "openid", openid, "access_token", "");
    }

    private JsonObject bind(JsonObject user, String type, String openid) {
        JsonObject other = userByOpenId(type, openid);
        if (other != null && other != user) throw new ApiError(400, "该账号已绑定其他手机号");
        obj(user, "binds").addProperty(type, openid);
        return user;
    }

    private Object bindThird(ShopServer.Req r) {
        JsonObject user = s.userByMobile(r.need("phone", "请输入手机号"));
        if (user == null) throw new ApiError(400, "该手机号未注册");
        checkCode(str(user, "mobile"), r.s("vcode"));
        String openid = r.need("openid", "授权失败，请重试");
        return session(bind(user, r.s("opentype"), openid), openid);
    }

    /** Sign-in with an SMS code; an unknown number is registered on the way. */
    private Object smsLogin(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        checkCode(mobile, r.s("verify_code"));
        JsonObject user = s.userByMobile(mobile);
        if (user == null) user = newUser(mobile, randomToken(12), r.s("invite_code"), "");
        return session(user, "");
    }

    private Object bindLogin(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        checkCode(mobile, r.s("verify_code"));
        String openid = r.need("openid", "授权失败，请重试");
        JsonObject user = s.userByMobile(mobile);
        if (user == null) user = newUser(mobile, randomToken(12), r.s("invite_code"), "");
        return session(bind(user, r.s("type"), openid), openid);
    }

    // ---------------------------------------------------------------- profile

    private String optionName(String arr, String id) {
        JsonObject opt = byId(d.getAsJsonObject("user_options").getAsJsonArray(arr), "id", id);
        return opt == null ? "" : str(opt, "name");
    }

    /** UserInfoBean: profile, level and counts taken from the user's orders and shares. */
    JsonObject userInfo(JsonObject user) {
        JsonObject g = s.group(user);
        int unpaid = 0;
        for (JsonObject order : list(arr(user, "orders"))) if (num(order, "status") == 1) unpaid++;
        BigDecimal commission = BigDecimal.ZERO;
        for (JsonObject c : list(arr(user, "commissions"))) if ("1".equals(str(c, "status"))) commission = commission.add(dec(str(c, "commission_price")));
        String code = str(user, "share_code");
        JsonObject opts = d.getAsJsonObject("user_options");
        return o("user_id", str(user, "id"), "username", str(user, "username"), "nickname", str(user, "username"),
                "group_id", str(g, "group_id"), "group_name", str(g, "group_name"), "user_type", num(g, "user_type"),
                "head_ico", str(user, "head_ico"), "phone", str(user, "mobile"),
                "sex", optionName("sex_arr", str(user, "sex")), "age", "0".equals(str(user, "age")) ? "0" : optionName("age_arr", str(user, "age")),
                "job", optionName("job_arr", str(user, "job")), "share_money", money(commission),
                "share_order_num", String.valueOf(arr(user, "share_orders").size()), "self_order_num", String.valueOf(arr(user, "orders").size()),
                "taobao_order_num", str(user, "taobao_order_num").isEmpty() ? "0" : str(user, "taobao_order_num"), "suning_order_num", "0",
                "alipay_account", str(user, "alipay_account"), "alipay_relname", str(user, "alipay_relname"),
                "taobao_account", str(user, "taobao_account"), "taobao_nickname", str(user, "taobao_nickname"),
                "taobao_bind", str(user, "taobao_bind").isEmpty() ? "n" : str(user, "taobao_bind"),
                "show_commission", str(user, "show_commission"), "share_code", code, "share_qrcode", s.base + "/img/qr_" + code + ".png",
                "recommendGroup", 0, "nopaynum", unpaid, "fans_total", str(user, "fans_total"),
                "share_title", "送你一张新人优惠券", "share_desc", "注册填写邀请码" + code + "，新人专享满减券",
                "share_pic", s.base + "/img/share.png", "share_link", s.base + "/page/invite?_sharecode=" + code,
                "sex_arr", opts.get("sex_arr"), "age_arr", opts.get("age_arr"), "job_arr", opts.get("job_arr"));
    }

    private Object updateInfo(ShopServer.Req r) {
        JsonObject user = r.user();
        if (r.p.containsKey("username")) {
            String name = r.need("username", "请输入昵称");
            if (name.length() > 16) throw new ApiError(400, "昵称最多16个字");
            user.addProperty("username", name);
        }
        if (r.p.containsKey("head_ico")) user.addProperty("head_ico", r.need("head_ico", "请选择头像"));
        String[][] options = {{"sex", "sex_arr"}, {"age", "age_arr"}, {"job", "job_arr"}};
        for (String[] opt : options)
            if (r.p.containsKey(opt[0])) {
                if (optionName(opt[1], r.s(opt[0])).isEmpty()) throw new ApiError(400, "参数错误");
                user.addProperty(opt[0], r.s(opt[0]));
            }
        return "修改成功";
    }

    private Object updatePassword(ShopServer.Req r) {
        JsonObject user = r.user();
        String pwd = r.need("new_password", "请输入新密码");
        checkPassword(pwd);
        if (r.p.containsKey("old_password")) {
            if (!r.s("old_password").equals(str(user, "password"))) throw new ApiError(400, "原密码错误");
        } else checkCode(str(user, "mobile"), r.s("vcode"));
        user.addProperty("password", pwd);
        return "修改成功";
    }

    private Object updateMobile(ShopServer.Req r) {
        JsonObject user = r.user();
        String mobile = r.need("new_mobile", "请输入新手机号");
        if (!isMobile(mobile)) throw new ApiError(400, "请输入正确的手机号");
        if (s.userByMobile(mobile) != null) throw new ApiError(400, "该手机号已注册");
        if (!r.need("password", "请输入登录密码").equals(str(user, "password"))) throw new ApiError(400, "登录密码错误");
        checkCode(mobile, r.s("code"));
        user.addProperty("mobile", mobile);
        return "修改成功";
    }

    private Object cancellation(ShopServer.Req r) {
        JsonObject user = r.user();
        if ("y".equals(str(user, "cancel_requested"))) throw new ApiError(400, "您已提交过注销申请，请耐心等待");
        user.addProperty("cancel_requested", "y");
        return "";
    }

    private Object showCommission(ShopServer.Req r) {
        String show = r.s("show");
        if (!"y".equals(show) && !"n".equals(show)) throw new ApiError(400, "参数错误");
        r.user().addProperty("show_commission", show);
        return "";
    }

    // ---------------------------------------------------------------- wallet

    static void walletLog(ShopServer s, JsonObject user, String type, String typeName, String num, String remark) {
        arr(user, "wallet_logs").add(o("id", s.nextId(), "type", type, "type_name", typeName, "num", num,
                "status", "withdraw".equals(type) ? "2" : "1", "time", System.currentTimeMillis(), "remark", remark,
                "balance", str(user, "balance")));
    }

    private static long startOfDay(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c.getTimeInMillis();
    }

    private Object balance(ShopServer.Req r) {
        JsonObject user = r.user();
        BigDecimal pending = BigDecimal.ZERO, settled = BigDecimal.ZERO, month = BigDecimal.ZERO, today = BigDecimal.ZERO,
                yesterday = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
        int todayOrders = 0, yesterdayOrders = 0;
        long t0 = startOfDay(0), t1 = startOfDay(1), t30 = startOfDay(30);
        for (JsonObject c : list(arr(user, "commissions"))) {
            BigDecimal v = dec(str(c, "commission_price"));
            long t = num(c, "time");
            if ("-1".equals(str(c, "status"))) continue;
            if ("0".equals(str(c, "status"))) pending = pending.add(v);
            else settled = settled.add(v);
            if (t >= t30) month = month.add(v);
            if (t >= t0) {
                today = today.add(v);
                todayOrders++;
            } else if (t >= t1) {
                yesterday = yesterday.add(v);
                yesterdayOrders++;
            }
        }
        for (JsonObject l : list(arr(user, "wallet_logs"))) if ("withdraw".equals(str(l, "type"))) withdrawn = withdrawn.add(dec(str(l, "num")).negate());
        JsonObject w = d.getAsJsonObject("wallet");
        return o("hot_money", str(user, "balance"), "wait_balance", money(pending), "total_commission", money(settled),
                "forecast_total", money(month), "withdraw", money(withdrawn), "today_bonus", money(today), "yesterday_bonus", money(yesterday),
                "today_orders", String.valueOf(todayOrders), "yesterday_orders", String.valueOf(yesterdayOrders),
                "min_withdraw", str(w, "min_withdraw"), "max_withdraw", str(w, "max_withdraw"),
                "withdraw_fee_rate", str(w, "withdraw_fee_rate"), "withdraw_time", str(w, "withdraw_time"));
    }

    /** Start of the period a filter ("7days", "1month", "3months") or a date range names, with its label. */
    private static Object[] period(ShopServer.Req r) {
        String f = r.s("filter");
        if ("7days".equals(f)) return new Object[]{startOfDay(6), Long.MAX_VALUE, "近7天"};
        if ("1month".equals(f)) return new Object[]{startOfDay(29), Long.MAX_VALUE, "近一月"};
        if ("3months".equals(f)) return new Object[]{startOfDay(89), Long.MAX_VALUE, "近三月"};
        long from = parseDate(r.s("start_time")), to = parseDate(r.s("end_time"));
        if (from >= 0 || to >= 0)
            return new Object[]{Math.max(0, from), to < 0 ? Long.MAX_VALUE : to + DAY, (from < 0 ? "" : date(from)) + "至" + (to < 0 ? "今" : date(to))};
        return new Object[]{0L, Long.MAX_VALUE, "全部"};
    }

    private Object logs(ShopServer.Req r) {
        Object[] p = period(r);
        List<JsonObject> l = new ArrayList<>();
        BigDecimal added = BigDecimal.ZERO;
        for (JsonObject log : list(arr(r.user(), "wallet_logs"))) {
            long t = num(log, "time");
            if (t < (Long) p[0] || t >= (Long) p[1]) continue;
            l.add(log);
            if (dec(str(log, "num")).signum() > 0) added = added.add(dec(str(log, "num")));
        }
        JsonArray items = new JsonArray();
        for (JsonObject log : page(Catalog.newestFirst(l), r.i("page", 1), r.i("pagesize", 10)))
            items.add(o("id", str(log, "id"), "type_name", str(log, "type_name"), "time", time(num(log, "time")),
                    "num", str(log, "num").matches("[-+].*") ? str(log, "num") : "+" + str(log, "num")));
        return o("add_money", money(added), "label", p[2], "items", items);
    }

    private Object logInfo(ShopServer.Req r) {
        JsonObject log = byId(arr(r.user(), "wallet_logs"), "id", r.need("id", "记录不存在"));
        if (log == null) throw new ApiError(404, "记录不存在");
        JsonArray items = new JsonArray();
        items.add(o("label", "类型", "value", str(log, "type_name")));
        items.add(o("label", "时间", "value", time(num(log, "time"))));
        items.add(o("label", "流水号", "value", "W" + date(num(log, "time")).replace("-", "") + str(log, "id")));
        items.add(o("label", "备注", "value", str(log, "remark")));
        return o("type_name", str(log, "type_name"), "num", str(log, "num"), "status", str(log, "status"), "items", items);
    }

    private Object bindAlipay(ShopServer.Req r) {
        JsonObject user = r.user();
        String account = r.need("alipay_account", "请输入支付宝账号");
        String name = r.need("alipay_relname", "请输入真实姓名");
        if (!isMobile(account) && !account.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+")) throw new ApiError(400, "请输入正确的支付宝账号");
        checkCode(str(user, "mobile"), r.s("vcode"));
        user.addProperty("alipay_account", account);
        user.addProperty("alipay_relname", name);
        return o("alipay_account", account, "alipay_relname", name, "alipay_name", name);
    }

    private Object unbindAlipay(ShopServer.Req r) {
        JsonObject user = r.user();
        user.addProperty("alipay_account", "");
        user.addProperty("alipay_relname", "");
        return o("alipay_account", "", "alipay_name", "");
    }

    private Object withdraw(ShopServer.Req r) {
        JsonObject user = r.user();
        if (str(user, "alipay_account").isEmpty()) throw new ApiError(400, "请先绑定支付宝");
        BigDecimal amount = dec(r.need("num", "请输入提现金额"));
        JsonObject w = d.getAsJsonObject("wallet");
        if (amount.compareTo(dec(str(w, "min_withdraw"))) < 0 || amount.compareTo(dec(str(w, "max_withdraw"))) > 0)
            throw new ApiError(400, "单次提现金额需在" + str(w, "min_withdraw") + "-" + str(w, "max_withdraw") + "元之间");
        BigDecimal balance = dec(str(user, "balance"));
        if (amount.compareTo(balance) > 0) throw new ApiError(400, "可提现余额不足");
        user.addProperty("balance", money(balance.subtract(amount)));
        walletLog(s, user, "withdraw", "提现", "-" + money(amount), "提现到支付宝 " + str(user, "alipay_account"));
        return "提现申请已提交";
    }

    private Object commission(ShopServer.Req r) {
        Object[] p = period(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list(arr(r.user(), "commissions"))) {
            long t = num(c, "time");
            if ((r.s("status").isEmpty() || r.s("status").equals(str(c, "status"))) && t >= (Long) p[0] && t < (Long) p[1]) l.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(Catalog.newestFirst(l), r.i("page", 1), r.i("pagesize", 10))) {
            String st = str(c, "status");
            out.add(o("order_sn", str(c, "order_sn"), "commission_price", str(c, "commission_price"), "status", st,
                    "status_text", "1".equals(st) ? "已结算" : "-1".equals(st) ? "已失效" : "待结算",
                    "enable_time", date(num(c, "time")), "remark", str(c, "remark")));
        }
        return out;
    }

    // ---------------------------------------------------------------- member levels and shop

    private Object joinInfo(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject join = d.getAsJsonObject("join");
        long level = num(s.group(user), "group_id");
        JsonArray levels = new JsonArray();
        for (JsonObject l : list(join.getAsJsonArray("levels"))) if (num(l, "group_id") > level) levels.add(l);
        JsonArray pays = new JsonArray();
        for (JsonObject p : list(d.getAsJsonArray("payments")))
            pays.add(o("payment_id", str(p, "payment_id"), "payment_name", str(p, "payment_name"), "payment_code", str(p, "payment_code"),
                    "payment_logo", str(p, "payment_logo"), "is_default", str(p, "is_default"), "can_use", "y", "pay_tips", ""));
        return o("can_join", levels.size() > 0 ? "y" : "n", "join_label", levels.size() > 0 ? "" : "您已是最高等级会员",
                "background_img", str(join, "background_img"), "levels", levels, "payments", pays);
    }

    /** A free level, or one paid from the balance, is granted at once; WeChat/Alipay stay unpaid. A level marked
     *  need_shop asks a user without shop details for them first (code 20031). */
    private Object join(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject level = byId(d.getAsJsonObject("join").getAsJsonArray("levels"), "group_id", r.need("group_id", "请选择会员等级"));
        if (level == null) throw new ApiError(400, "请选择会员等级");
        if (num(level, "group_id") <= num(s.group(user), "group_id")) throw new ApiError(400, "您已是该等级会员");
        if ("y".equals(str(level, "need_shop")) && str(obj(user, "shop"), "shop_name").isEmpty()) throw new ApiError(20031, "请先填写门店信息");
        BigDecimal fee = dec(str(level, "fee"));
        String pay = r.s("payment_id").isEmpty() ? "3" : r.s("payment_id");
        // The WeChat and Alipay answers carry fixed placeholder merchant ids, and WeChat's sign is
        // random text, so no real payment can go through them. On these paths group_id is never
        // changed.
        if (fee.signum() > 0 && "2".equals(pay))
            return o("has_paid", "n", "app_wechat", o("appid", "wx0000000000000000", "partnerid", "1900000000",
                    "prepayid", "wx" + randomDigits(20), "package", "Sign=WXPay", "noncestr", randomToken(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", randomToken(32)));
        if (fee.signum() > 0 && !"1".equals(pay))
            return o("has_paid", "n", "app_alipay", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=JOIN"
                    + s.nextId() + "&total_amount=" + money(fee) + "&subject=" + str(level, "name"));
        if (fee.signum() > 0) {
            BigDecimal balance = dec(str(user, "balance"));
            if (balance.compareTo(fee) < 0) throw new ApiError(400, "余额不足，请选择其他支付方式");
            user.addProperty("balance", money(balance.subtract(fee)));
            walletLog(s, user, "join", "会员升级", "-" + money(fee), str(level, "name"));
        }
        user.addProperty("group_id", str(level, "group_id"));
        s.notify(user, "notice", "升级成功", "恭喜您成为" + str(level, "name") + "。", "");
        return o("has_paid", "y");
    }

    private JsonObject shopOut(JsonObject user) {
        JsonObject shop = obj(user, "shop");
        JsonObject o = copy(shop, "shop_name", "telphone", "business", "province", "city", "area", "address", "true_name", "shop_img");
        o.addProperty("province_name", s.areaName(str(shop, "province")));
        o.addProperty("city_name", s.areaName(str(shop, "city")));
        o.addProperty("area_name", s.areaName(str(shop, "area")));
        for (String k : new String[]{"shop_pic", "paper_img", "head_img"}) {
            JsonArray a = new JsonArray();
            for (String u : ids(str(shop, k))) a.add(u);
            o.add(k, a);
        }
        return o;
    }

    private Object saveShop(ShopServer.Req r) {
        JsonObject shop = obj(r.user(), "shop");
        String name = r.need("shop_name", "请输入门店名称");
        String tel = r.need("telphone", "请输入门店电话");
        JsonObject p = s.area(r.s("province")), c = s.area(r.s("city")), a = s.area(r.s("area"));
        if (p == null || c == null || a == null) throw new ApiError(400, "请选择门店地区");
        String address = r.need("address", "请输入详细地址");
        shop.addProperty("shop_name", name);
        shop.addProperty("telphone", tel);
        shop.addProperty("address", address);
        for (String k : new String[]{"business", "province", "city", "area", "true_name", "shop_img", "shop_pic", "paper_img", "head_img"})
            if (r.p.containsKey(k)) shop.addProperty(k, r.s(k));
        return new JsonObject();
    }

    private Object report(ShopServer.Req r) {
        Object[] p = period(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : list(arr(r.user(), "members"))) {
            long t = num(m, "time");
            if ((r.s("username").isEmpty() || str(m, "username").contains(r.s("username"))) && t >= (Long) p[0] && t < (Long) p[1]
                    && (r.s("type").isEmpty() || r.s("type").equals(str(m, "type").isEmpty() ? "direct" : str(m, "type")))) l.add(m);
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : page(Catalog.newestFirst(l), r.i("page", 1), r.i("pagesize", 10)))
            out.add(copy(m, "username", "commission_amount", "order_num", "order_amount"));
        return out;
    }
}
