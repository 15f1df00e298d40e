// Stands in for the app's API server (test code only): chat history and groups, IM signals,
// experts and video meetings, evaluations, feedback, reports, role messages, and the small social
// timeline (posts, comments, reposts, likes) that lib.utsns reads under /api/sns/.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;

final class SocialApi {

    private SocialApi() {
    }

    static long nowMs() {
        return System.currentTimeMillis();
    }

    static Map<String, Object> account(StubServer s, Object uid) {
        Map<String, Object> u = s.store.first("users", "uid", uid);
        if (u == null) {
            return Store.rec("uid", uid);
        }
        return Store.rec("uid", u.get("uid"), "accountName", u.get("real_name"), "headerUrl",
                u.get("header_url"), "mobile", u.get("mobile"), "email", u.get("email"), "userName", u.get("user_name"));
    }

    static Map<String, Object> expertView(StubServer s, Req r, Map<String, Object> e) {
        return Store.rec("id", e.get("id"), "accountId", e.get("uid"), "name", r.zh() ? e.get("name") : e.get("name_en"),
                "portrait", e.get("header_url"), "specialty", r.zh() ? e.get("title") : e.get("title_en"),
                "intro", r.zh() ? e.get("intro") : e.get("intro_en"), "authName", r.zh() ? e.get("title") : e.get("title_en"),
                "homePage", s.url() + "expert.html?id=" + e.get("id"), "expertType", e.get("expertType"),
                "expertCountry", e.get("expertCountry"), "account", account(s, e.get("uid")));
    }

