/*
 * Stand-in for the app's web service, which can't be had: a small HTTPS server (JDK only) that
 * answers every /webservice/ path the app calls with {"Android":[...]} replies, and the image paths
 * the app builds. Seeded from data.txt beside this file and kept in memory, so what the app posts
 * (users, profiles, requests, contact messages, sessions) changes what it later reads. Tests and the
 * start example call Backend.start(); the hosts file and trust store set by the build point the
 * app's host names here.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final int PAGE = 10; // rows per list page; pages count from 1

    // The fields each reply carries, as the app's parsing code reads them.
    static final String PRODUCT_ROW = "id title section_id price currency field1 field2 company_id company_name phones";
    static final String PRODUCT_FOUND = "id title price company_id company_name";
    static final String PRODUCT = "id title price company_id company_name discount time_delivery after_sales shipping_cost tax catalog"
            + " company_joinery company_p1_name company_phones company_mobile introduct images_num fields"; // fields: a JSON array
    static final String COMPANY_ROW = "id name activity";
    static final String COMPANY_FOUND = "id company_name company_activity company_phones";
    static final String COMPANY = "id name joinery p1_name activity activity2 number year website phones mobile fax p_count resume medal";
    static final String SECTION = "id title parent ordering type";
    static final String FIELDS = " field1 field2 field3 field4 field5 field6 field7 field8";
    static final String CATEGORY = "id title" + FIELDS;
    static final String REQUEST_ROW = "id title user_name location";
    static final String REQUEST = "id mode cat_id cat_title title content special verify active month hits up_date expire_date"
            + FIELDS + " user_name activity tel mobile location url tags";
    static final String REQUEST_EDIT = "mode cat_id title content" + FIELDS + " user_name activity tel location url tags";
    static final String USER_REQUEST_ROW = "id title active verify";
    static final String PRICE = "id name date min max";
    static final String SETTING = "instagram telegram address tel mobile about email fax";
    static final String PROFILE = "name email gender job education mobile state city address postal activity company_name";
    static final String CUSTOMER = PROFILE + " last_visit reg_date";

    static boolean started;
    static final Map<String, List<Map<String, String>>> db = new HashMap<>();
    static final Map<String, Integer> lastIds = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>(); // request id -> first uploaded image
    static byte[] placeholder;
    static final SecureRandom random = new SecureRandom();

    public static synchronized void start() {
        if (started) return;
        try {
            load();
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, 0x8fbf9f); // one plain colour
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            placeholder = png.toByteArray();

            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS"); // no provider named: under Robolectric Conscrypt comes first
            ssl.init(kmf.getKeyManagers(), null, null);

            final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.shop.example"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", Backend::handle);
            // Started from a daemon thread, so that the server's own dispatcher thread is a daemon
            // too and does not keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend could not start: " + e, e);
        }
    }

    static void load() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("data.txt");
        if (in == null) in = new FileInputStream("stubs/backend/backend/data.txt");
        db.clear();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Map<String, String> record = null;
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    record = new LinkedHashMap<>();
                    table(line.substring(1, line.length() - 1)).add(record);
                } else {
                    int colon = line.indexOf(':');
                    record.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/webservice/")) {
                Map<String, String> p = new HashMap<>();
                List<byte[]> images = new ArrayList<>();
                form(exchange.getRequestURI().getRawQuery(), p);
                byte[] body = readAll(exchange.getRequestBody());
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) multipart(body, type, p, images);
                else form(new String(body, StandardCharsets.UTF_8), p);
                String json;
                synchronized (db) {
                    json = api(path.substring("/webservice/".length()), exchange.getRequestMethod(), p, images);
                }
                if (json == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] img;
                synchronized (db) {
                    img = image(path);
                }
                if (img == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one web service call, or null for an unknown path. */
    static String api(String name, String method, Map<String, String> p, List<byte[]> images) {
        switch (name) {
            case "setting":
                return reply(Collections.singletonList(pick(table("setting").get(0), SETTING)));
            case "sections": {
                List<Map<String, String>> sections = new ArrayList<>(table("section"));
                sections.sort((a, b) -> num(a.get("ordering"), 0) - num(b.get("ordering"), 0));
                return reply(rows(sections, SECTION));
            }
            case "products": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> pr : table("product")) {
                    if (p.containsKey("sid") && !inSection(pr.get("section_id"), p.get("sid"))) continue;
                    if (p.containsKey("cid") && !pr.get("company_id").equals(p.get("cid"))) continue;
                    found.add(product(pr));
                }
                if ("1".equals(p.get("last"))) Collections.reverse(found);
                return reply(rows(page(found, p), PRODUCT_ROW));
            }
            case "product": {
                Map<String, String> pr = find("product", "id", p.get("id"));
                return reply(pr == null ? Collections.emptyList() : Collections.singletonList(withFields(pick(product(pr), PRODUCT), pr)));
            }
            case "search": {
                String q = p.getOrDefault("q", "").trim().toLowerCase();
                boolean companies = "2".equals(p.get("mode"));
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> r : table(companies ? "company" : "product")) {
                    if (!r.get(companies ? "name" : "title").toLowerCase().contains(q)) continue;
                    if (!companies) found.add(product(r));
                    else {
                        Map<String, String> c = new HashMap<>(r);
                        c.put("company_name", r.get("name"));
                        c.put("company_activity", r.getOrDefault("activity", ""));
                        c.put("company_phones", r.getOrDefault("phones", ""));
                        found.add(c);
                    }
                }
                return reply(rows(page(found, p), companies ? COMPANY_FOUND : PRODUCT_FOUND));
            }
            case "companies": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> c : table("company"))
                    if (inSection(c.get("section_id"), p.getOrDefault("sid", "0"))) found.add(c);
                return reply(rows(page(found, p), COMPANY_ROW));
            }
            case "company": {
                Map<String, String> c = find("company", "id", p.get("id"));
                if (c == null) return reply(Collections.emptyList());
                Map<String, String> out = pick(c, COMPANY);
                int count = 0;
                for (Map<String, String> pr : table("product")) if (pr.get("company_id").equals(c.get("id"))) count++;
                out.put("p_count", "" + count);
                return reply(Collections.singletonList(out));
            }
            case "price":
                return reply(rows(table("price"), PRICE));
            case "request_cats":
                return reply(rows(table("category"), CATEGORY));
            case "requests": {
                String cat = p.getOrDefault("catId", "0");
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> r : table("request"))
                    if (r.get("mode").equals(p.get("mode")) && (cat.equals("0") || r.get("cat_id").equals(cat))) found.add(r);
                Collections.reverse(found);
                return reply(rows(page(found, p), REQUEST_ROW));
            }
            case "request": {
                Map<String, String> r = find("request", "id", p.get("id"));
                if (r == null) return reply(Collections.emptyList());
                r.put("hits", "" + (num(r.get("hits"), 0) + 1));
                return reply(Collections.singletonList(pick(request(r), REQUEST)));
            }
            case "user_requests": {
                Map<String, String> u = user(p, "uid");
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> r : table("request"))
                    if (u != null && r.get("uid").equals(u.get("uid"))) found.add(r);
                Collections.reverse(found);
                return reply(rows(page(found, p), USER_REQUEST_ROW));
            }
            case "user_request":
                if (method.equals("POST")) return saveRequest(p, images);
                else {
                    Map<String, String> u = user(p, "uid");
                    Map<String, String> r = find("request", "id", p.get("id"));
                    if (u == null || r == null || !r.get("uid").equals(u.get("uid"))) {
                        return "1".equals(p.get("delete")) ? status("0", "درخواست یافت نشد") : reply(Collections.emptyList());
                    }
                    if (!"1".equals(p.get("delete"))) return reply(Collections.singletonList(pick(request(r), REQUEST)));
                    table("request").remove(r);
                    uploads.remove(r.get("id"));
                    return status("1", "درخواست شما حذف شد");
                }
            case "supplier_contact":
            case "company_contact":
            case "request_contact": {
                Map<String, String> m = new LinkedHashMap<>(p);
                m.put("to", name);
                m.put("date", LocalDate.now().toString());
                table("message").add(m);
                return status("1", "پیام شما با موفقیت ارسال شد");
            }
            case "sessions": {
                Map<String, String> s = find("session", "IMEI", p.getOrDefault("IMEI", ""));
                if (s == null) table("session").add(s = new LinkedHashMap<>());
                s.put("IMEI", p.getOrDefault("IMEI", ""));
                s.put("token", p.getOrDefault("token", ""));
                return status("1", "ثبت شد");
            }
            case "preRegister": {
                String username = p.getOrDefault("username", "").trim();
                if (username.isEmpty() || p.getOrDefault("password", "").isEmpty())
                    return status("0", "شماره موبایل و رمز عبور الزامی است");
                if (find("user", "username", username) != null) return status("0", "این شماره موبایل قبلا ثبت شده است");
                Map<String, String> u = new LinkedHashMap<>();
                u.put("uid", nextId("user", "uid"));
                u.put("username", username);
                u.put("password", p.get("password"));
                u.put("ul", "1");
                u.put("MDU", String.format("%032x", new java.math.BigInteger(128, random)));
                u.put("mobile", username);
                u.put("reg_date", LocalDate.now().toString());
                table("user").add(u);
                return status("1", "ثبت نام با موفقیت انجام شد");
            }
            case "login": {
                Map<String, String> u = find("user", "username", p.getOrDefault("username", "").trim());
                if (u == null || !u.get("password").equals(p.get("password")))
                    return status("0", "شماره موبایل یا رمز عبور اشتباه است");
                if (p.containsKey("token")) u.put("token", p.get("token"));
                u.put("last_visit", LocalDate.now().toString());
                Map<String, String> out = pick(u, "uid username ul MDU");
                out.put("fullname", u.getOrDefault("name", ""));
                out.put("status", "1");
                out.put("msg", "خوش آمدید");
                return reply(Collections.singletonList(out));
            }
            case "customer": {
                Map<String, String> u = user(p, "id");
                return reply(u == null ? Collections.emptyList() : Collections.singletonList(pick(u, CUSTOMER)));
            }
            case "register": {
                Map<String, String> u = user(p, "id");
                if (u == null) return status("0", "کاربر نامعتبر است");
                for (String k : PROFILE.split(" ")) if (p.containsKey(k)) u.put(k, p.get(k));
                return status("1", "اطلاعات شما با موفقیت ذخیره شد");
            }
            case "remember":
                return remember(p);
            default:
                return null;
        }
    }

    /** Password reset in three posts: mobile; mobile and code; mobile, code and new password. */
    static String remember(Map<String, String> p) {
        Map<String, String> u = find("user", "username", p.getOrDefault("mobile", "").trim());
        String answer;
        String ok = "0";
        if (u == null) answer = "این شماره موبایل ثبت نشده است";
        else if (!p.containsKey("verify_code")) {
            String code = String.format("%05d", random.nextInt(100000));
            u.put("code", code);
            System.out.println("backend SMS to " + u.get("username") + ": کد بازیابی رمز عبور " + code);
            ok = "1";
            answer = "کد تایید به شماره شما ارسال شد";
        } else if (!p.get("verify_code").trim().equals(u.get("code"))) answer = "کد تایید اشتباه است";
        else if (!p.containsKey("password")) {
            ok = "1";
            answer = "کد تایید صحیح است";
        } else if (p.get("password").isEmpty()) answer = "رمز عبور جدید را وارد کنید";
        else {
            u.put("password", p.get("password"));
            u.remove("code");
            ok = "1";
            answer = "رمز عبور شما تغییر کرد";
        }
        // FogetPasswordFragment reads Android[0] as a string that itself holds the JSON object.
        Map<String, String> inner = new LinkedHashMap<>();
        inner.put("status", ok);
        inner.put("msg", answer);
        StringBuilder b = new StringBuilder();
        json(b, inner);
        return reply(Collections.singletonList(b.toString()));
    }

    /** What the user's side holds: a registered mobile's field, e.g. "code" (the last SMS code) or "token". */
    public static String user_field(String mobile, String key) {
        synchronized (db) {
            Map<String, String> u = find("user", "username", mobile);
            return u == null ? null : u.get(key);
        }
    }

    /** Creates a buy/sell request, or updates the caller's own one when an id is posted. */
    static String saveRequest(Map<String, String> p, List<byte[]> images) {
        Map<String, String> u = user(p, "uid");
        if (u == null) return status("0", "کاربر نامعتبر است، دوباره وارد شوید");
        String id = p.getOrDefault("id", "").trim();
        boolean fresh = id.isEmpty();
        Map<String, String> r = fresh ? new LinkedHashMap<>() : find("request", "id", id);
        if (r == null || !fresh && !r.get("uid").equals(u.get("uid"))) return status("0", "درخواست یافت نشد");
        if (p.getOrDefault("title", "").trim().isEmpty() || p.getOrDefault("content", "").trim().isEmpty()
                || find("category", "id", p.get("cat_id")) == null || !Arrays.asList("1", "2").contains(p.get("mode")))
            return status("0", "نوع، گروه، عنوان و متن درخواست الزامی است");
        for (String k : REQUEST_EDIT.split(" ")) if (p.containsKey(k)) r.put(k, p.get(k));
        r.put("up_date", LocalDate.now().toString());
        if (fresh) {
            r.put("id", id = nextId("request", "id"));
            r.put("uid", u.get("uid"));
            r.put("mobile", u.getOrDefault("mobile", u.get("username")));
            r.put("special", "0");
            r.put("verify", "0"); // awaiting review
            r.put("active", "0");
            r.put("month", "0");
            r.put("hits", "0");
            r.put("expire_date", LocalDate.now().plusMonths(1).toString());
            table("request").add(r);
        }
        if (!images.isEmpty()) uploads.put(id, images.get(0));
        return status("1", fresh ? "درخواست شما ثبت شد و پس از بررسی نمایش داده می شود" : "درخواست شما ویرایش شد");
    }

    static final Pattern THUMB = Pattern.compile("/userupload/images/(product|company)-(\\d+)-thumb");
    static final Pattern REQUEST_IMAGE = Pattern.compile("/userupload/images/request-(\\d+)");
    static final Pattern PRODUCT_IMAGE = Pattern.compile("/productimage-(\\d+)(?:-(thumb|\\d+))?\\.jpg");

    /** The bytes for an image path of an existing item, or null. */
    static byte[] image(String path) {
        Matcher m;
        if ((m = THUMB.matcher(path)).matches()) return find(m.group(1), "id", m.group(2)) == null ? null : placeholder;
        if ((m = REQUEST_IMAGE.matcher(path)).matches()) {
            if (find("request", "id", m.group(1)) == null) return null;
            return uploads.containsKey(m.group(1)) ? uploads.get(m.group(1)) : placeholder;
        }
        if ((m = PRODUCT_IMAGE.matcher(path)).matches()) {
            Map<String, String> pr = find("product", "id", m.group(1));
            if (pr == null) return null;
            String slide = m.group(2);
            return slide == null || slide.equals("thumb") || num(slide, 0) < num(pr.get("images_num"), 0) ? placeholder : null;
        }
        return null;
    }

    // ---- data helpers ----

    static List<Map<String, String>> table(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** A copy of what the stand-in holds under a kind (e.g. "session"), for a test to read. */
    public static List<Map<String, String>> stored(String kind) {
        synchronized (db) {
            return new ArrayList<>(table(kind));
        }
    }

    static Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> r : table(kind)) if (r.get(key) != null && r.get(key).equals(value)) return r;
        return null;
    }

    /** A new id, never one used before (so a deleted request's cached image can't show for another). */
    static String nextId(String kind, String key) {
        int max = lastIds.getOrDefault(kind, 0);
        for (Map<String, String> r : table(kind)) max = Math.max(max, num(r.get(key), 0));
        lastIds.put(kind, max + 1);
        return "" + (max + 1);
    }

    /** The user named by uid (under idKey) whose MDU matches, or null. */
    static Map<String, String> user(Map<String, String> p, String idKey) {
        Map<String, String> u = find("user", "uid", p.get(idKey));
        return u != null && u.get("MDU").equals(p.get("MDU")) ? u : null;
    }

    /** True when the section or one of its parents is sid; sid 0 means every section. */
    static boolean inSection(String section, String sid) {
        if (sid == null || sid.trim().isEmpty() || sid.trim().equals("0")) return true;
        for (int depth = 0; section != null && depth < 20; depth++) {
            if (section.equals(sid.trim())) return true;
            Map<String, String> s = find("section", "id", section);
            section = s == null ? null : s.get("parent");
        }
        return false;
    }

    /** A product joined with its company's fields. */
    static Map<String, String> product(Map<String, String> pr) {
        Map<String, String> out = new HashMap<>(pr);
        Map<String, String> c = find("company", "id", pr.get("company_id"));
        if (c == null) c = new HashMap<>();
        out.put("company_name", c.getOrDefault("name", ""));
        out.put("phones", c.getOrDefault("phones", ""));
        out.put("company_phones", c.getOrDefault("phones", ""));
        out.put("company_mobile", c.getOrDefault("mobile", ""));
        out.put("company_joinery", c.getOrDefault("joinery", ""));
        out.put("company_p1_name", c.getOrDefault("p1_name", ""));
        out.put("introduct", c.getOrDefault("resume", ""));
        return out;
    }

    /** The product's technical specifications (";"-separated in the data) as a JSON array. */
    static Map<String, Object> withFields(Map<String, String> out, Map<String, String> pr) {
        Map<String, Object> o = new LinkedHashMap<>(out);
        List<String> fields = new ArrayList<>();
        for (String f : pr.getOrDefault("fields", "").split(";")) if (!f.trim().isEmpty()) fields.add(f.trim());
        o.put("fields", fields);
        return o;
    }

    /** A request with its category title. */
    static Map<String, String> request(Map<String, String> r) {
        Map<String, String> out = new HashMap<>(r);
        Map<String, String> cat = find("category", "id", r.get("cat_id"));
        out.put("cat_title", cat == null ? "" : cat.get("title"));
        return out;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(num(p.get("page"), 1), 1) - 1) * PAGE;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    static Map<String, String> pick(Map<String, String> r, String keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys.split(" ")) if (!k.isEmpty()) out.put(k, r.getOrDefault(k, ""));
        return out;
    }

    static List<Map<String, String>> rows(List<Map<String, String>> all, String keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : all) out.add(pick(r, keys));
        return out;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    // ---- wire helpers ----

    static String status(String status, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return reply(Collections.singletonList(m));
    }

    static String reply(List<?> items) {
        StringBuilder b = new StringBuilder("{\"Android\":");
        json(b, items);
        return b.append('}').toString();
    }

    static void json(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            for (Object o : (List<?>) v) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                json(b, o);
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: text parts into p, file parts named "images" into images. */
    static void multipart(byte[] body, String type, Map<String, String> p, List<byte[]> images) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(b, delim, 0); at >= 0; ) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF, or "--" on the last one
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (!head.contains("filename=")) p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                else if (name.group(1).equals("images") && content.length > 0) images.add(content);
            }
            at = next;
        }
    }

    static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
