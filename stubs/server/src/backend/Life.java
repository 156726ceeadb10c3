// Part of the replacement backend for tests and local runs: beauticians, styles and spa deals.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Life {

    private static Row hospitalOf(Store db, Row r) {
        Row h = db.get("hospitals", r.s("HospitalID"));
        return h == null ? new Row() : h;
    }

    private static List<Row> styles(Store db, String beautician) {
        List<Row> rows = db.where("styles", s -> s.is("BeauticianID", beautician));
        rows.sort(Store.newest("AddTime"));
        return rows;
    }

    private static Row style(Store db, Row s) {
        String photo = db.img(s.s("Photo"));
        return s.pick("ID", "Title", "Content", "ReadNum", "AddTime", "ReferencePrice")
                .with("PhotoURL_FaceCover", photo, "PicURL_Thumbnail", photo);
    }

    private static List<Row> pics(Store db, Row r) {
        List<Row> out = new ArrayList<>();
        for (String p : r.list("Pics")) {
            out.add(Row.of("PhotoURL_Original", db.img(p)));
        }
        return out;
    }

    private static Row spa(Store db, Row s, Req q) {
        Row h = hospitalOf(db, s);
        return s.pick("ID", "SpaType", "SpaName", "SpaInfo", "OriginalPrice", "CurrentPrice", "StartValidity", "EndValidity", "SoldCount")
                .with("HospitalName", h.s("HospitalName"), "StoreAddr", h.s("HospitalAddress"), "StoreTel", h.s("ContactTel"),
                        "PhotoUrl_FaceCover", db.img(s.s("Photo")), "Distance", Store.dist(Store.km(q, h)));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_modeling_beautician_list", q -> {
            List<Row> rows = db.where("beauticians", x -> true);
            rows.sort(Comparator.comparingDouble((Row x) -> {
                double km = Store.km(q, hospitalOf(db, x));
                return Double.isNaN(km) ? Double.MAX_VALUE : km;
            }));
            rows.replaceAll(x -> {
                Row h = hospitalOf(db, x);
                List<Row> made = styles(db, x.id());
                Row r = Row.of("ID", x.id(), "BeauticianName", x.s("BeauticianName"), "HospitalName", h.s("HospitalName"),
                        "HospitalAddress", h.s("HospitalAddress"), "PhotoURL_FaceCover", db.img(x.s("Photo")),
                        "AttentionNum", String.valueOf(Favorites.followers(db, "3", x.id())),
                        "Modeling1", "", "ModelingID1", "", "Modeling2", "", "ModelingID2", "");
                for (int i = 0; i < Math.min(2, made.size()); i++) {
                    r.with("Modeling" + (i + 1), db.img(made.get(i).s("Photo")), "ModelingID" + (i + 1), made.get(i).id());
                }
                return r;
            });
            return ok(page(rows, q));
        });

        b.on("get_beautician_introduction", q -> {
            Row x = db.get("beauticians", q.s("beautician"));
            if (x == null) {
                return fail("美容师不存在");
            }
            Row h = hospitalOf(db, x);
            return ok(Row.of("ID", x.id(), "BeauticianName", x.s("BeauticianName"), "BeauticianProfile", x.s("BeauticianProfile"),
                    "Mobile", x.s("Mobile"), "HospitalName", h.s("HospitalName"), "HospitalAddress", h.s("HospitalAddress"),
                    "AttentionNum", String.valueOf(Favorites.followers(db, "3", x.id())),
                    "PhotoURL_FaceCover", db.img(x.s("Photo")), "PhotoURL_Original", db.img(x.s("Photo"))));
        });

        b.on("get_beautician_works", q -> {
            List<Row> rows = styles(db, q.s("beautician"));
            rows.replaceAll(s -> style(db, s));
            return ok(all(rows));
        });

        b.on("get_modeling_list", q -> {
            List<Row> rows = db.where("styles", s -> true);
            rows.sort(q.s("ishot").equals("0") ? Store.newest("AddTime") : Comparator.comparingInt((Row s) -> -s.i("ReadNum")));
            rows.replaceAll(s -> style(db, s));
            return ok(page(rows, q));
        });

        b.on("get_modeling_info", q -> {
            Row s = db.get("styles", q.s("modeling"));
            if (s == null) {
                return fail("造型不存在");
            }
            Row x = db.get("beauticians", s.s("BeauticianID"));
            x = x == null ? new Row() : x;
            Row h = hospitalOf(db, x);
            return ok(style(db, s).with("BeauticianID", x.id(), "BrandID", s.s("BrandID"), "Status", s.i("Status"),
                    "PhotoURL_Original", db.img(s.s("Photo")), "BeauticianName", x.s("BeauticianName"),
                    "BeaPhotoURL_FaceCover", db.img(x.s("Photo")), "HospitalName", h.s("HospitalName"),
                    "HospitalAddress", h.s("HospitalAddress"), "Picture", s.list("Pics").isEmpty() ? Row.of("count", 0) : all(pics(db, s))));
        });

        b.on("update_modeling_readnum", q -> {
            Row s = db.get("styles", q.s("modeling"));
            if (s == null) {
                return fail("造型不存在");
            }
            s.put("ReadNum", String.valueOf(s.i("ReadNum") + 1));
            return ok(Row.of("count", 0, "items", new ArrayList<Row>()));
        });

        b.on("get_spa_list", q -> {
            String type = q.s("SpaType");
            List<Row> rows = db.where("spas", s -> {
                Row h = hospitalOf(db, s);
                return (type.isEmpty() || type.equals("0") || s.is("SpaType", type))
                        && (!q.has("City") || h.is("CityID", q.s("City"))) && (!q.has("Area") || h.is("AreaID", q.s("Area")));
            });
            rows.replaceAll(s -> spa(db, s, q));
            rows.sort(q.s("SortType").equals("2") ? Comparator.comparingInt((Row s) -> -s.i("SoldCount"))
                    : Comparator.comparingDouble((Row s) -> s.d("Distance") < 0 ? Double.MAX_VALUE : s.d("Distance")));
            return ok(page(rows, q));
        });

        b.on("get_spa_info", q -> {
            Row s = db.get("spas", q.s("SpaID"));
            return s == null ? fail("套餐不存在") : ok(spa(db, s, q).with("Introduction", s.s("Introduction"), "SPAPic", all(pics(db, s))));
        });
    }
}
