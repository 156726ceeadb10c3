// Part of the replacement backend for tests and local runs: booking slots and orders with doctors/beauticians.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

final class Orders {

    /** Booking slots: 1 10-12, 2 14-16, 3 18-20; bookable days: the next seven. */
    private static final List<String> SLOTS = Arrays.asList("1", "2", "3");
    private static final int DAYS = 7;

    /** The doctor (doctor=) or else the beautician (beautician=) a request is about; null when neither exists. */
    private static Row provider(Store db, Req q) {
        Row d = db.get("doctors", q.any("doctor", "doctorid"));
        return d != null ? d : db.get("beauticians", q.any("beautician", "beauticianid"));
    }

    private static boolean isDoctor(Row p) {
        return p.containsKey("DoctorName");
    }

    private static List<String> days() {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            out.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        return out;
    }

    private static boolean taken(Store db, Row p, String day, String slot) {
        String key = isDoctor(p) ? "DoctorID" : "BeauticianID";
        return db.first("orders", o -> o.is(key, p.id()) && o.s("BookingDate").startsWith(day) && o.is("BookingTime", slot)) != null;
    }

    private static List<String> free(Store db, Row p, String day) {
        List<String> out = new ArrayList<>();
        if (days().contains(day)) {
            for (String s : SLOTS) {
                if (!taken(db, p, day, s)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private static Row order(Store db, Row o) {
        Row d = db.get("doctors", o.s("DoctorID")), bt = db.get("beauticians", o.s("BeauticianID"));
        Row h = db.get("hospitals", o.s("HospitalID"));
        Row face = d != null ? d : bt;
        return o.pick("ID", "OrderCode", "UserName", "UserTel", "BookingDate", "BookingTime", "DoctorID", "BeauticianID", "HospitalID", "StatusID")
                .with("Mobile", o.s("UserTel"), "ContactTel", h == null ? "" : h.s("ContactTel"),
                        "DoctorName", d == null ? "" : d.s("DoctorName"), "BeauticianName", bt == null ? "" : bt.s("BeauticianName"),
                        "HospitalName", h == null ? "" : h.s("HospitalName"), "PhotoURL_FaceCover", face == null ? "" : db.img(face.s("Photo")),
                        "PhotoURL_Cover", h == null ? "" : db.img(h.s("Photo")));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_doctor_scheduledate", q -> {
            Row p = provider(db, q);
            if (p == null) {
                return fail("医生不存在");
            }
            List<Row> rows = new ArrayList<>();
            for (String day : days()) {
                if (!free(db, p, day).isEmpty()) {
                    rows.add(Row.of("Date", day, "DoctorID", p.id()));
                }
            }
            return ok(all(rows));
        });

        b.on("get_doctor_scheduletime", q -> {
            Row p = provider(db, q);
            if (p == null) {
                return fail("医生不存在");
            }
            List<Row> rows = new ArrayList<>();
            for (String s : free(db, p, Store.day(q.any("date", "bookingdate")))) {
                rows.add(Row.of("DoctorID", p.id(), "Time", s));
            }
            return ok(all(rows));
        });

        b.on("has_schedule", q -> {
            Row p = provider(db, q);
            if (p == null) {
                return fail("医生不存在");
            }
            String day = Store.day(q.any("date", "bookingdate")), slot = q.any("time", "bookingtime");
            return ok(Row.of("hasSchedule", free(db, p, day).contains(slot) ? "false" : "true"));
        });

        b.on("add_order_medical", q -> {
            Row u = db.user(q.s("userid"));
            Row p = provider(db, q);
            if (u == null || p == null) {
                return fail(u == null ? "请先登录" : "医生不存在");
            }
            String day = Store.day(q.any("date", "bookingdate")), slot = q.any("time", "bookingtime");
            if (!days().contains(day) || !SLOTS.contains(slot)) {
                return fail("请选择可预约的日期和时段");
            }
            if (!free(db, p, day).contains(slot)) {
                return fail("该时段已被预约，请选择其他时间");
            }
            String tel = q.any("usertel", "tel", "mobile", "phone");
            tel = tel.isEmpty() ? u.s("Mobile") : tel;
            String name = q.any("username", "name");
            Row o = Row.of("UserID", u.id(), "DoctorID", isDoctor(p) ? p.id() : "", "BeauticianID", isDoctor(p) ? "" : p.id(),
                    "HospitalID", p.s("HospitalID"), "BookingDate", day + " 00:00:00", "BookingTime", slot,
                    "UserName", name.isEmpty() ? u.s("NickName") : name, "UserTel", tel, "StatusID", "0", "AddTime", Store.now());
            db.add("orders", o);
            o.put("OrderCode", "PD" + Store.now().replaceAll("\\D", "") + o.id());
            List<Row> items = new ArrayList<>();
            items.add(order(db, o).with("BookingDate", o.s("BookingDate")));
            return ok("预约成功", Row.of("count", 1, "items", items));
        });

        b.on("get_ordermedical_list", q -> {
            List<Row> rows = db.where("orders", o -> o.is("UserID", q.s("userid")));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(o -> order(db, o));
            return ok(page(rows, q));
        });

        b.on("get_order_medical", q -> {
            Row o = db.first("orders", r -> r.is("OrderCode", q.s("ordercode")) && !q.s("ordercode").isEmpty());
            return o == null ? fail("订单不存在") : ok(order(db, o));
        });

        b.on("del_order_medical", q -> {
            List<String> ids = Arrays.asList(q.s("order").split("\\s*,\\s*"));
            int before = db.table("orders").size();
            db.remove("orders", o -> ids.contains(o.id()) && (!q.has("userid") || o.is("UserID", q.s("userid"))));
            return before == db.table("orders").size() ? fail("订单不存在") : ok("删除成功", new Row());
        });
    }
}
