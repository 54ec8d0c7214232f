/*
 * Stand-in for the app's server (and for WeChat's OAuth API and WeChat Pay's order query), for
 * local runs and tests only: it is not the real server. This class holds the stand-in's data,
 * loaded from the JSON files in stubs/data, and the rules that answer each call from it.
 */
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** The stand-in's state. Tests may read and change the public members (synchronize on this). */
public final class State {
    public static final class Account {
        public int id;
        public String mobile, nickname, avatar, inviteCode, groupName;
        public Integer inviterId, wechatId;
        public int groupId;
        public long createtime, createdAgo;
    }
    public static final class WechatUser {
        public int id;
        public String unionid, openid, nickname, sex, headimgurl;
        public Integer userId;
    }
    public static final class BankCard { public int id, userId; public String name, code; }
    public static final class Withdrawal {
        public int id, userId, bankId;
        public String amount, fee;
        public long createtime, createdAgo;
    }
    public static final class VipCard {
        public int id, groupId;
        public String name, price, cover, detail, groupName;
    }
    /** state is NOTPAY, SUCCESS, REFUND or CLOSED; only tests ever set SUCCESS. */
    public static final class Order {
        public String orderNum, goodsName, totalPrice, prepayId;
        public int userId, cardId;
        public volatile String state;
        public long createTime, createdAgo;
    }
    public static final class Notice { public int id; public String title, content; }
    public static final class Oil {
        public String oilNo, oilName, oilType, priceYfq, priceOfficial, priceGun;
        public List<Integer> gunNos;
    }
    public static final class Station {
        public String gasId, gasName, logoSmall, logoBig, address;
        public double lat, lng;
        public List<Oil> oilPriceList;
    }
    public static final class Version { public String newversion, downloadurl, content; }
    public static final class Home { public String gasAd; public List<String> banners; }
    public static final class Settings {
        public String serviceFee, commissionRate, baseGroupName, defaultAvatar, uploadBaseUrl;
        public String wxAppid, wxPartnerid, wxMerchantKey, fuelPlatformType, fuelPaymentUrl;
        public String shareLink, shareCover;
    }
    public static final class SmsCode {
        public final String code;
        public final long expiresAt;
        SmsCode(String code, long expiresAt) { this.code = code; this.expiresAt = expiresAt; }
    }
    public record Upload(String filename, byte[] bytes) {}
    record Commission(Order order, Account buyer, BigDecimal fee, BigDecimal profit) {}

    static final Gson DATA = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final SecureRandom RND = new SecureRandom();
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000;

    public final List<Account> accounts;
    public final List<WechatUser> wechatUsers;
    public final List<BankCard> bankCards;
    public final List<Withdrawal> withdrawals;
    public final List<VipCard> vipCards;
    public final List<Order> orders;
    public final List<Notice> notices;
    public final List<Station> stations;
    public final Home home;
    public final Settings settings;
    public Version version;
    /** The last code sent to each mobile. */
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Signed-in tokens to account id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Paths of the /api/ calls that came over plain HTTP, where their token and data can be read. */
    public final List<String> cleartextCalls = new ArrayList<>();
    /** While true, every connection is closed unanswered, as when the network fails. */
    public volatile boolean unreachable;
    final Map<String, String> wxAccessTokens = new HashMap<>();   // access_token -> hash of code
    final Map<String, Integer> fuelAuthCodes = new HashMap<>();   // authCode -> account id
    final Path dataDir, uploadDir;

    State(Path dataDir, Path uploadDir) {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
        if (!Files.isDirectory(dataDir)) {
            throw new IllegalStateException("stub data not found at " + dataDir.toAbsolutePath()
                    + " (set -Dstub.data)");
        }
        accounts = list("accounts.json", Account[].class);
        wechatUsers = list("wechat.json", WechatUser[].class);
        bankCards = list("bankcards.json", BankCard[].class);
        withdrawals = list("withdrawals.json", Withdrawal[].class);
        vipCards = list("vipcards.json", VipCard[].class);
        orders = list("orders.json", Order[].class);
        notices = list("notices.json", Notice[].class);
        stations = list("stations.json", Station[].class);
        home = read("home.json", Home.class);
        settings = read("settings.json", Settings.class);
        version = read("version.json", Version.class);
        long now = now();
        accounts.forEach(a -> { if (a.createtime == 0) a.createtime = now - a.createdAgo; });
        withdrawals.forEach(w -> { if (w.createtime == 0) w.createtime = now - w.createdAgo; });
        orders.forEach(o -> { if (o.createTime == 0) o.createTime = now - o.createdAgo; });
    }

