// Stand-in for the shop's HTTP server (www.shop.example), for runs and tests on this machine.
package shopserver;

/*
 * Every URL is http://host/?/mobile/ajax/NAME/args... (plus /?/mobile/mobile/glistajax/... and
 * /?/api/getshop/lottery_shop_json_4_app/...): NAME is the route, args are the path parts after it, POST
 * fields are form-encoded. All values are strings unless noted. Times are epoch seconds, except q_end_time
 * "seconds.millis" ("" while a period is open). Refusals are {"state":1,"msg":"<reason>"}.
 *
 * goods   = a period: id sid cateid title thumb picarr[names] money zmoney zhigou yunjiage zongrenshu canyurenshu
 *           shenyurenshu qishu pos("1" = 限购) renqi time q_uid q_user q_user_code q_end_time q_uid_a q_content
 *           q_counttime q_showtime newpos posthumb quyu
 * share   = sd_id id(shopid) uid username img title sd_content sd_time sd_photolist("a.jpg;b.jpg") sd_ping(count)
 * address = id uid sheng shi xian jiedao youbian shouhuoren mobile zhifubao zhifubaoname qq default("Y"/"N") time
 * buy     = shopid shopname shopqishu thumb zongrenshu canyurenshu shenyurenshu q_uid q_user_code q_end_time
 *           username(winner) moneycount(the user's shares) goucode(the user's codes "a,b")
 * login   = {"state":0,"userInfo":{uid username mobile email img money score yongjin p_uid p_username},"cookie":{uid ushell}}
 *
 * slides -> {"listItems":[{src(full URL),title}]}      getcategory -> [{cateid,name}]      youlike -> [goods] (10)
 * getDataserver/ID[/UID] -> [goods + nextQishu nextQishu_qishu goucode gonumber q_gonumber userphoto] or []
 * glistajax/CATEID(0 = all)/ORDER(10 id,20 popular,30 least left,40 newest,50 price up,60 down)/PAGE -> [open goods]
 * lottery_shop_json_4_app -> [{id qishu thumb title money times(int, seconds to the draw)}] or {"error":"-1"}
 * getLotteryList/OFFSET/10/1 -> {"listItems":[drawn goods, newest first]}     win_notice -> [{id,title,username}]
 * xianshi -> {start,end,off,xianshilist:[goods]}        wanqijiexiao shopid,p -> [drawn goods of the same sid]
 * tag search,p -> [open goods]   buyrecords shopid,p -> [{uid,username,img,gonumber,time}]
 * userlogin username,password(Base64) -> login | {"state":1,"num":-1} (wrong password) | {"state":1,"num":-2} (no account)
 * userlogin4app, qqloginAPP, weibologinAPP wx_openid,nickname,go_user_img -> login (user made on first use)
 * information uid -> {"state":0,"userInfo":{..}}     checkname/NAME -> state
 * userMobileregsn/MOBILE -> state (the code is printed on stdout)   mobilecheck uid,mobile,checkcode -> login + msg
 * userMobilesn mobile,password(Base64),code,_mobile (inviter) -> {state,msg,uid}   resetpwd mobile,password,code -> state
 * userpassword uid,password,userpassword,userpassword2 (Base64) -> state   usermodify uid,username -> state,username
 * photochange uid,img(Base64 JPEG) -> state,img(its file name)     addresslist uid -> [address]    useraddress ... -> state,id
 * updateddress, deladdress, morenaddress uid,id -> state    confirmaddress id(shopid of a win),address -> state
 * orderlist uid,p -> [{id shopid shopname thumb qishu zongrenshu huode(code) gonumber time(q_end_time) + address}]
 * userbuylist / userbuylistYes (drawn) / userbuylistgoing (open) / userbuylistNo (waiting for the draw) uid,p
 *     -> {"list":[buy]}
 * shaidan/PAGE, myshaidan uid,p, shopshaidan sd_shopid,p (shares of the same sid) -> [share]
 * shaidandetail id -> share + "pinglun":[{uid,username,img,time,content}]    pinglun sdhf_id,sdhf_userid
 *     (the commenter),sdhf_content -> state,sd_ping    singleinsert uid,shopid,title,content,img -> state,sd_id
 * sign_today uid -> state,total    sign_total uid -> {"state":0,"total":N,"today":true/false}
 * yaoqinglist uid,p -> {"list":[{uid,username,time}]}   commission_detail uid,p -> [{username,mobile,money,time}]
 * cash_manage uid,p -> {yongjin,dongjiemoney,list:[{time,username,money}]}
 * check_xiaxian uid,p -> [{username,money,time,bankname,zhanghao,state}]   withdraw_cash ... -> state,yongjin
 * userbalance uid,p -> [{time,content,money}]   addmoneyforApp / addmoney4alipay_app uid,money -> {state,msg,code,
 *     money,paid:"0"} (orders stay unpaid)    mobile_article_last articleid -> {id,title,content}
 * paysubmitforApp uid,goods("ID:COUNT,ID:COUNT") -> {state,msg,money(new balance),list:[{shopid,title,gonumber,
 *     goucode}]}; a sold-out period is drawn 3 minutes later and the next period opens at once.
 */

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    interface H {
        Object run(List<String> a, Map<String, String> f);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String IMG = "http://www.shop.example/statics/uploads/";
    private static final String[] ADDR = {"sheng", "shi", "xian", "jiedao", "youbian", "shouhuoren", "mobile", "zhifubao", "zhifubaoname", "qq"};
    private final Map<String, H> routes = new HashMap<>();
    private static final Map<String, String> sms = new java.util.concurrent.ConcurrentHashMap<>();

    /** The SMS code last sent to a mobile and not yet used (for tests). */
    public static String smsCode(String mobile) {
        return sms.get(mobile);
    }

    private final Random random = new Random();
    private final JsonObject db;
    private final HttpServer http;

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private ShopServer(int port) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json");
        try (Reader r = new InputStreamReader(in != null ? in : Files.newInputStream(Paths.get("stubs/shopserver/seed.json")), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- request and reply ----

    private void handle(HttpExchange x) throws IOException {
        String q = x.getRequestURI().getRawQuery();
        String[] p = (q == null ? "" : q).split("/", -1);
        List<String> a = new ArrayList<>();
        for (int k = 4; k < p.length; k++) a.add(URLDecoder.decode(p[k].replace("+", "%2B"), UTF_8));
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
        H h = p.length > 3 ? routes.get(p[3]) : null;
        int code = h == null ? 404 : 200;
        Object r;
        synchronized (this) {
            try {
                settle();
                r = h == null ? no("接口不存在") : h.run(a, f);
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                r = no("参数错误");
            }
        }
        byte[] b = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    // ---- store ----

    private void seed() {
        long t0 = now();
        for (JsonObject g : rows("goods")) {
            for (String k : new String[]{"zhigou", "renqi", "q_counttime", "newpos"}) if (!g.has(k)) put(g, k, "0");
            for (String k : new String[]{"pos", "q_uid", "q_user", "q_user_code", "q_end_time", "q_uid_a", "q_content", "q_showtime", "posthumb", "quyu"}) {
                if (!g.has(k)) put(g, k, "");
            }
            if (!g.has("zmoney")) put(g, "zmoney", s(g, "money"));
            if (!g.has("picarr")) put(g, "picarr", List.of(s(g, "thumb")));
            put(g, "shenyurenshu", String.valueOf(i(g, "zongrenshu") - i(g, "canyurenshu")));
            if (g.has("sold")) {
                long sold = t0 + g.get("sold").getAsLong();
                put(g, "sold", sold, "q_end_time", (sold + 180) + ".000");
            }
            // seeded buyers hold the last codes of the period; the shares before them were bought by others
            int next = i(g, "canyurenshu");
            for (JsonObject r : where("records", "shopid", s(g, "id"))) next -= i(r, "gonumber");
            for (JsonObject r : where("records", "shopid", s(g, "id"))) {
                put(r, "goucode", codes(next, i(r, "gonumber")));
                next += i(r, "gonumber");
            }
            if (drawn(g)) {
                put(g, "q_user", s(user(s(g, "q_uid")), "username"), "q_user_code", goucode(s(g, "q_uid"), s(g, "id")).split(",")[0]);
            }
        }
        int id = 1;
        for (JsonObject r : rows("records")) put(r, "id", String.valueOf(id++));
        JsonObject fl = db.getAsJsonObject("flash");
        put(fl, "start", String.valueOf(t0 + fl.get("from").getAsLong()), "end", String.valueOf(t0 + fl.get("to").getAsLong()));
    }

    private List<JsonObject> rows(String table) {
        return new ArrayList<>(db.getAsJsonArray(table).asList().stream().map(JsonElement::getAsJsonObject).toList());
    }

    private List<JsonObject> where(String table, String key, String value) {
        return new ArrayList<>(rows(table).stream().filter(o -> s(o, key).equals(value)).toList());
    }

    private JsonObject find(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    /** Adds a row with the next id and the time now. */
    private JsonObject add(String table, String key, JsonObject o) {
        int max = 0;
        for (JsonObject r : rows(table)) max = Math.max(max, i(r, key));
        db.getAsJsonArray(table).add(put(o, key, String.valueOf(max + 1), "time", String.valueOf(now())));
        return o;
    }

    private JsonObject user(String uid) {
        return uid == null ? null : find("users", u -> s(u, "uid").equals(uid));
    }

    private JsonObject goods(String id) {
        return id == null ? null : find("goods", g -> s(g, "id").equals(id));
    }

    /** Sets key, value, key, value... (strings, numbers, booleans, lists or JSON). */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static double d(JsonObject o, String k) {
        return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k));
    }

    private static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The password the app sent Base64-encoded (UTF-8). */
    private static String pw(String b64) {
        try {
            return new String(Base64.getMimeDecoder().decode(b64 == null ? "" : b64), UTF_8);
        } catch (IllegalArgumentException e) {
            return "\0";
        }
    }

    private static JsonObject ok(String msg) {
        return put(new JsonObject(), "state", 0, "msg", msg);
    }

    private static JsonObject no(String msg) {
        return put(new JsonObject(), "state", 1, "msg", msg);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    /** Ten a page from the offset. */
    private static JsonArray page(List<JsonObject> l, int from) {
        JsonArray a = new JsonArray();
        for (int k = Math.max(from, 0); k < l.size() && k < from + 10; k++) {
            JsonObject o = l.get(k).deepCopy();
            o.remove("address");
            a.add(o);
        }
        return a;
    }

    /** Offset of page p (1-based). */
    private static int off(String p) {
        return (Math.max(1, p == null || p.isEmpty() ? 1 : Integer.parseInt(p)) - 1) * 10;
    }

    private static Comparator<JsonObject> by(String k) {
        return Comparator.comparingDouble(o -> d(o, k));
    }

    private static <T> List<T> newest(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    // ---- periods ----

    private static boolean open(JsonObject g) {
        return i(g, "shenyurenshu") > 0;
    }

    private static boolean drawn(JsonObject g) {
        return !s(g, "q_uid").isEmpty();
    }

    private static boolean waiting(JsonObject g) {
        return !open(g) && !drawn(g);
    }

    private static String codes(int from, int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) b.append(k == 0 ? "" : ",").append(10000001 + from + k);
        return b.toString();
    }

    private String goucode(String uid, String shopid) {
        StringBuilder b = new StringBuilder();
        for (JsonObject r : where("records", "shopid", shopid)) {
            if (s(r, "uid").equals(uid)) b.append(b.length() == 0 ? "" : ",").append(s(r, "goucode"));
        }
        return b.toString();
    }

    private int count(String uid, String shopid) {
        int n = 0;
        for (JsonObject r : where("records", "shopid", shopid)) if (s(r, "uid").equals(uid)) n += i(r, "gonumber");
        return n;
    }

    private List<JsonObject> goodsWhere(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        return rows("goods").stream().filter(p).sorted(order).toList();
    }

    /** Draws every period whose 3 minutes after the sell-out have passed: one of its codes wins. */
    private void settle() {
        for (JsonObject g : rows("goods")) {
            if (waiting(g) && g.has("sold") && now() >= g.get("sold").getAsLong() + 180) {
                List<String[]> all = new ArrayList<>();
                for (JsonObject r : where("records", "shopid", s(g, "id"))) {
                    for (String c : s(r, "goucode").split(",")) all.add(new String[]{c, s(r, "uid")});
                }
                String[] w = all.get(random.nextInt(all.size()));
                put(g, "q_uid", w[1], "q_user", s(user(w[1]), "username"), "q_user_code", w[0]);
            }
        }
    }

    private JsonObject info(JsonObject u) {
        return put(copy(u, "uid", "username", "mobile", "email", "img", "money", "score", "yongjin", "p_uid"),
                "p_username", s(user(s(u, "p_uid")), "username"));
    }

    private JsonObject login(JsonObject u) {
        String shell = Integer.toHexString((s(u, "uid") + s(u, "password")).hashCode());
        return put(new JsonObject(), "state", 0, "userInfo", info(u), "cookie", put(copy(u, "uid"), "ushell", shell));
    }

    private boolean code(String mobile, String code) {
        return code != null && code.equals(sms.get(mobile)) && sms.remove(mobile) != null;
    }

    private JsonObject newUser(String mobile, String password, String username, String img) {
        return add("users", "uid", put(new JsonObject(), "username", username, "mobile", mobile, "password", password, "email", "",
                "img", img == null ? "" : img, "money", "0.00", "score", "0", "yongjin", "0.00", "p_uid", "", "openid", ""));
    }

    private JsonObject share(JsonObject sh) {
        JsonObject u = user(s(sh, "uid"));
        return put(copy(sh, "sd_id", "id", "uid", "title", "sd_content", "sd_time", "sd_photolist"), "username", s(u, "username"),
                "img", s(u, "img"), "sd_ping", String.valueOf(sh.getAsJsonArray("pinglun").size()));
    }

    private List<JsonObject> shares(Predicate<JsonObject> p) {
        return newest(rows("shares")).stream().filter(p).map(this::share).toList();
    }

    /** A user's periods (newest bought first) that pick accepts. */
    private H buys(Predicate<JsonObject> pick) {
        return (a, f) -> {
            String uid = f.get("uid");
            Map<String, Integer> mine = new LinkedHashMap<>();
            for (JsonObject r : newest(where("records", "uid", uid))) mine.merge(s(r, "shopid"), i(r, "gonumber"), Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Integer> e : mine.entrySet()) {
                JsonObject g = goods(e.getKey());
                if (pick.test(g)) {
                    l.add(put(copy(g, "thumb", "zongrenshu", "canyurenshu", "shenyurenshu", "q_uid", "q_user_code", "q_end_time"),
                            "shopid", s(g, "id"), "shopname", s(g, "title"), "shopqishu", s(g, "qishu"), "username", s(g, "q_user"),
                            "moneycount", String.valueOf(e.getValue()), "goucode", goucode(uid, e.getKey())));
                }
            }
            return put(new JsonObject(), "list", page(l, off(f.get("p"))));
        };
    }

    private JsonObject findAddress(Map<String, String> f) {
        return find("addresses", ad -> s(ad, "id").equals(f.get("id")) && s(ad, "uid").equals(f.get("uid")));
    }

    private static JsonObject setAddress(JsonObject to, Map<String, String> f) {
        for (String k : ADDR) to.addProperty(k, f.getOrDefault(k, ""));
        return to;
    }

    /** Pays the cart "ID:COUNT,ID:COUNT" from the balance; a period sold out opens its next one. */
    private JsonObject pay(Map<String, String> f) {
        JsonObject u = user(f.get("uid"));
        if (u == null) return no("用户不存在");
        Map<JsonObject, Integer> cart = new LinkedHashMap<>();
        double total = 0;
        for (String item : f.get("goods").split("[,;]")) {
            String[] kv = item.split(":");
            JsonObject g = goods(kv[0].trim());
            int n = Integer.parseInt(kv[1].trim());
            if (g == null || !open(g)) return no("商品已售完:" + s(g, "title"));
            if (n < 1 || n > i(g, "shenyurenshu")) return no("剩余人次不足:" + s(g, "title"));
            cart.put(g, n);
            total += n * d(g, "yunjiage");
        }
        if (total > d(u, "money")) return no("余额不足,请充值");
        put(u, "money", money(d(u, "money") - total));
        add("balance", "id", put(copy(u, "uid"), "content", "购买商品", "money", "-" + money(total)));
        JsonArray list = new JsonArray();
        for (Map.Entry<JsonObject, Integer> e : cart.entrySet()) {
            JsonObject g = e.getKey();
            int n = e.getValue();
            JsonObject r = add("records", "id", put(copy(u, "uid"), "shopid", s(g, "id"), "gonumber", String.valueOf(n),
                    "goucode", codes(i(g, "canyurenshu"), n)));
            put(g, "canyurenshu", String.valueOf(i(g, "canyurenshu") + n), "shenyurenshu", String.valueOf(i(g, "shenyurenshu") - n));
            if (!open(g)) {
                JsonObject next = g.deepCopy();
                next.remove("sold");
                put(g, "sold", now(), "q_end_time", (now() + 180) + ".000");
                add("goods", "id", put(next, "qishu", String.valueOf(i(g, "qishu") + 1), "canyurenshu", "0",
                        "shenyurenshu", s(g, "zongrenshu")));
            }
            list.add(put(copy(r, "shopid", "gonumber", "goucode"), "title", s(g, "title")));
        }
        return put(ok("支付成功"), "money", s(u, "money"), "list", list);
    }

    // ---- routes ----

    private void routes() {
        routes.put("slides", (a, f) -> put(new JsonObject(), "listItems", rows("slides").stream().map(sl -> put(copy(sl, "title"), "src", IMG + s(sl, "img"))).toList()));
        routes.put("getcategory", (a, f) -> db.getAsJsonArray("categories"));
        routes.put("getDataserver", (a, f) -> {
            JsonObject g = goods(a.get(0));
            if (g == null) return "[]";
            List<JsonObject> same = goodsWhere(x -> s(x, "sid").equals(s(g, "sid")), by("qishu"));
            JsonObject last = same.get(same.size() - 1);
            String uid = a.size() > 1 ? a.get(1) : "", id = s(g, "id");
            JsonArray l = new JsonArray();
            l.add(put(page(List.of(g), 0).get(0).getAsJsonObject(), "nextQishu", s(last, "id"), "nextQishu_qishu", s(last, "qishu"),
                    "goucode", goucode(uid, id), "gonumber", String.valueOf(count(uid, id)),
                    "q_gonumber", String.valueOf(count(s(g, "q_uid"), id)), "userphoto", s(user(s(g, "q_uid")), "img")));
            return l;
        });
        routes.put("glistajax", (a, f) -> {
            Comparator<JsonObject> order = switch (a.get(1)) {
                case "20" -> by("canyurenshu").reversed();
                case "30" -> by("shenyurenshu");
                case "40" -> by("time").reversed();
                case "50" -> by("money");
                case "60" -> by("money").reversed();
                default -> by("id");
            };
            return page(goodsWhere(g -> open(g) && ("0".equals(a.get(0)) || s(g, "cateid").equals(a.get(0))), order), off(a.get(2)));
        });
        routes.put("youlike", (a, f) -> page(goodsWhere(ShopServer::open, by("canyurenshu").reversed()), 0));
        routes.put("tag", (a, f) -> {
            String q = f.getOrDefault("search", "").toLowerCase();
            return page(goodsWhere(g -> open(g) && s(g, "title").toLowerCase().contains(q), by("id")), off(f.get("p")));
        });
        routes.put("lottery_shop_json_4_app", (a, f) -> {
            List<JsonObject> l = goodsWhere(ShopServer::waiting, by("sold")).stream()
                    .map(g -> put(copy(g, "id", "qishu", "thumb", "title", "money"), "times", g.get("sold").getAsLong() + 180 - now())).toList();
            return l.isEmpty() ? "{\"error\":\"-1\"}" : l;
        });
        routes.put("getLotteryList", (a, f) ->
                put(new JsonObject(), "listItems", page(goodsWhere(ShopServer::drawn, by("q_end_time").reversed()), Integer.parseInt(a.get(0)))));
        routes.put("win_notice", (a, f) -> goodsWhere(ShopServer::drawn, by("q_end_time").reversed()).stream().limit(10)
                .map(g -> put(copy(g, "id", "title"), "username", s(g, "q_user"))).toList());
        routes.put("xianshi", (a, f) -> {
            JsonObject fl = db.getAsJsonObject("flash");
            List<JsonObject> l = fl.getAsJsonArray("ids").asList().stream().map(id -> goods(id.getAsString())).toList();
            return put(copy(fl, "start", "end", "off"), "xianshilist", page(l, 0));
        });
        routes.put("wanqijiexiao", (a, f) -> {
            String sid = s(goods(f.get("shopid")), "sid");
            return page(goodsWhere(g -> drawn(g) && s(g, "sid").equals(sid), by("q_end_time").reversed()), off(f.get("p")));
        });
        routes.put("buyrecords", (a, f) -> page(newest(where("records", "shopid", f.get("shopid"))).stream().map(r ->
                put(copy(r, "uid", "gonumber", "time"), "username", s(user(s(r, "uid")), "username"), "img", s(user(s(r, "uid")), "img"))).toList(),
                off(f.get("p"))));

        routes.put("userlogin", (a, f) -> {
            String name = f.get("username");
            JsonObject u = find("users", x -> s(x, "mobile").equals(name) || s(x, "username").equals(name));
            if (u == null) return put(new JsonObject(), "state", 1, "num", -2);
            if (!s(u, "password").equals(pw(f.get("password")))) return put(new JsonObject(), "state", 1, "num", -1);
            return login(u);
        });
        H social = (a, f) -> {
            String id = f.get("wx_openid");
            if (id == null || id.isEmpty()) return no("第三方帐号为空");
            JsonObject u = find("users", x -> s(x, "openid").equals(id));
            return login(u != null ? u : put(newUser("", "", f.getOrDefault("nickname", ""), f.get("go_user_img")), "openid", id));
        };
        routes.put("userlogin4app", social);
        routes.put("qqloginAPP", social);
        routes.put("weibologinAPP", social);
        routes.put("information", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            return u == null ? no("用户不存在") : put(new JsonObject(), "state", 0, "userInfo", info(u));
        });
        routes.put("checkname", (a, f) -> find("users", x -> s(x, "username").equals(a.get(0))) == null ? ok("用户名可用") : no("用户名已存在"));
        routes.put("userMobileregsn", (a, f) -> {
            String c = String.format("%06d", random.nextInt(1000000));
            sms.put(a.get(0), c);
            System.out.println("短信验证码 " + a.get(0) + ": " + c);
            return ok("验证码已发送");
        });
        routes.put("userMobilesn", (a, f) -> {
            String m = f.getOrDefault("mobile", ""), inviter = f.getOrDefault("_mobile", "");
            if (find("users", x -> s(x, "mobile").equals(m)) != null) return no("该手机号已注册");
            if (!code(m, f.get("code"))) return no("验证码错误");
            JsonObject p = inviter.isEmpty() ? null : find("users", x -> s(x, "mobile").equals(inviter));
            JsonObject u = put(newUser(m, pw(f.get("password")), m, ""), "p_uid", s(p, "uid"));
            return put(ok("注册成功"), "uid", s(u, "uid"));
        });
        routes.put("resetpwd", (a, f) -> {
            JsonObject u = find("users", x -> s(x, "mobile").equals(f.get("mobile")));
            if (u == null) return no("帐号不存在");
            if (!code(f.get("mobile"), f.get("code"))) return no("验证码错误");
            put(u, "password", pw(f.get("password")));
            return ok("密码已重置");
        });
        routes.put("userpassword", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            if (!s(u, "password").equals(pw(f.get("password")))) return no("原密码错误");
            if (!pw(f.get("userpassword")).equals(pw(f.get("userpassword2")))) return no("两次输入的密码不一致");
            put(u, "password", pw(f.get("userpassword")));
            return ok("密码修改成功");
        });
        routes.put("usermodify", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            put(u, "username", f.getOrDefault("username", ""));
            return put(ok("修改成功"), "username", s(u, "username"));
        });
        routes.put("photochange", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            // img is a Base64 JPEG; it is kept under a file name, which the user's img becomes
            if (Base64.getMimeDecoder().decode(f.getOrDefault("img", "")).length == 0) return no("图片为空");
            put(u, "img", "photo/" + s(u, "uid") + "_" + now() + ".jpg");
            return put(ok("头像已更新"), "img", s(u, "img"));
        });
        routes.put("mobilecheck", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            String m = f.getOrDefault("mobile", "");
            if (u == null) return no("用户不存在");
            if (find("users", x -> x != u && s(x, "mobile").equals(m)) != null) return no("该手机号已绑定其他帐号");
            if (!code(m, f.get("checkcode"))) return no("验证码错误");
            put(u, "mobile", m);
            return put(login(u), "msg", "绑定成功");
        });

        routes.put("addresslist", (a, f) -> page(where("addresses", "uid", f.get("uid")), 0));
        routes.put("useraddress", (a, f) -> {
            if (user(f.get("uid")) == null) return no("用户不存在");
            String first = where("addresses", "uid", f.get("uid")).isEmpty() ? "Y" : "N";
            JsonObject ad = add("addresses", "id", put(setAddress(new JsonObject(), f), "uid", f.get("uid"), "default", first));
            return put(ok("地址已添加"), "id", s(ad, "id"));
        });
        routes.put("updateddress", (a, f) -> {
            JsonObject ad = findAddress(f);
            if (ad == null) return no("地址不存在");
            setAddress(ad, f);
            return ok("地址已修改");
        });
        routes.put("deladdress", (a, f) -> {
            JsonObject ad = findAddress(f);
            if (ad == null) return no("地址不存在");
            db.getAsJsonArray("addresses").remove(ad);
            List<JsonObject> rest = where("addresses", "uid", f.get("uid"));
            if ("Y".equals(s(ad, "default")) && !rest.isEmpty()) put(rest.get(0), "default", "Y");
            return ok("地址已删除");
        });
        routes.put("morenaddress", (a, f) -> {
            JsonObject ad = findAddress(f);
            if (ad == null) return no("地址不存在");
            for (JsonObject x : where("addresses", "uid", f.get("uid"))) put(x, "default", x == ad ? "Y" : "N");
            return ok("已设为默认地址");
        });
        routes.put("confirmaddress", (a, f) -> {
            JsonObject g = goods(f.get("id"));
            if (g == null || !drawn(g)) return no("该商品尚未揭晓");
            put(g, "address", setAddress(new JsonObject(), f));
            return ok("收货地址已确认");
        });
        routes.put("orderlist", (a, f) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : goodsWhere(g -> drawn(g) && s(g, "q_uid").equals(f.get("uid")), by("q_end_time").reversed())) {
                JsonObject o = put(copy(g, "id", "thumb", "qishu", "zongrenshu"), "shopid", s(g, "id"), "shopname", s(g, "title"),
                        "huode", s(g, "q_user_code"), "gonumber", String.valueOf(count(f.get("uid"), s(g, "id"))), "time", s(g, "q_end_time"));
                JsonObject ad = g.getAsJsonObject("address");
                for (String k : ADDR) o.addProperty(k, s(ad, k));
                l.add(o);
            }
            return page(l, off(f.get("p")));
        });
        routes.put("userbuylist", buys(g -> true));
        routes.put("userbuylistYes", buys(ShopServer::drawn));
        routes.put("userbuylistgoing", buys(ShopServer::open));
        routes.put("userbuylistNo", buys(ShopServer::waiting));
        routes.put("paysubmitforApp", (a, f) -> pay(f));
        H recharge = (a, f) -> {
            if (user(f.get("uid")) == null) return no("用户不存在");
            double m = Double.parseDouble(f.getOrDefault("money", "0"));
            if (m <= 0) return no("充值金额错误");
            JsonObject r = add("orders", "id", put(new JsonObject(), "uid", f.get("uid"), "money", money(m),
                    "code", "C" + System.currentTimeMillis() + f.get("uid"), "paid", "0"));
            return put(ok("订单已创建"), "code", s(r, "code"), "money", s(r, "money"), "paid", "0");
        };
        routes.put("addmoneyforApp", recharge);
        routes.put("addmoney4alipay_app", recharge);
        routes.put("userbalance", (a, f) ->
                page(newest(where("balance", "uid", f.get("uid"))).stream().map(b -> copy(b, "time", "content", "money")).toList(), off(f.get("p"))));

        routes.put("shaidan", (a, f) -> page(shares(sh -> true), off(a.get(0))));
        routes.put("myshaidan", (a, f) -> page(shares(sh -> s(sh, "uid").equals(f.get("uid"))), off(f.get("p"))));
        routes.put("shopshaidan", (a, f) -> {
            String sid = s(goods(f.get("sd_shopid")), "sid");
            return page(shares(sh -> s(goods(s(sh, "id")), "sid").equals(sid)), off(f.get("p")));
        });
        routes.put("shaidandetail", (a, f) -> {
            JsonObject sh = find("shares", x -> s(x, "sd_id").equals(f.get("id")));
            if (sh == null) return no("晒单不存在");
            JsonArray l = new JsonArray();
            for (JsonElement e : sh.getAsJsonArray("pinglun")) {
                JsonObject u = user(s(e.getAsJsonObject(), "uid"));
                l.add(put(copy(e.getAsJsonObject(), "uid", "time", "content"), "username", s(u, "username"), "img", s(u, "img")));
            }
            return put(share(sh), "pinglun", l);
        });
        routes.put("pinglun", (a, f) -> {
            JsonObject sh = find("shares", x -> s(x, "sd_id").equals(f.get("sdhf_id")));
            if (sh == null || user(f.get("sdhf_userid")) == null) return no("晒单或用户不存在");
            JsonArray l = sh.getAsJsonArray("pinglun");
            l.add(put(new JsonObject(), "uid", f.get("sdhf_userid"), "content", f.getOrDefault("sdhf_content", ""), "time", String.valueOf(now())));
            return put(ok("评论成功"), "sd_ping", String.valueOf(l.size()));
        });
        routes.put("singleinsert", (a, f) -> {
            JsonObject g = goods(f.get("shopid"));
            if (g == null || !s(g, "q_uid").equals(f.get("uid"))) return no("只有获得者才能晒单");
            JsonObject sh = add("shares", "sd_id", put(new JsonObject(), "uid", f.get("uid"), "id", f.get("shopid"),
                    "title", f.getOrDefault("title", ""), "sd_content", f.getOrDefault("content", ""),
                    "sd_photolist", f.getOrDefault("img", ""), "sd_time", String.valueOf(now()), "pinglun", new JsonArray()));
            return put(ok("晒单成功"), "sd_id", s(sh, "sd_id"));
        });

        routes.put("sign_today", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            String today = LocalDate.now().toString();
            if (u == null) return no("用户不存在");
            if (today.equals(s(u, "sign_last"))) return no("今天已签到");
            put(u, "sign_last", today, "sign_total", String.valueOf(i(u, "sign_total") + 1));
            return put(ok("签到成功"), "total", i(u, "sign_total"));
        });
        routes.put("sign_total", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            return put(new JsonObject(), "state", 0, "total", i(u, "sign_total"), "today", LocalDate.now().toString().equals(s(u, "sign_last")));
        });
        routes.put("yaoqinglist", (a, f) -> put(new JsonObject(), "list",
                page(newest(where("users", "p_uid", f.get("uid"))).stream().map(u -> copy(u, "uid", "username", "time")).toList(), off(f.get("p")))));
        routes.put("commission_detail", (a, f) -> page(newest(where("commissions", "uid", f.get("uid"))).stream()
                .map(c -> put(copy(user(s(c, "from")), "username", "mobile"), "money", s(c, "money"), "time", s(c, "time"))).toList(), off(f.get("p"))));
        routes.put("check_xiaxian", (a, f) -> page(newest(where("withdrawals", "uid", f.get("uid"))).stream()
                .map(w -> copy(w, "username", "money", "time", "bankname", "zhanghao", "state")).toList(), off(f.get("p"))));
        routes.put("cash_manage", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            double frozen = 0;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : newest(where("withdrawals", "uid", f.get("uid")))) {
                if ("审核中".equals(s(w, "state"))) frozen += d(w, "money");
                l.add(copy(w, "time", "username", "money"));
            }
            return put(copy(u, "yongjin"), "dongjiemoney", money(frozen), "list", page(l, off(f.get("p"))));
        });
        routes.put("withdraw_cash", (a, f) -> {
            JsonObject u = user(f.get("uid"));
            if (u == null) return no("用户不存在");
            double m = Double.parseDouble(f.getOrDefault("money", "0"));
            if (m <= 0 || m > d(u, "yongjin")) return no("提现金额超出可用佣金");
            put(u, "yongjin", money(d(u, "yongjin") - m));
            add("withdrawals", "id", put(copy(u, "uid"), "username", f.getOrDefault("username", ""), "bankname", f.getOrDefault("bankname", ""),
                    "zhanghao", f.getOrDefault("zhanghao", ""), "money", money(m), "state", "审核中"));
            return put(ok("提现申请已提交"), "yongjin", s(u, "yongjin"));
        });
        routes.put("mobile_article_last", (a, f) -> {
            JsonObject ar = find("articles", x -> s(x, "id").equals(f.get("articleid")));
            return ar == null ? no("文章不存在") : ar;
        });
    }
}