    /** A meeting as the app reads it; a scheduled one whose time has come is in progress (3). */
    static Map<String, Object> meetingView(StubServer s, Req r, Map<String, Object> m) {
        int status = ((Number) m.get("meetingStatus")).intValue();
        long start = m.get("startTime") instanceof Number ? ((Number) m.get("startTime")).longValue() : 0;
        long end = m.get("endTime") instanceof Number ? ((Number) m.get("endTime")).longValue() : 0;
        if (status == 2 && start > 0 && nowMs() >= start) {
            m.put("meetingStatus", nowMs() < end ? 3 : 7);
        } else if ((status == 3 || status == 4) && end > 0 && nowMs() >= end) {
            m.put("meetingStatus", 7);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> v = (Map<String, Object>) Json.copy(m);
        v.put("fromAccount", account(s, m.get("fromId")));
        v.put("toAccount", account(s, m.get("toId")));
        Map<String, Object> e = s.store.first("experts", "uid", m.get("toId"));
        if (e != null) {
            v.put("expert", expertView(s, r, e));
        }
        return v;
    }

    static Map<String, Object> meeting(StubServer s, Req r, String key) throws Fail {
        Map<String, Object> m = s.store.first("meetings", "id", r.get(key));
        if (m == null || !(r.uid().equals(String.valueOf(m.get("fromId"))) || r.uid().equals(String.valueOf(m.get("toId"))))) {
            throw new Fail("No such meeting", "会议不存在");
        }
        return m;
    }

    static void register(final StubServer s) {
        registerMessages(s);
        registerMeetings(s);
        registerFeedback(s);
        registerTimeline(s);
    }

    private static void registerMessages(final StubServer s) {
        s.route("/api/im/sendIM", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("msgContent")) {
                    throw new Fail("Empty message", "消息为空");
                }
                List<Object> body = new ArrayList<Object>();
                body.add(Store.rec("MsgType", "TIMCustomElem", "MsgContent", Store.rec("Data", r.get("msgContent"),
                        "Desc", String.valueOf(r.getInt("msgType", 0)), "Ext", "")));
                Map<String, Object> msg = Store.rec("from_account", r.uid(), "msgType", r.getInt("msgType", 0),
                        "msgContent", r.get("msgContent"), "msgtimestamp", nowMs() / 1000, "msgseq", s.store.newId(),
                        "msgrandom", (int) (Math.random() * Integer.MAX_VALUE), "msgbody", body);
                Object to = null;
                try {
                    Object c = Json.parse(r.get("msgContent"));
                    if (c instanceof Map) {
                        Map<?, ?> cm = (Map<?, ?>) c;
                        to = cm.containsKey("to_id") ? cm.get("to_id") : cm.containsKey("toId") ? cm.get("toId") : cm.get("to_account");
                    }
                } catch (IllegalArgumentException e) {
                    to = null;
                }
                msg.put("to_account", to == null ? "" : String.valueOf(to));
                if (r.getInt("msgType", 0) == 101) {
                    // the expert entered the room of a meeting (roomId is the meeting's id): the
                    // meeting is on with the expert in (4) and the signal goes to its customer
                    Map<String, Object> m = null;
                    try {
                        Object c = Json.parse(r.get("msgContent"));
                        m = c instanceof Map ? s.store.first("meetings", "id", ((Map<?, ?>) c).get("roomId")) : null;
                    } catch (IllegalArgumentException e) {
                        m = null;
                    }
                    if (m != null && r.uid().equals(String.valueOf(m.get("toId")))) {
                        meetingView(s, r, m);
                        int status = ((Number) m.get("meetingStatus")).intValue();
                        if (status == 3 || status == 4) {
                            m.put("meetingStatus", 4);
                            m.put("updateAt", nowMs());
                        }
                        msg.put("to_account", String.valueOf(m.get("fromId")));
                    }
                }
                return Json.copy(s.store.insert("messages", msg));
            }
        });
        // The IM server's after-send callback (Tencent IM calls the app server after each one-to-one
        // text): the server keeps it as chat history, which get_history reads.
        s.route("/im/callback_after_send", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("from_account") || !r.has("to_account") || !r.has("text")) {
                    throw new Fail("from_account, to_account and text are required", "缺少参数");
                }
                List<Object> body = new ArrayList<Object>();
                body.add(Store.rec("MsgType", "TIMTextElem", "MsgContent", Store.rec("Text", r.get("text"))));
                long time = r.has("msgtimestamp") ? Long.parseLong(r.get("msgtimestamp")) : nowMs() / 1000;
                return Json.copy(s.store.insert("messages", Store.rec("from_account", r.get("from_account"),
                        "to_account", r.get("to_account"), "msgtimestamp", time, "msgseq", s.store.newId(),
                        "msgrandom", (int) (Math.random() * Integer.MAX_VALUE), "msgbody", body)));
            }
        });
        s.route("/api/message/get_history", true, new Handler() {
            @Override
            public Object handle(Req r) {
                String other = r.get("to_account");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> m : s.store.all("messages")) {
                    String from = String.valueOf(m.get("from_account"));
                    String to = String.valueOf(m.get("to_account"));
                    boolean between = (from.equals(r.uid()) && to.equals(other)) || (from.equals(other) && to.equals(r.uid()))
                            || (to.equals(other) && other.startsWith("demand_"));
                    // a page older than the given time (seconds), as the chat asks while scrolling up
                    long before = r.has("timestamp") ? Long.parseLong(r.get("timestamp")) : Long.MAX_VALUE;
                    if (between && ((Number) m.get("msgtimestamp")).longValue() < before) {
                        out.add(m);
                    }
                }
                if (!"asc".equalsIgnoreCase(r.get("order"))) {
                    out = StubServer.newestFirst(out);
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/message/im_status", true, new Handler() {
            @Override
            public Object handle(Req r) {
                // data: 0 the first time this sender opens the chat about this demand (s_value),
                // 1 once it was marked, so the chat sends the demand's info only once
                Map<String, Object> st = s.store.first("im_status", "sendid", r.get("sendid"), "receiverid", r.get("receiverid"),
                        "s_id", r.get("s_id"), "s_value", r.get("s_value"));
                if (st == null) {
                    s.store.insert("im_status", Store.rec("sendid", r.get("sendid"), "receiverid", r.get("receiverid"),
                            "s_id", r.get("s_id"), "s_value", r.get("s_value")));
                    return 0;
                }
                return 1;
            }
        });
        s.route("/api/message/group_detail", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                return groupInfo(s, r);
            }
        });
        s.route("/api/message/group_memberlist", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // the chat's @ selector reads the members' profiles from data (a list, each with its
                // name); the member list (ChatMemberActivity) reads uids_info at the top
                Map<String, Object> g = groupInfo(s, r);
                StubServer.Env env = StubServer.listEnv(r, "uids_info", (List<?>) g.get("uids_info"));
                for (Object m : (List<?>) g.get("members")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> v = (Map<String, Object>) m;
                    if (v.get("name") == null || "".equals(v.get("name"))) {
                        v.put("name", nickname(v));
                    }
                }
                env.put("data", g.get("members"));
                return env;
            }
        });
        s.route("/api/message/joinuser", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // 1 once the user is in the group; 0 for a group that no demand, member or park names
                if (!groupExists(s, r.get("group_id"))) {
                    return 0;
                }
                if (s.store.first("group_members", "group_id", r.get("group_id"), "uid", r.uid()) == null) {
                    s.store.insert("group_members", Store.rec("group_id", r.get("group_id"), "group_type", r.get("group_type"), "uid", r.uid()));
                }
                return 1;
            }
        });
        s.route("/api/message/quit_group", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // 1 when the user left the group; 0 when the user was not in it
                return s.store.remove("group_members", "group_id", r.get("group_id"), "uid", r.uid()) == 0 ? 0 : 1;
            }
        });
    }

    /**
     * Whether a group is known: a demand's group, one with members, or a park's group, named
     * after the park's uid at its end (new_park_<uid>).
     */
    static boolean groupExists(StubServer s, String gid) {
        if (gid == null || gid.isEmpty()) {
            return false;
        }
        if (s.store.first("demands", "group_id", gid) != null || s.store.first("group_members", "group_id", gid) != null) {
            return true;
        }
        String owner = gid.substring(gid.lastIndexOf('_') + 1);
        return gid.contains("park") && s.store.first("users", "uid", owner) != null;
    }

    /** A group: a demand's group holds its owner, its bidders and whoever joined; a park's group its park. */
    static Map<String, Object> groupInfo(StubServer s, Req r) throws Fail {
        String gid = r.get("group_id");
        List<String> uids = new ArrayList<String>();
        String name = gid;
        Map<String, Object> d = s.store.first("demands", "group_id", gid);
        if (d != null) {
            name = String.valueOf(d.get("title"));
            uids.add(String.valueOf(d.get("uid")));
            for (Map<String, Object> b : s.store.where("bids", "demand_id", d.get("id"))) {
                String u = String.valueOf(b.get("service_provider_uid"));
                if (!uids.contains(u)) {
                    uids.add(u);
                }
            }
        }
        if (d == null && gid != null && gid.contains("park") && groupExists(s, gid)) {
            String owner = gid.substring(gid.lastIndexOf('_') + 1);
            if (s.store.first("users", "uid", owner) != null) {
                uids.add(owner);
                name = String.valueOf(s.store.first("users", "uid", owner).get("user_name"));
            }
        }
        for (Map<String, Object> m : s.store.where("group_members", "group_id", gid)) {
            String u = String.valueOf(m.get("uid"));
            if (!uids.contains(u)) {
                uids.add(u);
            }
        }
        if (uids.isEmpty()) {
            throw new Fail("No such group", "群组不存在");
        }
        List<Object> members = new ArrayList<Object>();
        // the member list (ChatMemberActivity) reads them from uids_info: uid, user_name, header_url, user_type
        List<Object> uidsInfo = new ArrayList<Object>();
        for (String u : uids) {
            Map<String, Object> v = UserApi.view(s.store.first("users", "uid", u));
            if (v != null) {
                v.remove("access_token");
                v.remove("user_sig");
                members.add(v);
                uidsInfo.add(Store.rec("uid", v.get("uid"), "user_name", nickname(v),
                        "header_url", firstSet(v, "header_url", "logo_url"), "user_type", v.get("user_type")));
            }
        }
        return Store.rec("group_id", gid, "group_name", name, "group_num", members.size(),
                "group_type", r.get("group_type"), "members", members, "uids_info", uidsInfo);
    }

    private static void registerMeetings(final StubServer s) {
        s.route("/api/expert/getExpertList", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : s.store.where("experts",
                        "expertType", r.has("expertType") ? r.get("expertType") : null,
                        "expertCountry", r.has("expertCountry") ? r.get("expertCountry") : null)) {
                    out.add(expertView(s, r, e));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/meeting/createMeeting", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("meetingDesc")) {
                    throw new Fail("Please describe what you want to discuss", "请填写咨询内容");
                }
                String to = r.get("toId");
                if (s.store.first("users", "uid", to) == null) {
                    throw new Fail("No such expert", "专家不存在");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("fromId", Long.valueOf(r.uid()));
                m.put("toId", Long.valueOf(to));
                m.put("meetingDesc", r.get("meetingDesc"));
                m.put("startTime", 0L);
                m.put("endTime", 0L);
                m.put("meetingStatus", 1);
                m.put("createAt", nowMs());
                m.put("updateAt", nowMs());
                m.put("meetingHome", "");
                m.put("videoUrl", "");
                m.put("extra", "");
                m.put("evaluate", 0);
                m = s.store.insert("meetings", m);
                m.put("meetingHome", "room_" + m.get("id"));
                return meetingView(s, r, m);
            }
        });
        s.route("/api/meeting/getMeetingList", true, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> m : StubServer.newestFirst(s.store.all("meetings"))) {
                    String from = String.valueOf(m.get("fromId"));
                    String to = String.valueOf(m.get("toId"));
                    if (!(from.equals(r.uid()) || to.equals(r.uid()))) {
                        continue;
                    }
                    if ((r.has("fromId") && !r.get("fromId").equals(from)) || (r.has("toId") && !r.get("toId").equals(to))) {
                        continue;
                    }
                    Map<String, Object> v = meetingView(s, r, m);
                    // type 1 (the main screen's reminder): the meetings not over yet, waiting or on (1-4)
                    int st = ((Number) v.get("meetingStatus")).intValue();
                    if (r.getInt("type", 0) == 1 && (st < 1 || st > 4)) {
                        continue;
                    }
                    out.add(v);
                }
                // the app reads the list at data.data
                return Store.rec("data", StubServer.page(r, out), "page", r.getInt("page", 1), "total", out.size());
            }
        });
        s.route("/api/meeting/getMeeting", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // the app (VideoRoomActivity: ApiParser.parseItemAt(text, VideoBooking, "data")) reads
                // the meeting at data
                return meetingView(s, r, meeting(s, r, "meetingId"));
            }
        });
        s.route("/api/meeting/updateMeetingTime", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> m = meeting(s, r, "id");
                int status = ((Number) m.get("meetingStatus")).intValue();
                if (status != 1 && status != 2) {
                    throw new Fail("The time can no longer be changed", "当前状态不能设置时间");
                }
                long start;
                try {
                    start = Long.parseLong(r.get("startTime"));
                } catch (NumberFormatException e) {
                    throw new Fail("Please choose the time", "请选择时间");
                }
                if (start < 100000000000L) {
                    start *= 1000;
                }
                m.put("startTime", start);
                m.put("endTime", start + 30L * 60 * 1000);
                m.put("meetingStatus", 2);
                m.put("updateAt", nowMs());
                return meetingView(s, r, m);
            }
        });
        s.route("/api/meeting/cancelMeeting", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> m = meeting(s, r, "meetingId");
                // 8: the bookings list's cancelled state (its rebook button)
                m.put("meetingStatus", 8);
                m.put("updateAt", nowMs());
                return meetingView(s, r, m);
            }
        });
        s.route("/api/meeting/refuseMeeting", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("extra")) {
                    throw new Fail("Please give a reason", "请填写拒绝原因");
                }
                Map<String, Object> m = meeting(s, r, "meetingId");
                // refused by the expert: cancelled too (8), with the expert's reason
                m.put("meetingStatus", 8);
                m.put("extra", r.get("extra"));
                m.put("updateAt", nowMs());
                return meetingView(s, r, m);
            }
        });
        s.route("/api/meeting/exitMeeting", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> m = meeting(s, r, "meetingId");
                m.put("meetingStatus", 7);
                m.put("endTime", nowMs());
                m.put("updateAt", nowMs());
                return meetingView(s, r, m);
            }
        });
        s.route("/api/evaluate/getEvaluateList", false, new Handler() {
            @Override
            public Object handle(Req r) {
                // the evaluation form: its questions, in the request's language
                return UserApi.configList(s, r, "evaluate_form");
            }
        });
        s.route("/api/evaluate/evaluateSubmit", true, new Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> e = Store.rec("uid", r.uid(), "c_time", nowMs() / 1000);
                for (Map.Entry<String, String> p : r.params.entrySet()) {
                    if (!UserApi.COMMON.contains(p.getKey())) {
                        e.put(p.getKey(), p.getValue());
                    }
                }
                Map<String, Object> m = s.store.first("meetings", "id", r.get("detailId"));
                if (m != null) {
                    m.put("evaluate", 1);
                }
                return Json.copy(s.store.insert("evaluations", e));
            }
        });
    }

    private static void registerFeedback(final StubServer s) {
        s.route("/api/feedback", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("content")) {
                    throw new Fail("Please enter your feedback", "请输入反馈内容");
                }
                return Json.copy(s.store.insert("feedback", Store.rec("uid", r.has("uid") ? r.get("uid") : r.uid(),
                        "content", r.get("content"), "feedback_type", r.get("feedback_type"), "c_time", nowMs() / 1000)));
            }
        });
        s.route("/api/report", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("to_uid")) {
                    throw new Fail("Whom do you report?", "请选择举报对象");
                }
                return Json.copy(s.store.insert("reports", Store.rec("come_uid", r.uid(), "to_uid", r.get("to_uid"),
                        "type", r.get("type"), "type_name", r.get("type_name"), "c_time", nowMs() / 1000)));
            }
        });
        s.route("/api/role_message_api", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("mobile") && !r.has("name")) {
                    throw new Fail("Please leave your name and contact", "请填写姓名和联系方式");
                }
                Map<String, Object> m = Store.rec("from_uid", r.uid(), "c_time", nowMs() / 1000);
                for (Map.Entry<String, String> p : r.params.entrySet()) {
                    if (!UserApi.COMMON.contains(p.getKey())) {
                        m.put(p.getKey(), p.getValue());
                    }
                }
                return Json.copy(s.store.insert("role_messages", m));
            }
        });
    }

    // ---- timeline (lib.utsns) ----

    /** The first of the user's fields that is set, else "". */
    static String firstSet(Map<String, Object> u, String... keys) {
        for (String k : keys) {
            Object v = u.get(k);
            if (v != null && !String.valueOf(v).isEmpty() && !"null".equals(String.valueOf(v))) {
                return String.valueOf(v);
            }
        }
        return "";
    }

    /** The name the timeline shows for a user: a person's name, else the company's. */
    static String nickname(Map<String, Object> u) {
        return firstSet(u, "real_name", "user_name", "cname", "company_name", "name", "mobile", "email");
    }

    /** A user as the timeline reads one (UserBean): uid, nickname, header_url, header_s_url, user_type. */
    static Map<String, Object> snsUser(StubServer s, Object uid) {
        Map<String, Object> u = s.store.first("users", "uid", uid);
        if (u == null) {
            return Store.rec("uid", uid == null ? "" : String.valueOf(uid), "nickname", "", "header_url", "",
                    "header_s_url", "", "user_type", 0);
        }
        String header = firstSet(u, "header_url", "logo_url");
        return Store.rec("uid", String.valueOf(u.get("uid")), "nickname", nickname(u), "header_url", header,
                "header_s_url", header, "user_type", u.get("user_type"));
    }

    /** The first picture of a stored post, else "". */
    static String firstPic(Map<String, Object> p) {
        Object pics = p.get("pics");
        if (pics instanceof List && !((List<?>) pics).isEmpty()) {
            Object first = ((List<?>) pics).get(0);
            return first instanceof Map ? String.valueOf(((Map<?, ?>) first).get("url")) : String.valueOf(first);
        }
        return "";
    }

    /**
     * A post as the timeline reads it (TimeLineBean): to_uid is the author, is_type 0 a post with
     * pictures, 1 a repost whose source (a post, or a demand with source_type 1) is to_user;
     * forwarded, comments and likes count its reposts, comments and likes, is_likes whether the
     * token's owner liked it.
     */
    static Map<String, Object> postView(StubServer s, Req r, Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        Object id = p.get("id");
        v.put("id", String.valueOf(id));
        v.put("to_uid", String.valueOf(p.get("uid")));
        v.put("content", p.get("content"));
        v.put("c_time", p.get("c_time"));
        v.put("pics", Json.copy(p.get("pics")));
        v.put("forwarded", s.store.where("posts", "repost_id", id).size());
        v.put("comments", s.store.where("comments", "post_id", id).size());
        v.put("likes", s.store.where("likes", "post_id", id).size());
        v.put("is_likes", r.user != null && s.store.first("likes", "post_id", id, "uid", r.uid()) != null ? 1 : 0);
        v.put("user", snsUser(s, p.get("uid")));
        Map<String, Object> to = null;
        if (Req.nonEmpty(String.valueOf(p.get("repost_id")))) {
            Map<String, Object> src = s.store.first("posts", "id", p.get("repost_id"));
            // a deleted source still shows as a repost, with its id and nothing else
            to = src == null ? Store.rec("post_id", String.valueOf(p.get("repost_id")), "uid", "", "content", "",
                    "photo", "", "source_type", 0, "demand_type", "")
                    : Store.rec("post_id", String.valueOf(src.get("id")), "uid", String.valueOf(src.get("uid")),
                    "content", src.get("content"), "photo", firstPic(src), "source_type", 0, "demand_type", "");
        } else if (Req.nonEmpty(String.valueOf(p.get("demand_id")))) {
            Map<String, Object> d = s.store.first("demands", "id", p.get("demand_id"));
            to = Store.rec("post_id", String.valueOf(p.get("demand_id")), "uid", d == null ? "" : String.valueOf(d.get("uid")),
                    "content", d == null ? "" : d.get("title"), "photo", d == null ? "" : firstPic(d), "source_type", 1,
                    "demand_type", d == null ? "" : String.valueOf(d.get("demand_category_id")));
        }
        v.put("is_type", to == null ? 0 : 1);
        if (to != null) {
            v.put("to_user", to);
        }
        return v;
    }

    /**
     * A comment as the timeline reads it (CmtBean): its author (user), to whom it was written
     * (to_uid) and the replies under it (sub_comment, each with user and to_user), oldest first.
     */
    static Map<String, Object> commentView(StubServer s, Map<String, Object> c) {
        Map<String, Object> v = Store.rec("id", String.valueOf(c.get("id")), "uid", String.valueOf(c.get("uid")),
                "to_uid", String.valueOf(c.get("to_uid")), "content", c.get("content"), "c_time", c.get("c_time"),
                "user", snsUser(s, c.get("uid")));
        List<Object> subs = new ArrayList<Object>();
        for (Map<String, Object> reply : s.store.where("comments", "reply_id", c.get("id"))) {
            subs.add(Store.rec("id", String.valueOf(reply.get("id")), "content", reply.get("content"),
                    "user", snsUser(s, reply.get("uid")), "to_user", snsUser(s, reply.get("to_uid"))));
        }
        v.put("sub_comment", subs);
        return v;
    }

    static Map<String, Object> post(StubServer s, Req r) throws Fail {
        Map<String, Object> p = s.store.first("posts", "id", r.get("id"));
        if (p == null) {
            throw new Fail("This post has been deleted", "该动态已删除");
        }
        return p;
    }

    /** The poster's fields of a message about one of the token owner's posts. */
    static Map<String, Object> msgAbout(StubServer s, Map<String, Object> p) {
        Map<String, Object> author = snsUser(s, p.get("uid"));
        return Store.rec("post_id", String.valueOf(p.get("id")), "post_cname", author.get("nickname"),
                "post_header_s_url", author.get("header_s_url"), "post_c_time", p.get("c_time"),
                "post_content", p.get("content"));
    }

    /** A contact as the contacts lists read one (FriendBean), with the page of the user. */
    static Map<String, Object> contactView(StubServer s, Map<String, Object> u) {
        return Store.rec("uid", String.valueOf(u.get("uid")), "name", nickname(u), "logo", firstSet(u, "logo_url", "header_url"),
                "url", s.url() + "shop.html?uid=" + u.get("uid"), "user_type", u.get("user_type"),
                "company_type", firstSet(u, "company_type"), "park_type", firstSet(u, "park_type"),
                "address", firstSet(u, "addr", "address", "city"), "company_slogan", firstSet(u, "company_slogan"));
    }

    private static void registerTimeline(final StubServer s) {
        s.route("/api/sns/timeline", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : StubServer.newestFirst(s.store.all("posts"))) {
                    out.add(postView(s, r, p));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/user_timeline", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : StubServer.newestFirst(s.store.where("posts", "uid", r.has("uid") ? r.get("uid") : r.uid()))) {
                    out.add(postView(s, r, p));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/detail", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                return postView(s, r, post(s, r));
            }
        });
        s.route("/api/sns/post", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("content") && !r.has("pics") && !r.has("repost_id")) {
                    throw new Fail("Please write something", "请输入内容");
                }
                if (r.has("repost_id") && s.store.first("posts", "id", r.get("repost_id")) == null) {
                    throw new Fail("This post has been deleted", "该动态已删除");
                }
                Map<String, Object> p = Store.rec("uid", r.uid(), "content", r.get("content"),
                        "pics", TradeApi.pics(r.get("pics")), "repost_id", r.get("repost_id"),
                        "to_uid", r.get("to_uid"), "demand_id", r.get("demand_id"), "c_time", nowMs() / 1000);
                return postView(s, r, s.store.insert("posts", p));
            }
        });
        s.route("/api/sns/delete", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (s.store.remove("posts", "id", r.get("id"), "uid", r.uid()) == 0) {
                    throw new Fail("You can only delete your own posts", "只能删除自己的动态");
                }
                s.store.remove("comments", "post_id", r.get("id"));
                s.store.remove("likes", "post_id", r.get("id"));
                return null;
            }
        });
        s.route("/api/sns/comments", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : StubServer.newestFirst(s.store.where("comments", "post_id", r.get("id")))) {
                    // replies are listed under the comment they answer
                    if (!Req.nonEmpty(String.valueOf(c.get("reply_id")))) {
                        out.add(commentView(s, c));
                    }
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/comment", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                Map<String, Object> p = post(s, r);
                if (!r.has("content")) {
                    throw new Fail("Please write a comment", "请输入评论内容");
                }
                if (r.has("reply_id") && s.store.first("comments", "id", r.get("reply_id"), "post_id", p.get("id")) == null) {
                    throw new Fail("This comment has been deleted", "该评论已删除");
                }
                Map<String, Object> c = s.store.insert("comments", Store.rec("post_id", String.valueOf(p.get("id")),
                        "uid", r.uid(), "to_uid", r.get("to_uid", String.valueOf(p.get("uid"))),
                        "reply_id", r.get("reply_id"), "content", r.get("content"), "c_time", nowMs() / 1000));
                return commentView(s, c);
            }
        });
        s.route("/api/sns/comment_delete", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (s.store.remove("comments", "id", r.get("id"), "uid", r.uid()) == 0) {
                    throw new Fail("You can only delete your own comments", "只能删除自己的评论");
                }
                s.store.remove("comments", "reply_id", r.get("id"));
                return null;
            }
        });
        s.route("/api/sns/reposts", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : StubServer.newestFirst(s.store.where("posts", "repost_id", r.get("id")))) {
                    out.add(postView(s, r, p));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/ups", false, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> l : StubServer.newestFirst(s.store.where("likes", "post_id", r.get("id")))) {
                    out.add(Store.rec("user", snsUser(s, l.get("uid")), "c_time", l.get("c_time")));
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/up", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                // a like, once (the app counts one more on success and has no unlike)
                post(s, r);
                if (s.store.first("likes", "post_id", r.get("id"), "uid", r.uid()) != null) {
                    throw new Fail("You already like this post", "您已赞过该动态");
                }
                s.store.insert("likes", Store.rec("post_id", r.get("id"), "uid", r.uid(), "c_time", nowMs() / 1000));
                return Store.rec("is_likes", 1, "likes", s.store.where("likes", "post_id", r.get("id")).size());
            }
        });
        s.route("/api/sns/report", true, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                if (!r.has("reasons")) {
                    throw new Fail("Please choose a reason", "请选择举报原因");
                }
                return Json.copy(s.store.insert("reports", Store.rec("come_uid", r.uid(), "to_uid", r.get("to_uid"),
                        "target_id", r.get("id"), "type", r.get("type"), "type_name", r.get("reasons"), "c_time", nowMs() / 1000)));
            }
        });
        // likes and comments that others left on the token owner's posts, newest first
        s.route("/api/sns/msg_ups", true, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> l : StubServer.newestFirst(s.store.all("likes"))) {
                    Map<String, Object> p = s.store.first("posts", "id", l.get("post_id"));
                    if (p != null && r.uid().equals(String.valueOf(p.get("uid"))) && !r.uid().equals(String.valueOf(l.get("uid")))) {
                        Map<String, Object> m = msgAbout(s, p);
                        m.put("like_cname", snsUser(s, l.get("uid")).get("nickname"));
                        out.add(m);
                    }
                }
                return StubServer.page(r, out);
            }
        });
        s.route("/api/sns/msg_comments", true, new Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : StubServer.newestFirst(s.store.all("comments"))) {
                    Map<String, Object> p = s.store.first("posts", "id", c.get("post_id"));
                    boolean toMe = p != null && (r.uid().equals(String.valueOf(p.get("uid")))
                            || r.uid().equals(String.valueOf(c.get("to_uid"))));
                    if (toMe && !r.uid().equals(String.valueOf(c.get("uid")))) {
                        Map<String, Object> m = msgAbout(s, p);
                        m.put("comment_cname", snsUser(s, c.get("uid")).get("nickname"));
                        m.put("comment_content", c.get("content"));
                        out.add(m);
                    }
                }
                return StubServer.page(r, out);
            }
        });
        // contacts of a user (the token's owner when no uid): type 1 friends, 2 follows, 3 fans,
        // 4 visitors; the lists of types 2 and 3 are read with their text under "message"
        s.route("/api/sns/contacts", false, new Handler() {
            @Override
            public Object handle(Req r) throws Fail {
                String uid = r.has("uid") ? r.get("uid") : r.uid();
                if (uid == null) {
                    throw new Fail(StubServer.TOKEN_EXPIRED, "Please log in again", "登录已失效，请重新登录");
                }
                int type = r.getInt("type", 2);
                List<String> ids = new ArrayList<String>();
                if (type == 4) {
                    for (Map<String, Object> v : StubServer.newestFirst(s.store.where("visits", "uid", uid))) {
                        ids.add(String.valueOf(v.get("visitor")));
                    }
                } else if (type == 3) {
                    for (Map<String, Object> f : StubServer.newestFirst(s.store.where("favorites", "uid_provider", uid))) {
                        ids.add(String.valueOf(f.get("uid")));
                    }
                } else {
                    for (Map<String, Object> f : StubServer.newestFirst(s.store.where("favorites", "uid", uid))) {
                        String other = String.valueOf(f.get("uid_provider"));
                        if (type != 1 || s.store.first("favorites", "uid", other, "uid_provider", uid) != null) {
                            ids.add(other);
                        }
                    }
                }
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (String id : ids) {
                    Map<String, Object> u = s.store.first("users", "uid", id);
                    if (u != null) {
                        out.add(contactView(s, u));
                    }
                }
                return StubServer.page(r, out);
            }
        });
    }
}
