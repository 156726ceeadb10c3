// Part of the replacement backend for tests and local runs: circle posts, activities, replies, likes, classroom.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Circles {

    private static final long NEW_DAYS = 3;

    static boolean isActivity(Row c) {
        return !c.s("ActivityType").isEmpty() && !c.is("ActivityType", "0");
    }

    private static int likes(Store db, String id) {
        return db.count("likes", r -> r.is("CircleID", id));
    }

    private static int replies(Store db, String id) {
        return db.count("replies", r -> r.is("CircleID", id));
    }

    /** Time of the last reply, or of the post itself. */
    private static long lastActive(Store db, Row c) {
        long t = Store.millis(c.s("AddTime"));
        for (Row r : db.where("replies", x -> x.is("CircleID", c.id()))) {
            t = Math.max(t, Store.millis(r.s("AddTime")));
        }
        return t;
    }

    /** A post as every circle list shows it (the union of the list models' fields). */
    static Row post(Store db, Row c) {
        int likes = likes(db, c.id()), replies = replies(db, c.id());
        List<String> pics = c.list("Pics");
        String uid = c.s("PublishID");
        boolean fresh = System.currentTimeMillis() - Store.millis(c.s("AddTime")) < NEW_DAYS * 86400000L;
        return Row.of("ID", c.id(), "ThemeID", c.s("ColumnID"), "PublishID", uid, "Title", c.s("Title"), "Content", c.s("Content"),
                "AddTime", c.s("AddTime"), "LikeNum", String.valueOf(likes), "CommentNum", String.valueOf(replies),
                "ReadNum", c.s("ReadNum"), "PhotoURL_FaceCover", pics.isEmpty() ? "" : db.img(pics.get(0)),
                "NickName", db.nick(uid), "PublishNickName", db.nick(uid), "PhotoURL_FaceIcon", db.face(uid),
                "UserPhotoURL_FaceIcon", db.face(uid), "IsHot", likes + replies >= 3 ? "1" : "0", "IsNew", fresh ? "1" : "0",
                "IsEssence", c.is("IsEssence", "1") ? "1" : "0", "HasPic", pics.isEmpty() ? "0" : "1",
                "PartInNum", String.valueOf(db.count("circles", r -> r.is("ActivityID", c.id()))));
    }

    private static Row detail(Store db, Row c, String userId) {
        c.put("ReadNum", String.valueOf(c.i("ReadNum") + 1));
        List<Row> pics = new ArrayList<>();
        for (String p : c.list("Pics")) {
            pics.add(Row.of("PhotoURL_Original", db.img(p)));
        }
        boolean liked = !userId.isEmpty() && db.first("likes", r -> r.is("CircleID", c.id()) && r.is("UserID", userId)) != null;
        return post(db, c).with("ActivityType", c.i("ActivityType"), "CirclePic", all(pics), "CurUserStatus", liked ? "1" : "0",
                "SharePath", db.base + "/CRC/Index.aspx?method=get_activity_info&activity=" + c.id());
    }

    private static Backend.Reply list(Store db, Req q, List<Row> rows, Comparator<Row> order) {
        rows.sort(order);
        rows.replaceAll(c -> post(db, c));
        return ok(page(rows, q));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_circle_list", q -> list(db, q, db.where("circles", c -> !isActivity(c)), Store.newest("AddTime")));

        b.on("get_scroll_banner_list", q -> {
            List<Row> rows = db.where("banners", r -> r.is("Status", "1"));
            rows.replaceAll(r -> r.pick("ID", "ToURL", "Status", "Flag", "DataID").with("PhotoURL", db.img(r.s("Photo"))));
            return ok(Row.of("items", rows));
        });

        b.on("get_column_info", q -> {
            Row col = db.get("columns", q.s("column"));
            if (col == null) {
                return fail("圈子不存在");
            }
            String mod = col.s("ModeratorID");
            return ok(Row.of("ColumnName", col.s("ColumnName"), "NickName", db.nick(mod), "PhotoURL_FaceIcon", db.face(mod),
                    "CircleNum", String.valueOf(db.count("circles", c -> c.is("ColumnID", col.id())))));
        });

        String[] kinds = {"dog", "cat", "small"};
        for (int n = 0; n < kinds.length; n++) {
            String column = String.valueOf(n + 1);
            b.on("get_" + kinds[n] + "_essence_list", q -> {
                String flag = q.s("istop").equals("1") ? "IsTop" : "IsEssence";
                return list(db, q, db.where("circles", c -> c.is("ColumnID", column) && c.is(flag, "1")), Store.newest("AddTime"));
            });
            b.on("get_" + kinds[n] + "_circle_list", q -> {
                Comparator<Row> order = q.s("isnewest").equals("1") ? Store.newest("AddTime")
                        : Comparator.comparing((Row c) -> !c.is("IsTop", "1")).thenComparingLong(c -> -lastActive(db, c));
                return list(db, q, db.where("circles", c -> c.is("ColumnID", column)), order);
            });
        }

        b.on("get_activity_list", q -> list(db, q, db.where("circles", Circles::isActivity), Store.newest("AddTime")));

        Backend.Api info = q -> {
            Row c = db.get("circles", q.any("activity", "circle", "id"));
            return c == null ? fail("话题不存在") : ok(detail(db, c, q.s("userid")));
        };
        b.on("get_activity_info", info);
        b.on("get_circle_info", info);

        b.on("get_circle_reply_list", q -> {
            Row c = db.get("circles", q.s("circle"));
            if (c == null) {
                return fail("话题不存在");
            }
            boolean onlyAuthor = q.s("ismoderator").equals("1");
            List<Row> rows = db.where("replies", r -> r.is("CircleID", c.id()) && (!onlyAuthor || r.is("UserID", c.s("PublishID"))));
            rows.sort(Store.oldest("AddTime"));
            rows.replaceAll(r -> {
                String uid = r.s("UserID");
                Row parent = db.get("replies", r.s("ParentID"));
                String to = parent == null ? "" : parent.s("UserID");
                return Row.of("ID", r.id(), "ThemeID", c.id(), "Content", r.s("Content"), "AddTime", r.s("AddTime"),
                        "CreateTime", r.s("AddTime"), "PublishID", uid, "CreateUserID", uid, "PublishNickName", db.nick(uid),
                        "NickName", db.nick(uid), "UserPhotoURL_FaceIcon", db.face(uid), "PhotoURL_FaceIcon", db.face(uid),
                        "ParentID", parent == null ? "0" : parent.id(), "ReplyID", to, "ReplyNickName", db.nick(to),
                        "IsModerator", uid.equals(c.s("PublishID")) ? "1" : "0");
            });
            return ok(page(rows, q));
        });

        b.on("add_circle_reply", q -> {
            Row c = db.get("circles", q.s("circle"));
            String uid = q.s("userid");
            if (c == null) {
                return fail("话题不存在");
            }
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            if (!q.has("content")) {
                return fail("请输入评论内容");
            }
            Row parent = db.get("replies", q.s("parent"));
            db.add("replies", Row.of("CircleID", c.id(), "UserID", uid, "Content", q.s("content"),
                    "ParentID", parent == null ? "0" : parent.id(), "AddTime", Store.now()));
            Inbox.fromUser(db, c.s("PublishID"), uid, 1, c.id(), db.nick(uid) + "评论了你的话题：" + q.s("content"));
            if (parent != null && !parent.is("UserID", c.s("PublishID"))) {
                Inbox.fromUser(db, parent.s("UserID"), uid, 1, c.id(), db.nick(uid) + "回复了你：" + q.s("content"));
            }
            return ok("评论成功", new Row());
        });

        b.on("add_circle_like", q -> {
            Row c = db.get("circles", q.s("circle"));
            String uid = q.s("userid");
            if (c == null || db.user(uid) == null) {
                return fail(c == null ? "话题不存在" : "请先登录");
            }
            if (db.first("likes", r -> r.is("CircleID", c.id()) && r.is("UserID", uid)) != null) {
                return fail("您已经赞过了");
            }
            db.add("likes", Row.of("CircleID", c.id(), "UserID", uid, "AddTime", Store.now()));
            return ok("点赞成功", Row.of("LikeNum", String.valueOf(likes(db, c.id()))));
        });

        b.on("add_circle", q -> {
            String uid = q.s("userid"), column = q.s("column");
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            if (db.get("columns", column) == null) {
                return fail("请选择圈子");
            }
            if (!q.has("title") || !q.has("content")) {
                return fail("标题和内容不能为空");
            }
            Row activity = db.get("circles", q.s("activityid"));
            Row c = Row.of("ColumnID", column, "PublishID", uid, "Title", q.s("title"), "Content", q.s("content"),
                    "AddTime", Store.now(), "ActivityType", "0", "ActivityID", activity != null && isActivity(activity) ? activity.id() : "0",
                    "ReadNum", "0", "IsEssence", "0", "IsTop", "0");
            for (Req.Upload u : q.files) {
                if (u.data.length > 0) {
                    c.list("Pics").add(db.saveUpload(u, ".jpg"));
                }
            }
            db.add("circles", c);
            return ok("发布成功", Row.of("ID", c.id()));
        });

        b.on("get_user_circle_list", q ->
                list(db, q, db.where("circles", c -> c.is("PublishID", q.s("userid"))), Store.newest("AddTime")));

        b.on("get_user_replycircle_list", q -> {
            String uid = q.s("userid");
            List<Row> rows = db.where("circles", c -> db.first("replies", r -> r.is("CircleID", c.id()) && r.is("UserID", uid)) != null);
            Comparator<Row> lastReply = Comparator.comparingLong(c -> -db.where("replies", r -> r.is("CircleID", c.id()) && r.is("UserID", uid))
                    .stream().mapToLong(r -> Store.millis(r.s("AddTime"))).max().orElse(0));
            return list(db, q, rows, lastReply);
        });

        b.on("del_user_circle", q -> {
            Row c = db.get("circles", q.s("circle"));
            if (c == null || (q.has("userid") && !c.is("PublishID", q.s("userid")))) {
                return fail("话题不存在");
            }
            db.table("circles").remove(c);
            db.remove("replies", r -> r.is("CircleID", c.id()));
            db.remove("likes", r -> r.is("CircleID", c.id()));
            db.remove("messages", r -> r.is("Flag", "1") && r.is("DataID", c.id()));
            return ok("删除成功", new Row());
        });

        b.on("get_petclass_list", q -> {
            List<Row> rows = db.where("classes", r -> r.is("Status", "1"));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(r -> r.pick("ID", "Title", "ReadNum", "AddTime", "Source").with("PhotoURL_FaceCover", db.img(r.s("Photo"))));
            return ok(page(rows, q));
        });

        b.on("get_petclass_info", q -> {
            Row r = db.get("classes", q.s("petclass"));
            // the body names its pictures by file; they are served from here like every other image
            return r == null ? fail("文章不存在") : ok(r.pick("ID", "Title", "AddTime").with("Content", r.s("Content").replace("src=\"", "src=\"" + db.base + "/files/"),
                    "PhotoURL_FaceCover", db.img(r.s("Photo")), "SharePath", db.base + "/CRC/Index.aspx?method=get_petclass_info&petclass=" + r.id()));
        });

        b.on("update_petclass_readnum", q -> {
            Row r = db.get("classes", q.s("petclass"));
            if (r == null) {
                return fail("文章不存在");
            }
            r.put("ReadNum", String.valueOf(r.i("ReadNum") + 1));
            return ok(new Row());
        });
    }
}
