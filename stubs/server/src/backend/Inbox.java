// Part of the replacement backend for tests and local runs: the user's inbox (replies, comments, chats).
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.util.List;

final class Inbox {

    /**
     * Leaves a message for user {@code to}. Flags: 1 circle reply, 2 picture, 3 consultation,
     * 5 doctor chat, 6 beautician chat (sender = the chat partner).
     */
    static void send(Store db, String to, String sendId, String sendName, String sendPhoto, int flag, String dataId, String content) {
        if (to.isEmpty() || db.user(to) == null) {
            return;
        }
        Row m = Row.of("UserID", to, "SendUserID", sendId, "SendName", sendName, "SendPhoto", sendPhoto, "Flag", String.valueOf(flag),
                "DataID", dataId, "Content", content, "AddTime", Store.now(), "Status", "1");
        db.add("messages", m);
    }

    /** From one user to another (nothing when a user answers himself). */
    static void fromUser(Store db, String to, String from, int flag, String dataId, String content) {
        if (!to.equals(from)) {
            send(db, to, from, db.nick(from), db.face(from), flag, dataId, content);
        }
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_mymessage", q -> {
            List<Row> rows = db.where("messages", r -> r.is("UserID", q.s("userid")));
            rows.sort(Store.newest("AddTime"));
            rows.replaceAll(m -> m.pick("ID", "DataID", "Content", "SendUserID", "Status", "Flag", "SendName")
                    .with("addtime", m.s("AddTime"), "SendPhoto", db.img(m.s("SendPhoto"))));
            return ok(all(rows));
        });

        b.on("get_mymessagewread", q -> ok(Row.of("count",
                String.valueOf(db.count("messages", r -> r.is("UserID", q.s("userid")) && r.is("Status", "1"))))));

        b.on("update_messageread", q -> {
            String id = q.s("messageid");
            Row m = db.get("messages", id);
            if (m != null) {
                m.put("Status", "0");
                return ok("", new Row());
            }
            Row c = db.get("consultations", id);
            if (c == null) {
                return fail("消息不存在");
            }
            c.put("UserUnRead", "0");
            for (Row r : db.where("messages", r -> r.is("Flag", "3") && r.is("DataID", id) && r.is("UserID", c.s("UserID")))) {
                r.put("Status", "0");
            }
            return ok("", new Row());
        });

        b.on("del_mymessage", q -> {
            Row m = db.get("messages", q.s("message"));
            if (m == null) {
                return fail("消息不存在");
            }
            db.table("messages").remove(m);
            return ok("删除成功", new Row());
        });

        b.on("del_all_mymessage", q -> {
            db.remove("messages", r -> r.is("UserID", q.s("userid")) && !r.is("Status", "1"));
            return ok("已清空已读消息", new Row());
        });
    }
}
