// Part of the replacement backend for tests and local runs: request parameters (query, form or multipart).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    static final class Upload {
        final String field, filename;
        final byte[] data;

        Upload(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    private final Map<String, String> p = new HashMap<>();
    /** Uploaded files in field order (file0, file1, ...). */
    final List<Upload> files = new ArrayList<>();

    String s(String name) {
        String v = p.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    /** First non-empty of several parameter names. */
    String any(String... names) {
        for (String n : names) {
            if (!s(n).isEmpty()) {
                return s(n);
            }
        }
        return "";
    }

    boolean has(String name) {
        return !s(name).isEmpty();
    }

    int i(String name, int def) {
        try {
            return Integer.parseInt(s(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String name) {
        try {
            return Double.parseDouble(s(name));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    int page() {
        return Math.max(1, i("pageindex", 1));
    }

    void put(String name, String value) {
        p.put(name.trim().toLowerCase(Locale.ROOT), value.trim());
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            q.form(query);
        }
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
                q.multipart(body, m.group(1));
            } else {
                q.form(new String(body, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                put(decode(pair), "");
            }
        }
    }

    /**
     * Text parts are taken as sent: the app's multipart builder has already URL-decoded them.
     * Parts with a filename (or named file0..N) are uploads.
     */
    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, gap, start);
            if (headEnd < 0) {
                break;
            }
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null || name.toLowerCase(Locale.ROOT).matches("file\\d+")) {
                    files.add(new Upload(name, filename == null ? "" : filename, data));
                } else {
                    Matcher cs = Pattern.compile("(?i)charset=\"?([\\w.-]+)").matcher(head);
                    Charset charset = StandardCharsets.UTF_8;
                    if (cs.find() && Charset.isSupported(cs.group(1))) {
                        charset = Charset.forName(cs.group(1));
                    }
                    put(name, new String(data, charset));
                }
            }
            pos = next;
        }
        files.sort((a, b) -> Integer.compare(num(a.field), num(b.field)));
    }

    private static int num(String field) {
        String d = field.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Lenient URL decoding: '+' is a space, %XX a byte, a stray '%' stays as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '+') {
                out.write(' ');
            } else if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }
}
