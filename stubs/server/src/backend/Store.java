// Part of the replacement backend for tests and local runs: the in-memory tables, loaded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    final String base;
    private final Path fileDir;
    private final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Safe codes issued by get_safecode, by mobile. */
    final Map<String, String> codes = new HashMap<>();
    final Row version = new Row();

    Store(String base, Path seed, Path fileDir) throws IOException {
        this.base = base;
        this.fileDir = fileDir;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("version")) {
                version.putAll(row(e.getValue().getAsJsonObject()));
            } else {
                List<Row> rows = table(e.getKey());
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    rows.add(row(el.getAsJsonObject()));
                }
            }
        }
    }

    private static Row row(JsonObject o) {
        Row r = new Row();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            JsonElement v = f.getValue();
            if (v.isJsonArray()) {
                List<String> l = new ArrayList<>();
                for (JsonElement x : (JsonArray) v) {
                    l.add(x.getAsString());
                }
                r.put(f.getKey(), l);
            } else if (!v.isJsonNull()) {
                r.put(f.getKey(), v.getAsString());
            }
        }
        return r;
    }

    List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Row get(String table, String id) {
        for (Row r : table(table)) {
            if (!id.isEmpty() && r.id().equals(id)) {
                return r;
            }
        }
        return null;
    }

    List<Row> where(String table, Predicate<Row> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    Row first(String table, Predicate<Row> test) {
        for (Row r : table(table)) {
            if (test.test(r)) {
                return r;
            }
        }
        return null;
    }

    int count(String table, Predicate<Row> test) {
        return (int) table(table).stream().filter(test).count();
    }

    /** Inserts the row with the next free ID of the table. */
    Row add(String table, Row r) {
        int max = 0;
        for (Row x : table(table)) {
            max = Math.max(max, x.i("ID"));
        }
        r.put("ID", String.valueOf(max + 1));
        table(table).add(r);
        return r;
    }

    void remove(String table, Predicate<Row> test) {
        table(table).removeIf(test);
    }

    /** Absolute URL of an image field: seed file names are served under /files/. */
    String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return base + "/files/" + name;
    }

    String saveUpload(Req.Upload u, String fallbackExt) {
        String ext = "";
        int dot = u.filename.lastIndexOf('.');
        if (dot >= 0 && u.filename.length() - dot <= 5) {
            ext = u.filename.substring(dot).toLowerCase(Locale.ROOT);
        } else if (u.data.length > 3 && (u.data[0] & 0xff) == 0x89 && u.data[1] == 'P') {
            ext = ".png";
        } else if (u.data.length > 2 && (u.data[0] & 0xff) == 0xff && (u.data[1] & 0xff) == 0xd8) {
            ext = ".jpg";
        } else {
            ext = fallbackExt;
        }
        String name = "upload" + (uploads.size() + 1) + ext;
        uploads.put(name, u.data);
        return base + "/files/" + name;
    }

    /** URL of the first uploaded file, or "" when none was sent. */
    String upload(Req q) {
        return q.files.isEmpty() || q.files.get(0).data.length == 0 ? "" : saveUpload(q.files.get(0), ".jpg");
    }

    byte[] file(String name) {
        byte[] b = uploads.get(name);
        return b != null ? b : Backend.read(fileDir.resolve(name));
    }

    // ---- users, shared by every group

    Row user(String id) {
        return get("users", id);
    }

    String nick(String userId) {
        Row u = user(userId);
        return u == null ? "" : u.s("NickName");
    }

    String face(String userId) {
        Row u = user(userId);
        return u == null ? "" : img(u.s("Photo"));
    }

    /** "True"/"False" as the walk-dog and nearby lists show it. */
    String sexText(String userId) {
        Row u = user(userId);
        return u != null && u.is("Sex", "true") ? "True" : "False";
    }

    // ---- time and distance

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time.replace('/', '-')).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A date such as 2024-5-1 or 2024/05/01 as yyyy-MM-dd; "" when it is not one. */
    static String day(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date.trim().replace('/', '-')));
        } catch (ParseException e) {
            return "";
        }
    }

    static Comparator<Row> newest(String timeKey) {
        return Comparator.comparingLong((Row r) -> millis(r.s(timeKey))).thenComparingInt(r -> r.i("ID")).reversed();
    }

    static Comparator<Row> oldest(String timeKey) {
        return Comparator.comparingLong((Row r) -> millis(r.s(timeKey))).thenComparingInt(r -> r.i("ID"));
    }

    /** Great-circle distance in km, or NaN when the request carries no position. */
    static double km(Req q, Row place) {
        double lon = q.d("Longitude"), lat = q.d("Latitude");
        if (Double.isNaN(lon) || Double.isNaN(lat) || (lon == 0 && lat == 0) || place == null
                || place.s("Longitude").isEmpty() || place.s("Latitude").isEmpty()) {
            return Double.NaN;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(place.d("Latitude"));
        double dp = p2 - p1, dl = Math.toRadians(place.d("Longitude") - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance text in km with two decimals; "-1" when unknown. */
    static String dist(double km) {
        return Double.isNaN(km) ? "-1" : String.format(Locale.ROOT, "%.2f", km);
    }

    static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
