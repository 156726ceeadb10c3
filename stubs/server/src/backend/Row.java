// Part of the replacement backend for tests and local runs: one record (stored row or answer object).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class Row extends LinkedHashMap<String, Object> {

    static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return r;
    }

    String s(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    String id() {
        return s("ID");
    }

    int i(String key) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double d(String key) {
        try {
            return Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean is(String key, String value) {
        return s(key).equals(value);
    }

    @SuppressWarnings("unchecked")
    List<String> list(String key) {
        Object v = get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<String>();
            put(key, v);
        }
        return (List<String>) v;
    }

    /** A copy holding the given keys (missing ones as ""). */
    Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) {
            r.put(k, s(k));
        }
        return r;
    }

    Row with(Object... kv) {
        putAll(of(kv));
        return this;
    }
}
