// Stands in for the app's API server (test code only): accounts and sessions (register, login,
// logout, getuser, updateuser, register steps), captchas (SMS, e-mail, picture), passwords,
// uploads, and the user's own records (favourites, follows, cases, glory, team, intro, bank card,
// invites).
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;
import stub.server.StubServer.Raw;

final class UserApi {

    /** The app's own constant key, which AesUtil.encrypt also uses as the IV (AES/CBC). */
    private static final String APP_KEY = "YOUR_16BYTE_KEY_";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Parameters that every request carries; they are never stored as profile fields. */
    static final Set<String> COMMON = new HashSet<String>(java.util.Arrays.asList("device_os",
            "appversion_code", "device_id", "language", "access_token", "user_type", "s", "app_type",
            "lang", "timestamp"));

    private UserApi() {
    }

    /** The password as the app sends it: AES/CBC base64 (login, reset) or plain (register). */
    static String password(String sent) {
        if (sent == null || sent.isEmpty()) {
            return "";
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(sent.replace(' ', '+'));
            if (data.length == 0 || data.length % 16 != 0) {
                return sent;
            }
            byte[] key = APP_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }

    /** A user as the app reads it: the stored fields but the password. */
    static Map<String, Object> view(Map<String, Object> user) {
        if (user == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> v = (Map<String, Object>) Json.copy(user);
        v.remove("password");
        v.remove("id");
        // a government (500, 700) or park (600) account: its organisation's fields, as its editors saved them
        Object type = v.get("user_type");
        String detailKey = "500".equals(String.valueOf(type)) || "700".equals(String.valueOf(type)) ? "government_detail"
                : "600".equals(String.valueOf(type)) ? "park_detail" : null;
        if (detailKey != null && !(v.get(detailKey) instanceof Map)) {
            Map<String, Object> d = new LinkedHashMap<String, Object>(v);
            d.put("country_id", v.containsKey("country_id") ? v.get("country_id") : v.get("country"));
            d.put("city_id", v.containsKey("city_id") ? v.get("city_id") : v.get("city"));
            d.put("address", v.containsKey("address") ? v.get("address") : v.get("addr"));
            v.put(detailKey, d);
        }
        return v;
    }

    /** What login and register answer: data.userinfo, data.access_token, data.vips, data.tag_list. */
    static Map<String, Object> session(StubServer s, Map<String, Object> user, String token) {
        Map<String, Object> data = new LinkedHashMap<String, Object>(view(user));
        data.put("userinfo", view(user));
        data.put("access_token", token);
        data.put("vips", vips(s, String.valueOf(user.get("uid"))));
        Object tags = user.get("tag_list");
        data.put("tag_list", tags == null ? new ArrayList<Object>() : tags);
        return data;
    }

    /** The user's VIP countries as the app reads them: an array of groups, each an array of {id,state}. */
    static List<Object> vips(StubServer s, String uid) {
        List<Object> groups = new ArrayList<Object>();
        List<Object> one = new ArrayList<Object>();
        for (Map<String, Object> v : s.store.where("vips", "uid", uid)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            String[] names = TradeApi.countryNames(s, v.get("country_id"));
            long end = v.get("end_time") instanceof Number ? ((Number) v.get("end_time")).longValue() : 0;
            boolean active = v.get("state") instanceof Number && ((Number) v.get("state")).intValue() == 1;
            item.put("id", v.get("country_id"));
            item.put("name", names[0].isEmpty() ? v.get("name") : names[0]);
            item.put("name_en", names[1].isEmpty() ? v.get("name") : names[1]);
            item.put("state", v.get("state"));
            item.put("start_time", v.get("start_time"));
            item.put("end_time", v.get("end_time"));
            // milliseconds left of an active VIP (end_time is in seconds; 0 never ends)
            item.put("remain", active && end > 0 ? Math.max(0, end * 1000 - System.currentTimeMillis()) : 0);
            item.put("order_id", v.get("order_id"));
            one.add(item);
        }
        if (!one.isEmpty()) {
            groups.add(one);
        }
        return groups;
    }

    static String newToken(StubServer s, Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, String.valueOf(user.get("uid")));
        user.put("access_token", token);
        return token;
    }

    static Map<String, Object> findAccount(StubServer s, String mobileOrEmail) {
        if (mobileOrEmail == null || mobileOrEmail.isEmpty()) {
            return null;
        }
        Map<String, Object> u = s.store.first("users", "mobile", mobileOrEmail);
        return u != null ? u : s.store.first("users", "email", mobileOrEmail);
    }

    static void checkCode(StubServer s, String account, String code) throws Fail {
        String sent = s.captchas.get(account);
        if (code == null || code.isEmpty()) {
            throw new Fail("Please enter the verification code", "请输入验证码");
        }
        if (sent == null || !sent.equals(code.trim())) {
            throw new Fail("Wrong verification code", "验证码错误");
        }
    }

    static void checkImageCode(StubServer s, Req r, String code) throws Fail {
        String drawn = s.imageCaptchas.get(r.get("device_id"));
        if (drawn == null || !drawn.equalsIgnoreCase(code.trim())) {
            throw new Fail("Wrong picture code", "图形验证码错误");
        }
    }

    private static String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    private static Map<String, Object> sent() {
        return Store.rec("ret_result", 1, "duration", 60);
    }

    /** Copies the request's own fields into the user, in the field names Profile reads. */
    static void merge(Map<String, Object> user, Req r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (COMMON.contains(k) || k.equals("uid") || k.equals("password") || k.equals("pwd")) {
                continue;
            }
            user.put(k, e.getValue());
            if (k.equals("regist_code")) {
                user.put("registcode", e.getValue());
            } else if (k.equals("invest_type")) {
                user.put("investtype", e.getValue());
            } else if (k.equals("company_name")) {
                user.put("cname", e.getValue());
            }
        }
        // user_type is also a common parameter: only a register step may change it, by name
    }