    private <T> T read(String name, Class<T> type) {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return DATA.fromJson(r, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> List<T> list(String name, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(read(name, type)));
    }

    // ---------------------------------------------------------------- look-ups for tests and rules

    public synchronized Account account(Integer id) {
        return id == null ? null : accounts.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    public synchronized Account accountByMobile(String mobile) {
        return accounts.stream().filter(a -> a.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public synchronized Order order(String orderNum) {
        return orders.stream().filter(o -> o.orderNum.equals(orderNum)).findFirst().orElse(null);
    }

    /** Signs an account in (as a login would) and returns its new token. */
    public synchronized String login(int accountId) {
        String token = hex(16);
        tokens.put(token, accountId);
        return token;
    }

    VipCard card(int id) {
        return vipCards.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** The account's group: its own, raised by the VIP cards it has paid for. */
    private Object[] group(Account a) {
        Object[] g = {a.groupId, a.groupName};
        for (Order o : orders) {
            VipCard c = o.userId == a.id && "SUCCESS".equals(o.state) ? card(o.cardId) : null;
            if (c != null && c.groupId > (int) g[0]) g = new Object[] {c.groupId, c.groupName};
        }
        return g;
    }

    private List<Commission> commissions(Account a) {
        BigDecimal rate = new BigDecimal(settings.commissionRate);
        List<Commission> out = new ArrayList<>();
        for (Order o : orders) {
            Account buyer = account(o.userId);
            if (buyer != null && Objects.equals(buyer.inviterId, a.id) && "SUCCESS".equals(o.state)) {
                BigDecimal fee = new BigDecimal(o.totalPrice);
                out.add(new Commission(o, buyer, fee, fee.multiply(rate).setScale(2, RoundingMode.HALF_UP)));
            }
        }
        out.sort(Comparator.comparingLong((Commission c) -> c.order().createTime).reversed());
        return out;
    }

    private BigDecimal withdrawn(Account a) {
        return withdrawals.stream().filter(w -> w.userId == a.id).map(w -> new BigDecimal(w.amount))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** What the account can still withdraw: commissions earned less withdrawals. */
    private BigDecimal money(Account a) {
        return commissions(a).stream().map(Commission::profit).reduce(BigDecimal.ZERO, BigDecimal::add)
                .subtract(withdrawn(a));
    }

    // ---------------------------------------------------------------- the app's API

    /** Answers /api/{name}; token is the header's or the form's. */
    public synchronized Map<String, Object> api(String name, Map<String, String> p,
                                                Map<String, Upload> files, String token) {
        Account u = token == null || token.isEmpty() ? null : account(tokens.get(token));
        switch (name.toLowerCase(Locale.ROOT)) {
            case "common/version":
                return ok(map("newversion", version.newversion, "downloadurl", version.downloadurl,
                        "content", version.content));
            case "token/check":
                return u == null ? fail(401, "登录已失效，请重新登录") : ok(map("token", token));
            case "sms/send": return smsSend(p);
            case "user/mobilelogin": return mobileLogin(p);
            case "user/wechatlogin": return wechatLogin(p);
            case "index/index":
                return ok(map("gas_ad", home.gasAd,
                        "banner", home.banners.stream().map(i -> map("image", i)).toList()));
            case "notice/index":
                return ok(page(notices, p, 10).stream()
                        .map(n -> map("id", n.id, "title", n.title, "content", n.content)).toList());
            case "vip/index":
                return ok(page(vipCards, p, 10).stream().map(c -> map("id", c.id, "name", c.name,
                        "price", c.price, "cover", c.cover)).toList());
            case "vip/detail": {
                VipCard c = card(toInt(p.get("id")));
                return c == null ? fail(0, "会员卡不存在") : ok(map("id", c.id, "name", c.name,
                        "price", c.price, "cover", c.cover, "detail", c.detail));
            }
            case "gas/querygaslist": return gasList(p);
            default: break;
        }
        if (u == null) return fail(401, "请先登录");
        switch (name.toLowerCase(Locale.ROOT)) {
            case "user/index": return userIndex(u);
            case "common/upload": return upload(u, p, files);
            case "user/profilenickname": {
                String nick = p.getOrDefault("nickname", "").trim();
                if (nick.isEmpty()) return fail(0, "昵称不能为空");
                u.nickname = nick;
                return ok("修改成功", null);
            }
            case "user/bank":
                return ok(map("service_fee", settings.serviceFee, "bank",
                        page(bankCards.stream().filter(b -> b.userId == u.id).toList(), p, 10).stream()
                                .map(b -> map("id", b.id, "name", b.name, "code", b.code)).toList()));
            case "user/addbank": return addBank(u, p);
            case "pay/withdrawal": return withdraw(u, p);
            case "vip/createorder": return createOrder(u, p);
            case "pay/payment": return payment(u, p);
            case "pay/querypayment": {
                Order o = order(p.getOrDefault("order_num", ""));
                if (o == null || o.userId != u.id) return fail(0, "订单不存在");
                if ("NOTPAY".equals(o.state)) return fail(0, "NOTPAY");
                return ok(map("out_trade_no", o.orderNum, "total_fee", o.totalPrice, "trade_state", o.state));
            }
            case "user/queryorder":
                return ok(page(orders.stream().filter(o -> o.userId == u.id)
                        .sorted(Comparator.comparingLong((Order o) -> o.createTime).reversed()).toList(), p, 10)
                        .stream().map(o -> map("order_num", o.orderNum, "payment", o.state,
                                "goods_name", o.goodsName, "total_price", o.totalPrice,
                                "create_time", o.createTime)).toList());
            case "user/logout":
                tokens.remove(token);
                return ok("退出成功", null);
            case "user/queryreferrer": {
                Account r = account(u.inviterId);
                return r == null ? fail(0, "暂无推荐人") : ok(map("id", r.id, "avatar", r.avatar,
                        "mobile", r.mobile, "username", r.nickname));
            }
            case "user/querysubordinates": return subordinates(u, p);
            case "user/commission":
                return ok(page(commissions(u), p, 10).stream().map(c -> map("nickname", c.buyer().nickname,
                        "total_fee", money(c.fee()), "profit", money(c.profit()),
                        "out_trade_no", c.order().orderNum, "create_time", c.order().createTime)).toList());
            case "gas/payment": {
                String auth = hex(16);
                fuelAuthCodes.put(auth, u.id);
                return ok(map("authCode", auth, "platformType", settings.fuelPlatformType,
                        "payment", settings.fuelPaymentUrl));
            }
            default: return fail(404, "接口不存在: " + name);
        }
    }

    private Map<String, Object> smsSend(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        String code = String.valueOf(1000 + RND.nextInt(9000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_LIFETIME_MS));
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("发送成功", accountByMobile(mobile) != null ? "yes" : "no");
    }

    private Map<String, Object> mobileLogin(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        String captcha = p.getOrDefault("captcha", "").trim();
        String invitation = p.getOrDefault("invitation", "").trim();
        String wechatId = p.getOrDefault("wechat_id", "").trim();
        if (!mobile.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        SmsCode sent = smsCodes.get(mobile);
        if (captcha.isEmpty() || sent == null || !sent.code.equals(captcha)
                || sent.expiresAt < System.currentTimeMillis()) {
            return fail(0, "验证码错误");
        }
        WechatUser wx = null;
        if (!wechatId.isEmpty()) {
            int id = toInt(wechatId);
            wx = wechatUsers.stream().filter(w -> w.id == id).findFirst().orElse(null);
            if (wx == null) return fail(0, "微信授权已失效，请重新授权");
        }
        Account a = accountByMobile(mobile);
        Account inviter = null;
        if (a == null && !invitation.isEmpty()) {
            inviter = accounts.stream().filter(x -> x.inviteCode.equalsIgnoreCase(invitation))
                    .findFirst().orElse(null);
            if (inviter == null) return fail(0, "邀请码不存在");
        }
        if (wx != null && wx.userId != null && (a == null || wx.userId != a.id)) {
            return fail(0, "该微信已绑定其他手机号");
        }
        if (wx != null && a != null && a.wechatId != null && a.wechatId != wx.id) {
            return fail(0, "该手机号已绑定其他微信");
        }
        smsCodes.remove(mobile);
        if (a == null) a = register(mobile, inviter, wx);
        if (wx != null) {
            wx.userId = a.id;
            a.wechatId = wx.id;
        }
        return ok("登录成功", map("user_id", a.id, "token", login(a.id)));
    }

    private Account register(String mobile, Account inviter, WechatUser wx) {
        Account a = new Account();
        a.id = accounts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        a.mobile = mobile;
        a.nickname = wx != null && wx.nickname != null && !wx.nickname.isEmpty()
                ? wx.nickname : "用户" + mobile.substring(7);
        a.avatar = wx != null && wx.headimgurl != null && !wx.headimgurl.isEmpty()
                ? wx.headimgurl : settings.defaultAvatar;
        do {
            a.inviteCode = hex(3).toUpperCase(Locale.ROOT);
        } while (accounts.stream().anyMatch(x -> x.inviteCode.equals(a.inviteCode)));
        a.inviterId = inviter == null ? null : inviter.id;
        a.groupId = 1;
        a.groupName = settings.baseGroupName;
        a.createtime = now();
        accounts.add(a);
        return a;
    }

    private Map<String, Object> wechatLogin(Map<String, String> p) {
        String unionid = p.getOrDefault("unionid", "").trim();
        if (unionid.isEmpty()) return fail(0, "微信授权失败，缺少unionid");
        WechatUser w = wechatUsers.stream().filter(x -> unionid.equals(x.unionid)).findFirst().orElse(null);
        if (w == null) {
            w = new WechatUser();
            w.id = wechatUsers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            w.unionid = unionid;
            wechatUsers.add(w);
        }
        if (p.containsKey("openid")) w.openid = p.get("openid");
        if (p.containsKey("nickname")) w.nickname = p.get("nickname");
        if (p.containsKey("sex")) w.sex = p.get("sex");
        if (p.containsKey("headimgurl")) w.headimgurl = p.get("headimgurl");
        Account a = account(w.userId);
        return ok("登录成功", map("wechat_id", String.valueOf(w.id),
                "token", a == null ? "" : login(a.id), "user_id", a == null ? 0 : a.id));
    }

    private Map<String, Object> userIndex(Account u) {
        List<Commission> cs = commissions(u);
        BigDecimal profit = BigDecimal.ZERO, dayProfit = BigDecimal.ZERO, dayFee = BigDecimal.ZERO;
        int dayOrders = 0;
        for (Commission c : cs) {
            profit = profit.add(c.profit());
            if (isToday(c.order().createTime)) {
                dayProfit = dayProfit.add(c.profit());
                dayFee = dayFee.add(c.fee());
                dayOrders++;
            }
        }
        BigDecimal withdrawn = withdrawn(u);
        Object[] g = group(u);
        return ok(map("id", u.id, "mobile", u.mobile, "group_id", g[0], "group_name", g[1],
                "inviter_id", u.inviterId, "invite_code", u.inviteCode, "nickname", u.nickname,
                "avatar", u.avatar, "money", money(profit.subtract(withdrawn)), "profit", money(profit),
                "day_profit", money(dayProfit), "day_total_fee", money(dayFee),
                "day_order_number", dayOrders, "withdrawal", money(withdrawn)));
    }

    private Map<String, Object> upload(Account u, Map<String, String> p, Map<String, Upload> files) {
        Upload f = files.get("file");
        if (f == null || f.bytes().length == 0) return fail(0, "请选择要上传的文件");
        String fn = f.filename() == null ? "" : f.filename();
        String ext = fn.substring(fn.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "bin";
        String name = System.currentTimeMillis() + "-" + hex(4) + "." + ext;
        try {
            Files.createDirectories(uploadDir);
            Files.write(uploadDir.resolve(name), f.bytes());
        } catch (IOException e) {
            return fail(0, "上传失败: " + e.getMessage());
        }
        String url = settings.uploadBaseUrl + name;
        if ("avatar".equals(p.get("type"))) u.avatar = url;
        return ok("上传成功", map("url", "/uploads/" + name, "fullurl", url));
    }

    private Map<String, Object> addBank(Account u, Map<String, String> p) {
        String name = p.getOrDefault("bank_type", "").trim();
        String code = p.getOrDefault("bank_code", "").replace(" ", "");
        if (name.isEmpty()) return fail(0, "请填写银行名称");
        if (!code.matches("\\d{16,19}")) return fail(0, "您的银行卡号不正确");
        BankCard b = new BankCard();
        b.id = bankCards.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        b.userId = u.id;
        b.name = name;
        b.code = code;
        bankCards.add(b);
        return ok("添加成功", null);
    }

    private Map<String, Object> withdraw(Account u, Map<String, String> p) {
        int bankId = toInt(p.get("bank_id"));
        if (bankCards.stream().noneMatch(b -> b.id == bankId && b.userId == u.id)) {
            return fail(0, "请选择您自己的银行卡");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            return fail(0, "提现金额不正确");
        }
        if (amount.signum() <= 0) return fail(0, "提现金额不正确");
        if (amount.compareTo(money(u)) > 0) return fail(0, "提现金额不能大于可提现余额");
        Withdrawal w = new Withdrawal();
        w.id = withdrawals.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        w.userId = u.id;
        w.bankId = bankId;
        w.amount = money(amount);
        w.fee = money(amount.multiply(new BigDecimal(settings.serviceFee)));
        w.createtime = now();
        withdrawals.add(w);
        return ok("提现申请已提交", null);
    }

    private Map<String, Object> createOrder(Account u, Map<String, String> p) {
        VipCard c = card(toInt(p.get("gid")));
        if (c == null) return fail(0, "会员卡不存在");
        Order o = new Order();
        do {
            o.orderNum = "HCZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + (1000 + RND.nextInt(9000));
        } while (order(o.orderNum) != null);
        o.userId = u.id;
        o.cardId = c.id;
        o.goodsName = c.name;
        o.totalPrice = c.price;
        o.state = "NOTPAY";
        o.createTime = now();
        orders.add(o);
        return ok("下单成功", map("order", o.orderNum));
    }

    /** WeChat Pay's app parameters for the order (what the unified order would give). */
    private Map<String, Object> payment(Account u, Map<String, String> p) {
        Order o = order(p.getOrDefault("order_no", ""));
        if (o == null || o.userId != u.id) return fail(0, "订单不存在");
        if (!"NOTPAY".equals(o.state)) return fail(0, "订单不可支付: " + o.state);
        o.prepayId = "wx" + hex(15);
        TreeMap<String, String> f = new TreeMap<>();
        f.put("appid", settings.wxAppid);
        f.put("partnerid", settings.wxPartnerid);
        f.put("prepayid", o.prepayId);
        f.put("noncestr", hex(16));
        f.put("timestamp", String.valueOf(now()));
        f.put("package", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        f.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        s.append("key=").append(settings.wxMerchantKey);
        return ok(map("appid", f.get("appid"), "partnerid", f.get("partnerid"), "prepayid", o.prepayId,
                "noncestr", f.get("noncestr"), "timestamp", Long.parseLong(f.get("timestamp")),
                "package", "Sign=WXPay", "sign", digest("MD5", s.toString()).toUpperCase(Locale.ROOT)));
    }

    private Map<String, Object> subordinates(Account u, Map<String, String> p) {
        Object[] g = group(u);
        VipCard c = vipCards.stream().filter(v -> v.groupId == (int) g[0]).findFirst().orElse(null);
        Map<String, Object> share = map("title", u.nickname + "邀请您加入呼车主",
                "desc", "加油优惠、会员权益，注册时填写邀请码 " + u.inviteCode,
                "link", settings.shareLink + u.inviteCode, "chare_name", u.nickname,
                "chare_code", u.inviteCode, "chare_group", g[1],
                "chare_cover", c == null ? settings.shareCover : c.cover);
        List<Account> subs = accounts.stream().filter(a -> Objects.equals(a.inviterId, u.id))
                .sorted(Comparator.comparingLong((Account a) -> a.createtime).reversed()).toList();
        return ok(map("share", share, "subordinates", page(subs, p, 10).stream().map(a -> map("id", a.id,
                "nickname", a.nickname, "mobile", a.mobile.substring(0, 3) + "****" + a.mobile.substring(7),
                "group_name", group(a)[1], "avatar", a.avatar, "createtime", a.createtime)).toList()));
    }

    private Map<String, Object> gasList(Map<String, String> p) {
        double lat, lng;
        try {
            lat = Double.parseDouble(p.getOrDefault("lat", ""));
            lng = Double.parseDouble(p.getOrDefault("lng", ""));
        } catch (NumberFormatException e) {
            return fail(0, "定位信息有误，请重新定位");
        }
        String grade = p.getOrDefault("oil_name", "").isEmpty() ? "92#" : p.get("oil_name");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Station s : stations) {
            Oil o = s.oilPriceList.stream().filter(x -> x.oilName.equals(grade)).findFirst().orElse(null);
            if (o == null) continue;
            found.add(map("gasId", s.gasId, "gasName", s.gasName, "gasLogoSmall", s.logoSmall,
                    "gasLogoBig", s.logoBig, "address", s.address, "lat", String.valueOf(s.lat),
                    "lng", String.valueOf(s.lng), "distance", String.format(Locale.ROOT, "%.2f",
                            km(lat, lng, s.lat, s.lng)), "searchOilName", o.oilName,
                    "searchPriceYfq", o.priceYfq, "searchPriceOfficial", o.priceOfficial,
                    "searchPriceGun", o.priceGun, "oilPriceList", s.oilPriceList.stream().map(x -> map(
                            "oilNo", x.oilNo, "oilName", x.oilName, "oilType", x.oilType, "priceYfq", x.priceYfq,
                            "priceOfficial", x.priceOfficial, "priceGun", x.priceGun,
                            "gunNos", x.gunNos.stream().map(n -> map("gunNo", n)).toList())).toList()));
        }
        found.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
        return ok(page(found, p, 5));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- pages outside /api

    /** The fuel payment page that gas/payment points at (the app appends its query). */
    public synchronized String fuelPage(Map<String, String> p) {
        Account a = account(fuelAuthCodes.get(p.getOrDefault("authCode", "")));
        Station s = stations.stream().filter(x -> x.gasId.equals(p.get("gasId"))).findFirst().orElse(null);
        String body = a == null ? "<p>授权已失效，请返回重试</p>" : s == null ? "<p>油站不存在</p>"
                : "<h3>" + s.gasName + "</h3><p>" + s.address + "</p><p>油枪：" + esc(p.get("gunNo"))
                + " 号</p><p>用户：" + a.mobile + "</p><p>请在油站确认加油金额后支付</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>加油支付</title></head><body>"
                + body + "</body></html>";
    }

    // ---------------------------------------------------------------- WeChat's OAuth API

    public synchronized Map<String, Object> wxAccessToken(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        if (p.getOrDefault("appid", "").isEmpty()) return map("errcode", 40013, "errmsg", "invalid appid");
        if (!"authorization_code".equals(p.get("grant_type"))) {
            return map("errcode", 40002, "errmsg", "invalid grant_type");
        }
        if (code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
        String h = digest("SHA-256", "wechat-code:" + code);
        String token = hex(32);
        wxAccessTokens.put(token, h);
        return map("access_token", token, "openid", "oStub" + h.substring(0, 23));
    }

    public synchronized Map<String, Object> wxUserInfo(Map<String, String> p) {
        // Tokens here never expire, whereas WeChat's last two hours; the reply also leaves out the
        // province, city, country and privilege fields WeChat sends.
        String h = wxAccessTokens.get(p.getOrDefault("access_token", ""));
        if (h == null) return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
        String openid = "oStub" + h.substring(0, 23);
        if (!openid.equals(p.get("openid"))) return map("errcode", 40003, "errmsg", "invalid openid");
        // sex is only ever 1 or 2 here, where WeChat also uses 0 for unknown.
        return map("openid", openid, "nickname", "微信用户" + h.substring(46, 50).toUpperCase(Locale.ROOT),
                "sex", Character.digit(h.charAt(50), 16) % 2 + 1, "headimgurl", settings.defaultAvatar,
                "unionid", "uStub" + h.substring(23, 46));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return ok("ok", data); }
    static Map<String, Object> ok(String msg, Object data) { return map("code", 1, "msg", msg, "data", data); }
    static Map<String, Object> fail(int code, String msg) { return map("code", code, "msg", msg, "data", null); }

    static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
        int page = Math.max(1, toInt(p.getOrDefault("page", "1")));
        long from = (long) (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static long now() { return System.currentTimeMillis() / 1000; }

    static boolean isToday(long seconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).equals(LocalDate.now());
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String digest(String algorithm, String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm)
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
