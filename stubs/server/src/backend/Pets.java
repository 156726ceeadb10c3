// Part of the replacement backend for tests and local runs: the user's pet and its daily records.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.List;

final class Pets {

    static Row info(Store db, Row p) {
        return Row.of("ID", p.id(), "PetNickName", p.s("PetNickName"), "PetAge", p.s("PetAge"), "PetSex", p.s("PetSex"),
                "PetBrandName", p.s("PetBrandName"), "CatalogName", p.s("CatalogName"), "Hobby", p.s("Hobby"),
                "PetPhotoURL_FaceIcon", db.img(p.s("Photo")));
    }

    /** A new user's pet, its profile still empty. */
    static Row blank(Store db, String uid) {
        return db.add("pets", Row.of("UserID", uid, "PetNickName", "", "PetAge", "", "PetSex", "1", "PetBrandName", "",
                "CatalogName", "", "Hobby", "", "Photo", ""));
    }

    /** The pet named by petid, else the pet of userid. */
    private static Row pet(Store db, Req q) {
        Row p = db.get("pets", q.s("petid"));
        if (p == null && q.has("userid")) {
            p = db.first("pets", r -> r.is("UserID", q.s("userid")));
        }
        return p;
    }

    private static Backend.Reply update(Store db, Req q, String key, String value) {
        Row p = pet(db, q);
        if (p == null) {
            return fail("宠物不存在");
        }
        if (value.isEmpty()) {
            return fail("内容不能为空");
        }
        p.put(key, value);
        if (key.equals("PetBrandName")) {
            Row breed = db.first("breeds", r -> r.is("PetBrandName", value));
            Row catalog = breed == null ? null : db.get("catalogs", breed.s("CatalogID"));
            p.put("CatalogName", catalog == null ? value : catalog.s("CatalogName"));
        }
        return ok("修改成功", info(db, p));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_pet_info", q -> {
            String uid = q.s("userid");
            if (db.user(uid) == null) {
                return fail("用户不存在");
            }
            Row p = db.first("pets", r -> r.is("UserID", uid));
            return ok(info(db, p == null ? blank(db, uid) : p));
        });

        b.on("update_pet_nickname", q -> update(db, q, "PetNickName", q.s("petnickname")));
        b.on("update_pet_age", q -> update(db, q, "PetAge", q.s("petage").matches("\\d+") ? q.s("petage") : ""));
        b.on("update_pet_brand", q -> update(db, q, "PetBrandName", q.s("petbrandname")));
        b.on("update_pet_hobby", q -> update(db, q, "Hobby", q.s("pethobby")));
        b.on("update_pet_sex", q -> update(db, q, "PetSex", q.s("petsex").equals("2") ? "2" : q.s("petsex").equals("1") ? "1" : ""));
        b.on("update_pet_faceicon", q -> update(db, q, "Photo", db.upload(q)));

        b.on("get_dailyrecord_list", q -> {
            Row p = db.get("pets", q.s("petID"));
            if (p == null) {
                return fail("宠物不存在");
            }
            List<Row> rows = db.where("dailyrecords", r -> r.is("PetID", p.id()));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(r -> r.pick("ID", "PetID", "Content", "AddTime", "Status").with("PetNickName", p.s("PetNickName"),
                    "PetAge", p.s("PetAge"), "PetPhotoURL_FaceIcon", db.img(p.s("Photo"))));
            return ok(page(rows, q));
        });

        b.on("add_dailyrecord", q -> {
            Row p = pet(db, q);
            if (p == null) {
                return fail("宠物不存在");
            }
            String content = q.s("content");
            if (content.isEmpty()) {
                return fail("请输入内容");
            }
            String now = Store.now();
            String date = Store.day(q.any("date", "recorddate"));
            String time = date.isEmpty() ? now : date + now.substring(10);
            Row r = db.add("dailyrecords", Row.of("PetID", p.id(), "Date", time.substring(0, 10),
                    "Content", content, "AddTime", time, "Status", "1"));
            return ok("添加成功", r.pick("ID", "PetID", "Date", "Content", "AddTime", "Status"));
        });

        b.on("del_dailyrecord", q -> {
            Row r = db.get("dailyrecords", q.s("dailyrecordid"));
            if (r == null) {
                return fail("记录不存在");
            }
            db.table("dailyrecords").remove(r);
            return ok("删除成功", new Row());
        });
    }
}