    private static Map<String, Object> newUser(StubServer s, Req r, int userType) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("uid", String.valueOf(s.store.newId()));
        // the platform account number shown as "UTOU account" and checked before verification
        u.put("account", "UT" + u.get("uid"));
        u.put("user_type", userType);
        u.put("mobile_country_id", r.get("mobile_country_id"));
        u.put("mobile", r.get("mobile"));
        u.put("email", r.get("email"));
        u.put("user_name", r.get("user_name"));
        u.put("real_name", r.get("real_name", r.get("user_name")));
        u.put("name", r.get("real_name", r.get("user_name")));
        u.put("invite_code", r.get("invite_code"));
        u.put("header_url", "");
        u.put("logo_url", "");
        u.put("registcode", "");
        u.put("state", 0);
        u.put("step", 0);
        u.put("level", 0);
        u.put("is_config", 0);
        u.put("country", "");
        u.put("city", "");
        u.put("addr", "");
        u.put("fans", 0);
        u.put("attention", 0);
        u.put("user_sig", UUID.randomUUID().toString().replace("-", ""));
        u.put("password", password(r.get("password")));
        return u;
    }

    static void register(final StubServer s) {
        Handler register = new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String account = r.has("mobile") ? r.get("mobile") : r.get("email");
                if (account.isEmpty()) {
                    throw new Fail("Please enter your mobile number or e-mail", "请输入手机号或邮箱");
                }
                if (findAccount(s, account) != null) {
                    throw new Fail("This account is already registered", "该账号已注册");
                }
                if (!"1".equals(r.get("skip_check_code"))) {
                    checkCode(s, account, r.has("vali_code") ? r.get("vali_code") : r.get("check_code"));
                }
                if (password(r.get("password")).length() < 6) {
                    throw new Fail("The password must have 6 to 16 characters", "密码长度为6-16位");
                }
                int type = r.getInt("user_type", 100);
                Map<String, Object> u = s.store.insert("users", newUser(s, r, type));
                s.captchas.remove(account);
                return session(s, u, newToken(s, u));
            }
        };
        s.route("/api/user/register", false, register);
        s.route("/api/user/register_email", false, register);

        s.route("/api/user/login", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> u = findAccount(s, r.get("mobile"));
                if (u == null) {
                    u = findAccount(s, r.get("email"));
                }
                if (u == null) {
                    throw new Fail("This account is not registered", "该账号未注册");
                }
                String pwd = password(r.get("pwd"));
                if (!pwd.equals(u.get("password")) || pwd.isEmpty()) {
                    throw new Fail("Wrong account or password", "账号或密码错误");
                }
                return session(s, u, newToken(s, u));
            }
        });

        s.route("/api/user/logout", false, new Handler() {
            @Override
            public Object handle(Req r) {
                if (r.token != null) {
                    s.sessions.remove(r.token);
                }
                return null;
            }
        });

        s.route("/api/user/getuser", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // a profile screen may name the viewed user by id alone
                String uid = r.get("uid").isEmpty() ? r.get("id") : r.get("uid");
                if (uid.isEmpty()) {
                    if (r.user == null) {
                        throw new Fail(StubServer.TOKEN_EXPIRED, "Please log in again", "登录已失效，请重新登录");
                    }
                    Map<String, Object> data = view(r.user);
                    data.put("access_token", r.token);
                    data.put("vips", vips(s, r.uid()));
                    if (!data.containsKey("tag_list")) {
                        data.put("tag_list", new ArrayList<Object>());
                    }
                    return data;
                }
                Map<String, Object> u = s.store.first("users", "uid", uid);
                if (u == null) {
                    throw new Fail("No such user", "用户不存在");
                }
                Map<String, Object> data = view(u);
                data.remove("access_token");
                if (r.user != null && !uid.equals(r.uid())) {
                    s.store.remove("visits", "uid", uid, "visitor", r.uid());
                    s.store.insert("visits", Store.rec("uid", uid, "visitor", r.uid(), "c_time", System.currentTimeMillis() / 1000));
                }
                data.put("is_favorite", r.user != null
                        && s.store.first("favorites", "uid", r.uid(), "uid_provider", uid) != null ? 1 : 0);
                data.put("fans", s.store.where("favorites", "uid_provider", uid).size());
                if (!data.containsKey("tag_list")) {
                    // a company's page shows its advantage tags by type, as its card does
                    data.put("tag_list", TradeApi.advTags(s, u));
                }
                return data;
            }
        });

        s.route("/api/member/getuser_baseinfo", true, new Handler() {
            @Override
            public Object handle(Req r) {
                return view(r.user);
            }
        });

        Handler update = new Handler() {
            @Override
            public Object handle(Req r) {
                merge(r.user, r);
                return view(r.user);
            }
        };
        s.route("/api/user/updateuser", true, update);
        s.route("/api/user/zb_edit", true, update);
        s.route("/api/user/reg_url_add", true, new Handler() {
            @Override
            public Object handle(Req r) {
                merge(r.user, r);
                // the credentials' pictures, comma-joined; the profile reads them as a JSON array
                List<Object> urls = new ArrayList<Object>();
                for (String u : r.get("reg_url").split(",")) {
                    if (!u.isEmpty()) {
                        urls.add(u);
                    }
                }
                r.user.put("reg_url_json", Json.write(urls));
                return view(r.user);
            }
        });
        s.route("/api/user/sev_detail_edit", true, new Handler() {
            @Override
            public Object handle(Req r) {
                // one provider's content and fees of one service type, as /api/user/sev_dec reads them
                Map<String, Object> rec = s.store.first("service_detail", "uid", r.uid(),
                        "service_type_id", r.get("service_type_id"));
                if (rec == null) {
                    rec = s.store.insert("service_detail", Store.rec("uid", r.uid(), "service_type_id", r.get("service_type_id")));
                }
                for (String k : new String[]{"sev_dec", "sev_dec_en", "fee_scale", "fee_scale_en"}) {
                    if (r.has(k)) {
                        rec.put(k, r.get(k));
                    }
                }
                return Json.copy(rec);
            }
        });

        Handler step = new Handler() {
            @Override
            public Object handle(Req r) {
                merge(r.user, r);
                // the step's own user_type comes after the common one, so it is the value here
                if (r.has("user_type")) {
                    r.user.put("user_type", r.getInt("user_type", 0));
                }
                if (r.has("step")) {
                    r.user.put("step", r.getInt("step", 0));
                }
                return view(r.user);
            }
        };
        s.route("/api/user/register_mobile_step_new", true, step);
        s.route("/api/user/register_step", true, step);
        s.route("/api/user/register_mobile_new", true, step);

        s.route("/api/user/sev_add", true, new Handler() {
            @Override
            public Object handle(Req r) {
                r.user.put("service_type", r.get("service_type_ids"));
                r.user.put("service_type_ids", r.get("service_type_ids"));
                // the categories of the chosen sub-types (1101 -> 11, 101 -> 1)
                StringBuilder parents = new StringBuilder();
                for (String id : r.get("service_type_ids").split(",")) {
                    if (id.length() == 3 || id.length() == 4) {
                        parents.append(parents.length() == 0 ? "" : ",").append(id, 0, id.length() - 2);
                    }
                }
                r.user.put("p_service_type", parents.toString());
                return view(r.user);
            }
        });

        s.route("/api/user/sev_dec", false, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> rec = s.store.first("service_detail", "uid", r.get("uid"),
                        "service_type_id", r.get("service_type_id"));
                return rec == null ? Store.rec("service_type_id", r.get("service_type_id"), "uid",
                        r.get("uid"), "detail", "") : Json.copy(rec);
            }
        });

        // ---- captchas ----
        s.route("/api/send_sms", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String mobile = r.get("mobile");
                if (mobile.isEmpty()) {
                    throw new Fail("Please enter your mobile number", "请输入手机号");
                }
                if (r.has("code")) {
                    checkImageCode(s, r, r.get("code"));
                }
                // No SMS goes out in this stub; the six-digit code is only kept in captchas for
                // checkCode and the test's lastCaptcha, whereas the app's server delivers it to
                // the phone.
                s.captchas.put(mobile, newCode(6));
                return sent();
            }
        });
        s.route("/api/common/getSMSCaptcha", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String mobile = r.get("mobile");
                if (mobile.isEmpty()) {
                    throw new Fail("Please enter your mobile number", "请输入手机号");
                }
                checkImageCode(s, r, r.get("imgCaptcha"));
                s.captchas.put(mobile, newCode(6));
                return sent();
            }
        });
        s.route("/api/send_email", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String email = r.get("email");
                if (!email.contains("@")) {
                    throw new Fail("Please enter a valid e-mail address", "请输入正确的邮箱");
                }
                if (r.has("code")) {
                    checkImageCode(s, r, r.get("code"));
                }
                // No e-mail goes out in this stub; the code is only kept in captchas under the
                // address for checkCode and lastCaptcha, whereas the app's server mails it to the
                // user.
                s.captchas.put(email, newCode(6));
                return sent();
            }
        });
        Handler picture = new Handler() {
            @Override
            public Object handle(Req r) {
                String code = Integer.toString(1000 + RANDOM.nextInt(9000));
                s.imageCaptchas.put(r.get("device_id"), code);
                return new Raw("image/png", png(code));
            }
        };
        s.route("/api/getImgCaptcha", false, picture);
        s.route("/api/common/getImgCaptcha", false, picture);

        // ---- passwords ----
        s.route("/api/main/forgetPwd", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String account = r.has("mobile") ? r.get("mobile") : r.get("email");
                Map<String, Object> u = findAccount(s, account);
                if (u == null) {
                    throw new Fail("This account is not registered", "该账号未注册");
                }
                checkCode(s, account, r.get("checkCode"));
                String pwd = password(r.get("password"));
                if (pwd.length() < 6) {
                    throw new Fail("The password must have 6 to 16 characters", "密码长度为6-16位");
                }
                u.put("password", pwd);
                s.captchas.remove(account);
                return null;
            }
        });
        s.route("/api/user/changepwd", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> u = findAccount(s, r.get("mobile"));
                if (u == null) {
                    throw new Fail("This account is not registered", "该账号未注册");
                }
                checkCode(s, r.get("mobile"), r.get("check_code"));
                String pwd = password(r.get("pwd"));
                if (pwd.length() < 6) {
                    throw new Fail("The password must have 6 to 16 characters", "密码长度为6-16位");
                }
                u.put("password", pwd);
                s.captchas.remove(r.get("mobile"));
                return null;
            }
        });
        s.route("/api/enterprise_reset_pwd", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!password(r.get("passwordOld")).equals(r.user.get("password"))) {
                    throw new Fail("The old password is wrong", "原密码错误");
                }
                String pwd = password(r.get("passwordNew"));
                if (pwd.length() < 6) {
                    throw new Fail("The password must have 6 to 16 characters", "密码长度为6-16位");
                }
                r.user.put("password", pwd);
                return null;
            }
        });
        s.route("/api/logoff", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String account = r.has("mobile") ? r.get("mobile") : String.valueOf(r.user.get("mobile"));
                checkCode(s, account, r.get("check_code"));
                s.store.remove("users", "uid", r.uid());
                s.sessions.remove(r.token);
                return null;
            }
        });

        // ---- applications ----
        s.route("/api/user/company_apply", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("name") || !r.has("user_name") || !r.has("country_id")) {
                    throw new Fail("Please fill in every field", "请填写完整信息");
                }
                return Json.copy(s.store.insert("applications", Store.rec("name", r.get("name"),
                        "country_id", r.get("country_id"), "mobile", r.get("mobile"), "email",
                        r.get("email"), "user_name", r.get("user_name"), "user_type",
                        r.getInt("user_type", 0), "state", 0)));
            }
        });
        s.route("/api/user/apply_for_certification", true, new Handler() {
            @Override
            public Object handle(Req r) {
                // reviewed by people: the state is "being certified" (10) until a review (approveUser)
                s.store.insert("certifications", Store.rec("uid", r.uid(), "state", 10));
                r.user.put("state", 10);
                return view(r.user);
            }
        });

        // ---- uploads ----
        s.route("/api/upload/streamimage", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("fdata")) {
                    throw new Fail("No file", "没有文件");
                }
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(r.get("fdata").replace(' ', '+'));
                } catch (IllegalArgumentException e) {
                    throw new Fail("The file is not base64", "文件格式错误");
                }
                String ext = r.get("fext", "jpeg").toLowerCase();
                long id = s.store.newId();
                String name = id + "." + ext;
                String url = s.url() + "files/" + name;
                Map<String, Object> rec = Store.rec("id", id, "name", name, "uid", r.uid(), "url", url,
                        "type", ext.equals("png") ? "image/png" : "image/jpeg");
                s.store.insert("uploads", rec);
                s.uploads.put(name, bytes);
                return Store.rec("id", String.valueOf(id), "url", url);
            }
        });
        s.prefixRoute("/files", new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                byte[] b = s.uploads.get(name);
                if (b == null) {
                    throw new Fail(404, "No such file", "文件不存在");
                }
                return new Raw(name.endsWith(".png") ? "image/png" : "image/jpeg", b);
            }
        });

        registerOwnRecords(s);
    }

    /** Draws the picture captcha (headless). */
    static byte[] png(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(150, 160, 170));
        for (int k = 0; k < 6; k++) {
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setColor(new Color(30, 60, 120));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(code, 18, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- the user's own records ----

    /** A list of one kind for a uid (the token's owner when none is given), newest first, paged. */
    static Handler ownList(final StubServer s, final String kind) {
        return new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                if (uid == null) {
                    throw new Fail(StubServer.TOKEN_EXPIRED, "Please log in again", "登录已失效，请重新登录");
                }
                return StubServer.page(r, StubServer.newestFirst(s.store.where(kind, "uid", uid)));
            }
        };
    }

    /** Adds (no id) or edits (id) one record of the token's owner from the request's fields. */
    static Handler ownSave(final StubServer s, final String kind) {
        return new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> rec;
                if (r.has("id")) {
                    rec = s.store.first(kind, "id", r.get("id"), "uid", r.uid());
                    if (rec == null) {
                        throw new Fail("No such record", "记录不存在");
                    }
                } else {
                    rec = s.store.insert(kind, Store.rec("uid", r.uid(), "c_time", System.currentTimeMillis() / 1000));
                }
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!COMMON.contains(e.getKey()) && !e.getKey().equals("id") && !e.getKey().equals("uid")) {
                        rec.put(e.getKey(), e.getValue());
                    }
                }
                return Json.copy(rec);
            }
        };
    }

    /** A success case as the list shows it: the names of its service (sev_id) and country (country_id). */
    static Handler caseSave(final StubServer s, final Handler save) {
        return new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) throws Fail {
                Map<String, Object> saved = (Map<String, Object>) save.handle(r);
                Map<String, Object> rec = s.store.first("success_cases", "id", saved.get("id"));
                if (r.has("sev_id")) {
                    String[] names = {"", ""};
                    String[] langs = {"cn", "en"};
                    for (int k = 0; k < 2; k++) {
                        Map<String, Object> cfg = (Map<String, Object>) ((Map<String, Object>) s.seed.get("config")).get(langs[k]);
                        for (Object g : (List<Object>) cfg.get("service")) {
                            List<Object> all = new ArrayList<Object>((List<Object>) ((Map<String, Object>) g).get("lower_level"));
                            all.add(g);
                            for (Object c : all) {
                                if (String.valueOf(((Map<String, Object>) c).get("id")).equals(r.get("sev_id"))) {
                                    names[k] = String.valueOf(((Map<String, Object>) c).get("name"));
                                }
                            }
                        }
                    }
                    rec.put("sev", r.zh() ? names[0] : names[1]);
                    rec.put("sev_en", names[1]);
                }
                if (r.has("country_id")) {
                    String[] names = TradeApi.countryNames(s, r.get("country_id"));
                    rec.put("country", r.zh() ? names[0] : names[1]);
                    rec.put("country_en", names[1]);
                }
                return Json.copy(rec);
            }
        };
    }

    static Handler ownDelete(final StubServer s, final String kind, final String key) {
        return new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (s.store.remove(kind, key, r.get(key), "uid", r.uid()) == 0) {
                    throw new Fail("No such record", "记录不存在");
                }
                return null;
            }
        };
    }

    private static void registerOwnRecords(final StubServer s) {
        s.route("/api/user/suc_case_list", false, ownList(s, "success_cases"));
        s.route("/api/user/suc_case_add", true, caseSave(s, ownSave(s, "success_cases")));
        s.route("/api/user/suc_case_edit", true, caseSave(s, ownSave(s, "success_cases")));
        s.route("/api/user/suc_case_del", true, ownDelete(s, "success_cases", "id"));
        s.route("/api/user/core_team_list", false, ownList(s, "core_team"));
        s.route("/api/user/core_team_del", true, ownDelete(s, "core_team", "id"));
        // a member (name, job, intro) added by the provider's own app
        s.route("/api/user/core_team_add", true, ownSave(s, "core_team"));
        s.route("/api/user/self_intro", false, ownList(s, "self_intro"));
        s.route("/api/user/self_intro_add", true, ownSave(s, "self_intro"));
        s.route("/api/user/self_intro_edit", true, ownSave(s, "self_intro"));
        s.route("/api/user/self_intro_del", true, ownDelete(s, "self_intro", "id"));
        s.route("/api/user/glory_del_app", true, ownDelete(s, "glory", "year"));
        s.route("/api/user/glory_add_app", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("year")) {
                    throw new Fail("Please choose the year", "请选择年份");
                }
                Object events;
                try {
                    events = Json.parse(r.get("content_json", "[]"));
                } catch (IllegalArgumentException e) {
                    events = r.get("content_json");
                }
                s.store.remove("glory", "uid", r.uid(), "year", r.get("year"));
                return Json.copy(s.store.insert("glory", Store.rec("uid", r.uid(), "year", r.get("year"), "data", events)));
            }
        });
        s.route("/api/user/glory_list", false, ownList(s, "glory"));

        // favourites: the token's owner collects a provider (uid_provider)
        s.route("/api/user/customer_favorites_add", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String other = r.get("uid_provider");
                if (s.store.first("users", "uid", other) == null) {
                    throw new Fail("No such user", "用户不存在");
                }
                if (s.store.first("favorites", "uid", r.uid(), "uid_provider", other) == null) {
                    s.store.insert("favorites", Store.rec("uid", r.uid(), "uid_provider", other,
                            "c_time", System.currentTimeMillis() / 1000));
                }
                return null;
            }
        });
        s.route("/api/user/customer_favorites_delete", true, new Handler() {
            @Override
            public Object handle(Req r) {
                s.store.remove("favorites", "uid", r.uid(), "uid_provider", r.get("uid_provider"));
                return null;
            }
        });
        s.route("/api/user/customer_favorites_get", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> f : StubServer.newestFirst(s.store.where("favorites", "uid", uid))) {
                    Map<String, Object> u = view(s.store.first("users", "uid", f.get("uid_provider")));
                    if (u != null) {
                        u.remove("access_token");
                        u.put("id", u.get("uid"));
                        out.add(u);
                    }
                }
                return StubServer.listEnv(r, "service_list", StubServer.page(r, out));
            }
        });
        s.route("/api/user/followers", false, new Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> f : StubServer.newestFirst(s.store.where("favorites", "uid_provider", uid))) {
                    Map<String, Object> u = view(s.store.first("users", "uid", f.get("uid")));
                    if (u != null) {
                        u.remove("access_token");
                        out.add(u);
                    }
                }
                // the app reads followers, like favourites, from "service_list"
                return StubServer.listEnv(r, "service_list", StubServer.page(r, out));
            }
        });

        // advantage tags and time zones
        s.route("/api/user/adv_tag_app_config", false, new Handler() {
            @Override
            public Object handle(Req r) {
                return configList(s, r, "att_type_config");
            }
        });
        s.route("/api/user/adv_tag_add", true, new Handler() {
            @Override
            public Object handle(Req r) {
                r.user.put("adv_tag_ids", r.get("adv_tag_ids"));
                r.user.put("adv_tag_pid", r.get("pid"));
                return view(r.user);
            }
        });
        s.route("/api/user/time_zone_config", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> zones = new ArrayList<Object>();
                for (int h = -12; h <= 14; h++) {
                    String name = "UTC" + (h >= 0 ? "+" : "") + h;
                    zones.add(Store.rec("id", h + 13, "name", name, "value", name));
                }
                return zones;
            }
        });

        // bank card
        s.route("/api/user/get_bank", true, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> card = s.store.first("bank_cards", "uid", r.uid());
                return card == null ? new LinkedHashMap<String, Object>() : Json.copy(card);
            }
        });
        Handler bind = new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("card_number")) {
                    throw new Fail("Please enter the card number", "请输入银行卡号");
                }
                Map<String, Object> card = s.store.first("bank_cards", "uid", r.uid());
                if (card == null) {
                    card = s.store.insert("bank_cards", Store.rec("uid", r.uid(), "status", 0,
                            "ctime", System.currentTimeMillis() / 1000));
                }
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!COMMON.contains(e.getKey()) && !e.getKey().equals("uid")) {
                        card.put(e.getKey(), e.getValue());
                    }
                }
                card.put("utime", System.currentTimeMillis() / 1000);
                return Json.copy(card);
            }
        };
        s.route("/api/user/bind_card", true, bind);
        s.route("/api/user/update_bank", true, bind);

        // sub-accounts: the token's owner invites a mobile; the invited user agrees or not
        s.route("/api/user/my_invite", true, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(
                        s.store.where("invites", "main_uid", r.uid()));
                out.addAll(s.store.where("invites", "mobile", r.user.get("mobile")));
                return StubServer.page(r, out);
            }
        });
        s.route("/api/user/invite_user", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("mobile") || !r.has("user_name")) {
                    throw new Fail("Please enter the name and mobile number", "请输入姓名和手机号");
                }
                if (s.store.first("invites", "main_uid", r.uid(), "mobile", r.get("mobile")) != null) {
                    throw new Fail("Already invited", "已邀请");
                }
                return Json.copy(s.store.insert("invites", Store.rec("main_uid", r.uid(),
                        "main_name", r.user.get("real_name"), "user_name", r.get("user_name"),
                        "mobile", r.get("mobile"), "state", 0, "c_time", System.currentTimeMillis() / 1000)));
            }
        });
        s.route("/api/user/delete_invite", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (s.store.remove("invites", "main_uid", r.uid(), "mobile", r.get("mobile")) == 0) {
                    throw new Fail("No such invitation", "邀请不存在");
                }
                return null;
            }
        });
        s.route("/api/user/agree_invite_user", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> inv = s.store.first("invites", "main_uid", r.get("main_uid"),
                        "mobile", r.user.get("mobile"));
                if (inv == null) {
                    throw new Fail("No such invitation", "邀请不存在");
                }
                boolean agree = "1".equals(r.get("agree"));
                inv.put("state", agree ? 1 : 2);
                if (agree) {
                    r.user.put("main_uid", r.get("main_uid"));
                }
                return Json.copy(inv);
            }
        });
    }

    /** A language-split config list from the seed: {"cn":[...],"en":[...]} -> the request's one. */
    @SuppressWarnings("unchecked")
    static Object configList(StubServer s, Req r, String key) {
        Map<String, Object> m = (Map<String, Object>) s.seed.get(key);
        return m == null ? new ArrayList<Object>() : Json.copy(m.get(r.zh() ? "cn" : "en"));
    }
}
