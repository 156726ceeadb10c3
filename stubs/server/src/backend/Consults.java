// Part of the replacement backend for tests and local runs: free consultations and doctor ratings.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.List;

final class Consults {

    private static List<Row> lines(Store db, String consultation) {
        List<Row> rows = db.where("consultlines", r -> r.is("ConsultationID", consultation));
        rows.sort(Store.oldest("AddTime"));
        return rows;
    }

    private static int answers(Store db, String consultation) {
        return db.count("consultlines", r -> r.is("ConsultationID", consultation) && r.is("AddBy", "1"));
    }

    /** The whole thread, oldest line first (ResAddConsultationInfo). */
    private static Row thread(Store db, Row c) {
        List<Row> items = new ArrayList<>();
        String uid = c.s("UserID");
        for (Row l : lines(db, c.id())) {
            Row d = db.get("doctors", l.s("DoctorID"));
            String photo = db.img(l.s("Photo"));
            items.add(Row.of("ID", l.id(), "UserID", uid, "AddBy", l.s("AddBy"), "AddTime", l.s("AddTime"),
                    "DoctorID", d == null ? "0" : d.id(), "Status", c.s("Status"), "CurContent", l.s("CurContent"),
                    "NickName", db.nick(uid), "DoctorName", d == null ? "" : d.s("DoctorName"), "PhotoURL_Ori", photo,
                    "PhotoURL_Thumb", photo, "PhotoURL_FaceIcon", db.face(uid), "PhotoURL_FaceCover", d == null ? "" : db.img(d.s("Photo"))));
        }
        return Row.of("count", Backend.pages(items.size()), "items", items);
    }

    private static Row summary(Store db, Row c) {
        String uid = c.s("UserID");
        Row d = db.get("doctors", c.s("DoctorID"));
        List<Row> ls = lines(db, c.id());
        return Row.of("ID", c.id(), "UserID", uid, "NickName", db.nick(uid), "DoctorName", d == null ? "" : d.s("DoctorName"),
                "PhotoURL_FaceCover", d == null ? db.face(uid) : db.img(d.s("Photo")), "PhotoURL_FaceIcon", db.face(uid),
                "AddTime", c.s("AddTime"), "CurContent", ls.isEmpty() ? "" : ls.get(ls.size() - 1).s("CurContent"),
                "ConsultationInfo", c.s("Info"), "Status", c.s("Status"), "ReplyCount", String.valueOf(answers(db, c.id())),
                "UserUnRead", c.s("UserUnRead"));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("add_myconsultation", q -> {
            String uid = q.s("userid");
            if (db.user(uid) == null) {
                return fail("请先登录");
            }
            String info = q.s("consultationInfo");
            if (info.isEmpty()) {
                return fail("请描述宠物的症状");
            }
            String now = Store.now();
            Row c = db.add("consultations", Row.of("UserID", uid, "Brand", q.s("brand"), "Sex", q.s("sex"), "Age", q.s("age"),
                    "Ill", q.s("ill").equals("null") ? "" : q.s("ill"), "Info", info, "Status", "0", "DoctorID", "",
                    "UserUnRead", "0", "AddTime", now));
            db.add("consultlines", Row.of("ConsultationID", c.id(), "AddBy", "0", "DoctorID", "0", "CurContent", info,
                    "Photo", db.upload(q), "AddTime", now));
            return ok("咨询成功", Row.of("ID", c.id()));
        });

        b.on("get_myconsultations", q -> {
            List<Row> rows = db.where("consultations", c -> c.is("UserID", q.s("userid")));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(c -> summary(db, c));
            return ok(page(rows, q));
        });

        b.on("get_consultation_info", q -> {
            Row c = db.get("consultations", q.s("consultation"));
            return c == null ? fail("咨询不存在") : ok(thread(db, c));
        });

        // add=1 with doctor=<id> writes a doctor's answer (the app itself only sends add=0).
        b.on("add_consultation_info", q -> {
            Row c = db.get("consultations", q.s("consultation"));
            if (c == null) {
                return fail("咨询不存在");
            }
            boolean doctor = q.s("add").equals("1");
            Row d = db.get("doctors", q.s("doctor"));
            if (doctor ? d == null : !c.is("UserID", q.s("userid"))) {
                return fail(doctor ? "医生不存在" : "只能追问自己的咨询");
            }
            String photo = db.upload(q);
            if (!q.has("curcontent") && photo.isEmpty()) {
                return fail("请输入内容");
            }
            db.add("consultlines", Row.of("ConsultationID", c.id(), "AddBy", doctor ? "1" : "0", "DoctorID", doctor ? d.id() : "0",
                    "CurContent", q.s("curcontent"), "Photo", photo, "AddTime", Store.now()));
            if (doctor) {
                c.put("DoctorID", d.id());
                c.put("UserUnRead", String.valueOf(c.i("UserUnRead") + 1));
                Inbox.send(db, c.s("UserID"), d.id(), d.s("DoctorName"), db.img(d.s("Photo")), 3, c.id(), d.s("DoctorName") + "回复了你的咨询");
            }
            return ok("发送成功", thread(db, c));
        });

        b.on("get_recommend_consultations", q -> {
            List<Row> rows = db.where("consultations", c -> answers(db, c.id()) > 0);
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(c -> summary(db, c));
            return ok(page(rows, q));
        });

        b.on("get_random_consultation_list", q -> {
            List<Row> rows = db.where("consultations", c -> answers(db, c.id()) > 0);
            java.util.Collections.shuffle(rows);
            rows = new ArrayList<>(rows.subList(0, Math.min(5, rows.size())));
            rows.replaceAll(c -> {
                Row d = db.get("doctors", c.s("DoctorID"));
                return Row.of("ID", c.id(), "ConsultationInfo", c.s("Info"), "PhotoURL_FaceIcon", db.face(c.s("UserID")),
                        "DoctorName", d == null ? "" : d.s("DoctorName"), "RankLevel", d == null ? "" : d.s("RankLevel"),
                        "PhotoURL_FaceCover", d == null ? "" : db.img(d.s("Photo")));
            });
            return ok(Backend.all(rows));
        });

        b.on("add_doctor_comment", q -> {
            Row d = db.get("doctors", q.s("doctor"));
            String uid = q.s("userid");
            if (d == null || db.user(uid) == null) {
                return fail(d == null ? "医生不存在" : "请先登录");
            }
            int skill = q.i("skill", 0), service = q.i("service", 0);
            if (skill < 1 || skill > 5 || service < 1 || service > 5) {
                return fail("请为医生打分");
            }
            Row c = db.get("consultations", q.s("consultation"));
            if (c != null && c.is("Status", "1")) {
                return fail("该咨询已评价");
            }
            db.add("doctorcomments", Row.of("DoctorID", d.id(), "UserID", uid, "ConsultationID", c == null ? "" : c.id(),
                    "Skill", String.valueOf(skill), "Service", String.valueOf(service), "CommentsInfo", q.s("commentsInfo"),
                    "AddTime", Store.now()));
            if (c != null) {
                c.put("Status", "1");
            }
            return ok("评价成功", Row.of("result", 1));
        });
    }
}
