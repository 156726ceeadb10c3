// Part of the replacement backend for tests and local runs: follows and favourites (collections).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.List;

final class Favorites {

    /** Table of each collection kind: 1 doctor, 3 beautician, 4 classroom article, 5 spa deal, 6 style. */
    static String table(String flag) {
        switch (flag) {
            case "1": return "doctors";
            case "3": return "beauticians";
            case "4": return "classes";
            case "5": return "spas";
            case "6": return "styles";
            default: return "";
        }
    }

    static int followers(Store db, String flag, String id) {
        return db.count("collections", r -> r.is("Flag", flag) && r.is("DataID", id));
    }

    private static Row shown(Row c) {
        return Row.of("ID", c.id(), "AddTime", c.s("AddTime"), "DataID", c.s("DataID"), "Flag", c.s("Flag"), "UserID", c.s("UserID"));
    }

    private static Row find(Store db, Req q) {
        return db.first("collections", r -> r.is("UserID", q.s("userid")) && r.is("DataID", q.s("dataID")) && r.is("Flag", q.s("flag")));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_collection", q -> {
            Row c = find(db, q);
            if (c == null) {
                return ok("未收藏", Row.of("ID", "", "DataID", q.s("dataID"), "Flag", q.s("flag"), "UserID", q.s("userid")));
            }
            return ok(c.is("Flag", "1") || c.is("Flag", "3") ? "已关注" : "已收藏", shown(c));
        });

        b.on("add_collection", q -> {
            if (db.user(q.s("userid")) == null) {
                return fail("请先登录");
            }
            String table = table(q.s("flag"));
            if (table.isEmpty() || db.get(table, q.s("dataID")) == null) {
                return fail("内容不存在");
            }
            Row c = find(db, q);
            if (c == null) {
                c = db.add("collections", Row.of("UserID", q.s("userid"), "DataID", q.s("dataID"), "Flag", q.s("flag"), "AddTime", Store.now()));
            }
            return ok(c.is("Flag", "1") || c.is("Flag", "3") ? "关注成功" : "收藏成功", shown(c));
        });

        b.on("del_collection", q -> {
            Row c = db.get("collections", q.s("collectionID"));
            if (c == null) {
                return fail("收藏不存在");
            }
            db.table("collections").remove(c);
            return ok(c.is("Flag", "1") || c.is("Flag", "3") ? "取消关注成功" : "取消收藏成功", new Row());
        });

        b.on("get_mycollection", q -> {
            boolean follows = q.s("attention").equals("1");
            String flag = q.has("flag") ? q.s("flag") : "6";
            List<Row> rows = db.where("collections", r -> r.is("UserID", q.s("userid"))
                    && (follows ? r.is("Flag", "1") || r.is("Flag", "3") : r.is("Flag", flag)));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(c -> follows ? follow(db, c) : favourite(db, c));
            return ok(page(rows, q));
        });
    }

    private static Row follow(Store db, Row c) {
        Row r = Row.of("ID", c.id(), "UserID", c.s("UserID"), "Addtime", c.s("AddTime"), "DataID", c.s("DataID"), "Flag", c.s("Flag"),
                "Photo", "", "Name", "", "Instructions1", "", "Instructions2", "", "Instructions3", "");
        Row item = db.get(table(c.s("Flag")), c.s("DataID"));
        if (item != null) {
            Row h = db.get("hospitals", item.s("HospitalID"));
            boolean doctor = c.is("Flag", "1");
            r.with("Photo", db.img(item.s("Photo")), "Name", item.s(doctor ? "DoctorName" : "BeauticianName"),
                    "Instructions1", doctor ? item.s("RankLevel") : "美容师",
                    "Instructions2", h == null ? "" : h.s("HospitalName"),
                    "Instructions3", doctor ? item.s("GoodatField") : h == null ? "" : h.s("HospitalAddress"));
        }
        return r;
    }

    private static Row favourite(Store db, Row c) {
        Row r = Row.of("ID", c.id(), "DataID", c.s("DataID"), "Flag", c.s("Flag"), "AddTime", c.s("AddTime"), "Status", "3",
                "ReadNum", "", "Source", "", "SpaName", "", "Photo", "", "Title", "", "OriginalPrice", "", "CurrentPrice", "",
                "ReferencePrice", "", "HospitalName", "", "BeauticianName", "", "StoreAddr", "", "PhotoURL_FaceCover", "");
        Row item = db.get(table(c.s("Flag")), c.s("DataID"));
        if (item == null) {
            return r;
        }
        r.with("Status", item.containsKey("Status") ? item.s("Status") : "1", "Photo", db.img(item.s("Photo")));
        switch (c.s("Flag")) {
            case "4":
                r.with("Title", item.s("Title"), "Source", item.s("Source"), "AddTime", item.s("AddTime"), "ReadNum", item.s("ReadNum"));
                break;
            case "5":
                Row h = db.get("hospitals", item.s("HospitalID"));
                r.with("SpaName", item.s("SpaName"), "OriginalPrice", item.s("OriginalPrice"), "CurrentPrice", item.s("CurrentPrice"),
                        "HospitalName", h == null ? "" : h.s("HospitalName"), "StoreAddr", h == null ? "" : h.s("HospitalAddress"));
                if (Store.millis(item.s("EndValidity")) < System.currentTimeMillis()) {
                    r.put("Status", "2");
                }
                break;
            default:
                Row bt = db.get("beauticians", item.s("BeauticianID"));
                Row bh = bt == null ? null : db.get("hospitals", bt.s("HospitalID"));
                r.with("Title", item.s("Title"), "ReferencePrice", item.s("ReferencePrice"), "ReadNum", item.s("ReadNum"),
                        "BeauticianName", bt == null ? "" : bt.s("BeauticianName"), "PhotoURL_FaceCover", bt == null ? "" : db.img(bt.s("Photo")),
                        "Source", bh == null ? "" : bh.s("HospitalName"), "HospitalName", bh == null ? "" : bh.s("HospitalName"));
        }
        return r;
    }
}
