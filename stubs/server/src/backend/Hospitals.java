// Part of the replacement backend for tests and local runs: hospitals, doctors and their comments.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Hospitals {

    static List<Row> hospitalComments(Store db, String id) {
        return db.where("hospitalcomments", r -> r.is("HospitalID", id));
    }

    static List<Row> doctorComments(Store db, String id) {
        return db.where("doctorcomments", r -> r.is("DoctorID", id));
    }

    /** Mean of a+b over two per comment, or the seed's score when there are no comments. */
    private static double score(List<Row> comments, String a, String b, Row item) {
        if (comments.isEmpty()) {
            return item.d("Score");
        }
        double sum = 0;
        for (Row c : comments) {
            sum += (c.d(a) + c.d(b)) / 2;
        }
        return sum / comments.size();
    }

    static double hospitalScore(Store db, Row h) {
        return score(hospitalComments(db, h.id()), "StarLevel_Envi", "StarLevel_Equi", h);
    }

    static double doctorScore(Store db, Row d) {
        return score(doctorComments(db, d.id()), "Skill", "Service", d);
    }

    private static Row hospital(Store db, Row h, Req q) {
        return h.pick("ID", "HospitalName", "HospitalAddress", "SAASCode", "Longitude", "Latitude", "ContactTel")
                .with("Score", Store.one(hospitalScore(db, h)), "Comments", String.valueOf(hospitalComments(db, h.id()).size()),
                        "PhotoURL_Cover", db.img(h.s("Photo")), "Distance", Store.dist(Store.km(q, h)));
    }

    static Row doctor(Store db, Row d, Req q) {
        Row h = db.get("hospitals", d.s("HospitalID"));
        h = h == null ? new Row() : h;
        return d.pick("ID", "DoctorName", "DoctorProfile", "GoodatField", "RankLevel", "Sex", "School", "Mobile", "BookingFee", "AddTime")
                .with("PhotoURL_FaceCover", db.img(d.s("Photo")), "PhotoURL_Original", db.img(d.s("Photo")),
                        "BelongHospitalID", h.id(), "HospitalName", h.s("HospitalName"), "HospitalAddress", h.s("HospitalAddress"),
                        "Longitude", h.s("Longitude"), "Latitude", h.s("Latitude"), "Score", Store.one(doctorScore(db, d)),
                        "Comments", String.valueOf(doctorComments(db, d.id()).size()), "SAASDoctorID", d.id(),
                        "Distance", Store.dist(Store.km(q, h)));
    }

    static Row beautician(Store db, Row bt) {
        return bt.pick("ID", "BeauticianName", "BeauticianProfile").with("PhotoURL_FaceCover", db.img(bt.s("Photo")),
                "BelongHospitalID", bt.s("HospitalID"), "SAASBeauticianID", bt.id());
    }

    /** Rows in the city and area, sorted by Sort=1 (nearest) or 2 (best rated). */
    private static void sort(List<Row> rows, Req q) {
        if (q.s("Sort").equals("2")) {
            rows.sort(Comparator.comparingDouble((Row r) -> -r.d("Score")));
        } else {
            rows.sort(Comparator.comparingDouble((Row r) -> r.d("Distance") < 0 ? Double.MAX_VALUE : r.d("Distance")));
        }
    }

    private static boolean inPlace(Row h, Req q) {
        return h != null && (!q.has("City") || h.is("CityID", q.s("City"))) && (!q.has("Area") || h.is("AreaID", q.s("Area")));
    }

    private static List<Row> comments(Store db, List<Row> rows, String a, String b) {
        rows.sort(Store.newest("AddTime"));
        List<Row> out = new ArrayList<>();
        for (Row c : rows) {
            out.add(Row.of("ID", c.id(), "CommentsInfo", c.s("CommentsInfo"), "StarLevel", Store.one((c.d(a) + c.d(b)) / 2),
                    "AddTime", c.s("AddTime"), "NickName", db.nick(c.s("UserID")), "PhotoURL_FaceIcon", db.face(c.s("UserID"))));
        }
        return out;
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_hospital_list", q -> {
            List<Row> rows = db.where("hospitals", h -> inPlace(h, q));
            rows.replaceAll(h -> hospital(db, h, q));
            sort(rows, q);
            return ok(page(rows, q));
        });

        b.on("get_hospital_info", q -> {
            Row h = db.get("hospitals", q.s("Hospital"));
            if (h == null) {
                return fail("医院不存在");
            }
            List<Row> doctors = db.where("doctors", d -> d.is("HospitalID", h.id()));
            doctors.replaceAll(d -> doctor(db, d, q));
            List<Row> beauticians = db.where("beauticians", x -> x.is("HospitalID", h.id()));
            beauticians.replaceAll(x -> beautician(db, x));
            return ok(hospital(db, h, q).with("Introduction", h.s("Introduction"), "PhotoNum", String.valueOf(h.list("Photos").size()),
                    "Doctor", all(doctors), "Beautician", all(beauticians)));
        });

        b.on("get_hospitalpic_list", q -> {
            Row h = db.get("hospitals", q.s("hospital"));
            if (h == null) {
                return fail("医院不存在");
            }
            List<Row> pics = new ArrayList<>();
            for (String p : h.list("Photos")) {
                pics.add(Row.of("PhotoURL_Original", db.img(p)));
            }
            return ok(all(pics));
        });

        b.on("get_hospital_comments", q ->
                ok(page(comments(db, hospitalComments(db, q.s("Hospital")), "StarLevel_Envi", "StarLevel_Equi"), q)));

        b.on("add_hospital_comment", q -> {
            Row h = db.get("hospitals", q.s("hospital"));
            String uid = q.s("userid");
            if (h == null || db.user(uid) == null) {
                return fail(h == null ? "医院不存在" : "请先登录");
            }
            int envi = q.i("starlevel_envi", 0), equi = q.i("starlevel_equi", 0);
            if (envi < 1 || envi > 5 || equi < 1 || equi > 5) {
                return fail("请为医院打分");
            }
            Row order = db.get("orders", q.s("order"));
            if (order != null && (!order.is("UserID", uid) || order.is("StatusID", "2"))) {
                return fail(order.is("StatusID", "2") ? "该订单已评价" : "订单不存在");
            }
            Row c = db.add("hospitalcomments", Row.of("HospitalID", h.id(), "UserID", uid, "OrderID", order == null ? "" : order.id(),
                    "StarLevel_Envi", String.valueOf(envi), "StarLevel_Equi", String.valueOf(equi), "CommentsInfo", q.s("comment"),
                    "AddTime", Store.now()));
            if (order != null) {
                order.put("StatusID", "2");
            }
            return ok("添加成功！", c.pick("AddTime", "CommentsInfo", "HospitalID", "StarLevel_Envi", "StarLevel_Equi", "UserID")
                    .with("NickName", db.nick(uid)));
        });

        b.on("get_doctor_list", q -> {
            String ill = q.s("Ill");
            List<Row> rows = db.where("doctors", d -> inPlace(db.get("hospitals", d.s("HospitalID")), q)
                    && (ill.isEmpty() || ill.equals("全部") || d.is("Department", ill)));
            rows.replaceAll(d -> doctor(db, d, q));
            sort(rows, q);
            return ok(page(rows, q));
        });

        b.on("get_random_doctor_list", q -> {
            List<Row> rows = db.where("doctors", d -> true);
            java.util.Collections.shuffle(rows);
            rows = new ArrayList<>(rows.subList(0, Math.min(6, rows.size())));
            rows.replaceAll(d -> Row.of("ID", d.id(), "DoctorName", d.s("DoctorName"), "RankLevel", d.s("RankLevel"),
                    "PhotoURL_FaceCover", db.img(d.s("Photo")), "PhotoURL_FaceIcon", db.img(d.s("Photo")), "ConsultationInfo", ""));
            return ok(all(rows));
        });

        b.on("get_doctor_info", q -> {
            Row d = db.get("doctors", q.s("doctor"));
            if (d == null) {
                return fail("医生不存在");
            }
            List<Row> cs = doctorComments(db, d.id());
            double skill = 0, service = 0;
            for (Row c : cs) {
                skill += c.d("Skill") / cs.size();
                service += c.d("Service") / cs.size();
            }
            double s = d.d("Score");
            return ok(doctor(db, d, q).with("SkillScore", Store.one(cs.isEmpty() ? s : skill), "ServiceScore", Store.one(cs.isEmpty() ? s : service)));
        });

        b.on("get_doctor_comments", q -> ok(page(comments(db, doctorComments(db, q.s("Doctor")), "Skill", "Service"), q)));
    }
}
