// Part of the replacement backend for tests and local runs: app version, crash logs, cities and areas.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;

final class Config {

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_newest_version", q -> {
            Row v = db.version;
            boolean latest = q.i("version", 0) >= v.i("versionCode");
            Row data = Row.of("IsLatest", latest ? "1" : "0", "Remark", v.s("Remark"));
            if (!latest) {
                data.with("IsUpdate", v.s("IsUpdate"), "Path", db.img(v.s("Path")));
            }
            return ok(data);
        });

        b.on("sys_crash_log", q -> {
            if (q.files.isEmpty()) {
                return fail("没有日志文件");
            }
            String url = db.saveUpload(q.files.get(0), ".txt");
            db.add("crashlogs", Row.of("OsType", q.s("ostype"), "FileName", q.s("filename"), "Path", url, "AddTime", Store.now()));
            return ok("上传成功", url);
        });

        b.on("get_allcity", q -> ok(all(db.where("cities", r -> true))));

        b.on("get_area", q -> ok(all(db.where("areas", r -> r.is("CityID", q.s("City"))))));
    }
}
