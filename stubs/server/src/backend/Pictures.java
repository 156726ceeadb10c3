// Part of the replacement backend for tests and local runs: pet pictures with comments and praises.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.List;

final class Pictures {

    private static Row shown(Store db, Row p, String viewer) {
        String uid = p.s("UserID");
        Row praise = db.first("picpraises", r -> r.is("PicID", p.id()) && r.is("UserID", viewer) && !viewer.isEmpty());
        String photo = db.img(p.s("Photo"));
        return Row.of("ID", p.id(), "UserID", uid, "NickName", db.nick(uid), "PhotoURL_FaceIcon", db.face(uid),
                "PicTitle", p.s("PicTitle"), "Title", p.s("PicTitle"), "PicURL_Original", photo, "PicURL_Thumbnail", photo,
                "PhotoURL_FaceCover", photo, "UploadTime", p.s("UploadTime"), "Content", "", "ReadNum", "0",
                "PicPraiseCount", String.valueOf(db.count("picpraises", r -> r.is("PicID", p.id()))),
                "PicCommentCount", String.valueOf(db.count("piccomments", r -> r.is("PicID", p.id()))),
                "PraiseID", praise == null ? "-1" : praise.id(),
                "SharePath", db.base + "/LMU/Index.aspx?method=get_petpicshow_info&petpicid=" + p.id());
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_petpicshow_list", q -> {
            List<Row> rows = db.where("pictures", r -> true);
            rows.sort(Store.newest("UploadTime"));
            rows.replaceAll(p -> shown(db, p, ""));
            return ok(page(rows, q));
        });

        b.on("insert_petpicture", q -> {
            String uid = q.s("userid");
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            String url = db.upload(q);
            if (url.isEmpty()) {
                return fail("请选择图片");
            }
            Row p = db.add("pictures", Row.of("UserID", uid, "PicTitle", q.s("pictitle"), "Photo", url, "UploadTime", Store.now()));
            return ok("上传成功", Row.of("ID", p.id()));
        });

        b.on("get_petpicshow_info", q -> {
            Row p = db.get("pictures", q.s("petpicid"));
            return p == null ? fail("图片不存在") : ok(shown(db, p, q.s("userid")));
        });

        b.on("get_petpiccomment_list", q -> {
            List<Row> rows = db.where("piccomments", r -> r.is("PicID", q.s("petpicid")));
            rows.sort(Store.newest("CreateTime"));
            rows.replaceAll(r -> Row.of("ID", r.id(), "Content", r.s("Content"), "CreateTime", r.s("CreateTime"), "AddTime", r.s("CreateTime"),
                    "CreateUserID", r.s("UserID"), "NickName", db.nick(r.s("UserID")), "PhotoURL_FaceIcon", db.face(r.s("UserID"))));
            return ok(page(rows, q));
        });

        b.on("insert_petpiccomment", q -> {
            Row p = db.get("pictures", q.s("petpicid"));
            String uid = q.s("userid");
            if (p == null || db.user(uid) == null) {
                return fail(p == null ? "图片不存在" : "请先登录");
            }
            if (!q.has("comment")) {
                return fail("请输入评论内容");
            }
            db.add("piccomments", Row.of("PicID", p.id(), "UserID", uid, "Content", q.s("comment"), "CreateTime", Store.now()));
            Inbox.fromUser(db, p.s("UserID"), uid, 2, p.id(), db.nick(uid) + "评论了你的照片：" + q.s("comment"));
            return ok("评论成功", new Row());
        });

        b.on("get_petpicpraise_list", q -> {
            List<Row> rows = db.where("picpraises", r -> r.is("PicID", q.s("petpicid")));
            rows.sort((x, y) -> Integer.compare(y.i("ID"), x.i("ID")));
            rows.replaceAll(r -> Row.of("CreateUserID", r.s("UserID"), "PhotoURL_FaceIcon", db.face(r.s("UserID"))));
            return ok(all(rows));
        });

        b.on("insert_petpicpraise", q -> {
            Row p = db.get("pictures", q.s("petpicid"));
            String uid = q.s("userid");
            if (p == null || db.user(uid) == null) {
                return fail(p == null ? "图片不存在" : "请先登录");
            }
            if (db.first("picpraises", r -> r.is("PicID", p.id()) && r.is("UserID", uid)) != null) {
                return fail("您已经赞过了");
            }
            db.add("picpraises", Row.of("PicID", p.id(), "UserID", uid));
            Inbox.fromUser(db, p.s("UserID"), uid, 2, p.id(), db.nick(uid) + "赞了你的照片");
            return ok("点赞成功", shown(db, p, uid));
        });

        b.on("cancel_petpicpraise", q -> {
            Row r = db.get("picpraises", q.s("praiseid"));
            if (r == null || (q.has("petpicid") && !r.is("PicID", q.s("petpicid")))) {
                return fail("未点赞");
            }
            db.table("picpraises").remove(r);
            return ok("已取消", new Row());
        });
    }
}
