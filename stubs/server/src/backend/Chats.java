// Part of the replacement backend for tests and local runs: private chat between users and doctors/beauticians.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.List;

final class Chats {

    private static Row line(Store db, Row c) {
        String uid = c.s("UserID");
        Row d = db.get("doctors", c.s("DoctorID")), bt = db.get("beauticians", c.s("BeauticianID"));
        String photo = db.img(c.s("Photo"));
        return Row.of("ID", c.id(), "UserID", uid, "AddTime", c.s("AddTime"), "AddBy", c.s("AddBy"), "Status", c.s("Status"),
                "Content", c.s("Content"), "PhotoURL_Thumbnail", photo, "NickName", db.nick(uid), "UserPhotoURL_FaceIcon", db.face(uid),
                "DoctorID", d == null ? "" : d.id(), "DoctorName", d == null ? "" : d.s("DoctorName"),
                "DoctorPhotoURL_FaceCover", d == null ? "" : db.img(d.s("Photo")),
                "BeauticianID", bt == null ? "" : bt.id(), "BeauticianName", bt == null ? "" : bt.s("BeauticianName"),
                "BeauticianPhotoURL_FaceCover", bt == null ? "" : db.img(bt.s("Photo")));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_mychat_info", q -> {
            String uid = q.s("userid"), doctor = q.s("doctor"), beautician = q.s("beautician");
            List<Row> rows = db.where("chats", c -> c.is("UserID", uid)
                    && (doctor.isEmpty() ? c.is("BeauticianID", beautician) && !beautician.isEmpty() : c.is("DoctorID", doctor)));
            rows.sort(Store.newest("AddTime"));
            for (Row c : rows) {
                if (c.is("AddBy", "1")) {
                    c.put("Status", "1");
                }
            }
            Row data = page(rows, q);
            @SuppressWarnings("unchecked")
            List<Row> items = (List<Row>) data.get("items");
            java.util.Collections.reverse(items);
            items.replaceAll(c -> line(db, c));
            return ok(data);
        });

        // addby=1 writes the doctor's/beautician's side (the app itself sends addby=0).
        b.on("add_mychat", q -> {
            String uid = q.s("userid");
            Row d = db.get("doctors", q.s("doctor")), bt = d == null ? db.get("beauticians", q.s("beautician")) : null;
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            if (d == null && bt == null) {
                return fail("对方不存在");
            }
            String photo = db.upload(q);
            if (!q.has("content") && photo.isEmpty()) {
                return fail("请输入内容");
            }
            boolean partner = q.s("addby").equals("1");
            Row c = db.add("chats", Row.of("UserID", uid, "DoctorID", d == null ? "" : d.id(), "BeauticianID", bt == null ? "" : bt.id(),
                    "AddBy", partner ? "1" : "0", "Content", q.s("content"), "Photo", photo, "AddTime", Store.now(), "Status", "0"));
            if (partner) {
                Row who = d != null ? d : bt;
                String name = who.s(d != null ? "DoctorName" : "BeauticianName");
                Inbox.send(db, uid, who.id(), name, db.img(who.s("Photo")), d != null ? 5 : 6, c.id(), name + "给你发了私信");
            }
            List<Row> items = new ArrayList<>();
            items.add(line(db, c));
            return ok("发送成功", Row.of("count", 1, "items", items));
        });

        b.on("get_mychatinfo_by_id", q -> {
            Row c = db.get("chats", q.any("id", "chatid", "chat"));
            if (c == null) {
                return fail("消息不存在");
            }
            List<Row> items = new ArrayList<>();
            items.add(line(db, c));
            return ok(Row.of("count", 1, "items", items));
        });
    }
}
