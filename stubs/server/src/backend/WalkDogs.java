// Part of the replacement backend for tests and local runs: walk-dog events and people nearby.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WalkDogs {

    private static final Pattern WHEN = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日\\D*?(?:(\\d{1,2}):(\\d{2}))?\\s*$");

    /** Time of "2030年5月4日 周六 09:00" in millis, 0 when it cannot be read. */
    static long when(String text) {
        Matcher m = WHEN.matcher(text.trim());
        if (!m.find()) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        return c.getTimeInMillis();
    }

    private static Row event(Store db, Row w) {
        String uid = w.s("UserID");
        Row u = db.user(uid);
        return Row.of("ID", w.id(), "UserID", uid, "NickName", db.nick(uid), "PhotoURL_FaceIcon", db.face(uid), "Sex", db.sexText(uid),
                "Signature", u == null ? "" : u.s("Signature"), "Content", w.s("Content"), "Address", w.s("Address"),
                "AddTime", w.s("AddTime"), "WalkDogTime", w.s("WalkDogTime"), "ReadNum", w.s("ReadNum"),
                "PartInNum", String.valueOf(db.count("walkregs", r -> r.is("WalkDogID", w.id()))),
                "MessageNum", String.valueOf(db.count("walkmsgs", r -> r.is("WalkDogID", w.id()))), "Distance", "-1");
    }

    private static boolean registered(Store db, String walkdog, String uid) {
        return db.first("walkregs", r -> r.is("WalkDogID", walkdog) && r.is("UserID", uid)) != null;
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_walkdog_list", q -> {
            long now = System.currentTimeMillis();
            List<Row> rows = db.where("walkdogs", r -> true);
            rows.sort(Comparator.comparing((Row w) -> when(w.s("WalkDogTime")) < now)
                    .thenComparingLong(w -> when(w.s("WalkDogTime")) < now ? -when(w.s("WalkDogTime")) : when(w.s("WalkDogTime"))));
            rows.replaceAll(w -> event(db, w));
            return ok(page(rows, q));
        });

        b.on("get_side_found", q -> {
            List<Row> rows = db.where("users", u -> !u.id().equals(q.s("userid")) && !u.s("Longitude").isEmpty());
            List<Row> out = new ArrayList<>();
            for (Row u : rows) {
                double km = Store.km(q, u);
                out.add(Row.of("ID", u.id(), "UserID", u.id(), "NickName", u.s("NickName"), "PhotoURL_FaceIcon", db.img(u.s("Photo")),
                        "Sex", db.sexText(u.id()), "Signature", u.s("Signature"), "Distance", Store.dist(km), "km", km));
            }
            out.sort(Comparator.comparingDouble(r -> (Double) r.get("km")));
            out.forEach(r -> r.remove("km"));
            return ok(page(out, q));
        });

        b.on("add_walkdog", q -> {
            String uid = q.s("userid");
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            if (!q.has("content") || !q.has("address") || !q.has("walkdogtime")) {
                return fail("请填写完整的遛狗信息");
            }
            Row w = db.add("walkdogs", Row.of("UserID", uid, "Content", q.s("content"), "Address", q.s("address"),
                    "WalkDogTime", q.s("walkdogtime"), "AddTime", Store.now(), "ReadNum", "0"));
            return ok("发布成功", Row.of("ID", w.id()));
        });

        b.on("get_walkdog_info", q -> {
            Row w = db.get("walkdogs", q.s("walkdog"));
            if (w == null) {
                return fail("活动不存在");
            }
            w.put("ReadNum", String.valueOf(w.i("ReadNum") + 1));
            List<Row> people = db.where("walkregs", r -> r.is("WalkDogID", w.id()));
            people.replaceAll(r -> Row.of("UserID", r.s("UserID"), "PhotoURL_FaceIcon", db.face(r.s("UserID"))));
            return ok(event(db, w).with("PartInPic", all(people)));
        });

        b.on("get_walkdog_message_list", q -> {
            List<Row> rows = db.where("walkmsgs", r -> r.is("WalkDogID", q.s("walkdog")));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(r -> Row.of("ID", r.id(), "Content", r.s("Content"), "AddTime", r.s("AddTime"), "UserID", r.s("UserID"),
                    "NickName", db.nick(r.s("UserID")), "PhotoURL_FaceIcon", db.face(r.s("UserID")), "Sex", db.sexText(r.s("UserID"))));
            return ok(page(rows, q));
        });

        b.on("add_walkdog_message", q -> {
            Row w = db.get("walkdogs", q.s("walkdog"));
            String uid = q.s("userid");
            if (w == null || db.user(uid) == null) {
                return fail(w == null ? "活动不存在" : "请先登录");
            }
            if (!q.has("content")) {
                return fail("请输入留言内容");
            }
            db.add("walkmsgs", Row.of("WalkDogID", w.id(), "UserID", uid, "Content", q.s("content"), "AddTime", Store.now()));
            return ok("留言成功", new Row());
        });

        b.on("add_walkdog_registration", q -> {
            Row w = db.get("walkdogs", q.s("walkdog"));
            String uid = q.s("userid");
            if (w == null || db.user(uid) == null) {
                return fail(w == null ? "活动不存在" : "请先登录");
            }
            if (registered(db, w.id(), uid)) {
                return fail("您已报名");
            }
            db.add("walkregs", Row.of("WalkDogID", w.id(), "UserID", uid, "AddTime", Store.now()));
            return ok("报名成功", new Row());
        });

        b.on("is_registration", q -> {
            if (db.get("walkdogs", q.s("walkdog")) == null) {
                return fail("活动不存在");
            }
            return ok(registered(db, q.s("walkdog"), q.s("userid")) ? "我已报名" : "我要报名", new Row());
        });
    }
}
