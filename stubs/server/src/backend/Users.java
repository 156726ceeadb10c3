// Part of the replacement backend for tests and local runs: accounts, profiles and feedback.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.util.Locale;
import java.util.Random;

final class Users {

    private static final Random RANDOM = new Random();

    static Row profile(Store db, Row u) {
        return Row.of("ID", u.id(), "Sex", u.is("Sex", "true"), "Signature", u.s("Signature"),
                "PhotoURL_FaceIcon", db.img(u.s("Photo")), "Mobile", u.s("Mobile"), "NickName", u.s("NickName"),
                "UserAccount", u.s("UserAccount"), "PetID", petId(db, u.id()));
    }

    static String petId(Store db, String userId) {
        Row p = db.first("pets", r -> r.is("UserID", userId));
        return p == null ? "0" : p.id();
    }

    static Row byMobile(Store db, String mobile) {
        return mobile.isEmpty() ? null : db.first("users", r -> r.is("Mobile", mobile) || r.is("UserAccount", mobile));
    }

    private static Row registered(Store db, Row u) {
        return Row.of("id", u.id(), "photourl_faceicon", db.img(u.s("Photo")), "useraccount", u.s("UserAccount"));
    }

    /** A safe code must match the one issued for the mobile, when the caller sends one. */
    private static boolean codeOk(Store db, Req q, String mobile) {
        String code = q.any("safecode", "code", "verifycode");
        return code.isEmpty() || code.equals(db.codes.get(mobile));
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_safecode", q -> {
            String mobile = q.any("mobile", "phone", "tel");
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            db.codes.put(mobile, code);
            return ok("验证码已发送", Row.of("safecode", code));
        });

        b.on("check_user_exists", q -> {
            Row u = byMobile(db, q.any("mobile", "account", "useraccount", "phone"));
            return u == null ? ok("该手机号未注册", Row.of("Exists", "0"))
                    : new Backend.Reply("0", "fail", "该手机号已注册", Row.of("Exists", "1"));
        });

        b.on("user_register", q -> {
            String mobile = q.any("mobile", "account", "useraccount", "phone");
            String pwd = q.any("pwd", "password");
            if (mobile.isEmpty() || pwd.isEmpty()) {
                return fail("手机号和密码不能为空");
            }
            if (byMobile(db, mobile) != null) {
                return fail("该手机号已注册");
            }
            if (!codeOk(db, q, mobile)) {
                return fail("验证码错误");
            }
            String nick = q.has("nickname") ? q.s("nickname") : "宠友" + mobile.substring(Math.max(0, mobile.length() - 4));
            Row u = db.add("users", Row.of("Mobile", mobile, "Password", pwd.toLowerCase(Locale.ROOT), "NickName", nick,
                    "Sex", "true", "Signature", "", "Photo", "", "UserAccount", mobile, "RegisterTime", Store.now()));
            Pets.blank(db, u.id());
            db.codes.remove(mobile);
            return ok("注册成功", registered(db, u));
        });

        b.on("user_login", q -> {
            Row u = byMobile(db, q.any("mobile", "account", "useraccount", "username", "loginname", "phone"));
            if (u == null) {
                return fail("账号不存在");
            }
            if (!u.s("Password").equalsIgnoreCase(q.any("pwd", "password"))) {
                return fail("密码错误");
            }
            Row data = profile(db, u).with("LoginType", 0, "Password", u.s("Password"), "ThirdPartyAccount", "",
                    "PhotoURL_Original", db.img(u.s("Photo")), "RegisterTime", u.s("RegisterTime"));
            return ok("登录成功", data);
        });

        b.on("user_loginlog", q -> {
            Row u = db.user(q.any("id", "userid"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!Double.isNaN(q.d("longitude")) && !Double.isNaN(q.d("latitude"))) {
                u.with("Longitude", q.s("longitude"), "Latitude", q.s("latitude"));
            }
            u.with("PushUserID", q.s("user_id"), "ChannelID", q.s("channel_id"), "LoginTime", Store.now());
            return ok(new Row());
        });

        b.on("reset_user_pwd", q -> {
            String mobile = q.s("mobile");
            Row u = byMobile(db, mobile);
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!q.has("pwd")) {
                return fail("密码不能为空");
            }
            if (!codeOk(db, q, mobile)) {
                return fail("验证码错误");
            }
            u.put("Password", q.s("pwd").toLowerCase(Locale.ROOT));
            return ok("密码重置成功", registered(db, u));
        });

        b.on("update_user_pwd", q -> {
            Row u = db.user(q.s("userid"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!u.s("Password").equalsIgnoreCase(q.s("oldpwd"))) {
                return fail("原密码错误");
            }
            if (!q.has("newpwd")) {
                return fail("新密码不能为空");
            }
            u.put("Password", q.s("newpwd").toLowerCase(Locale.ROOT));
            return ok("密码修改成功，请重新登录", new Row());
        });

        b.on("get_user_info", q -> {
            Row u = db.user(q.s("userid"));
            return u == null ? fail("用户不存在") : ok(profile(db, u));
        });

        b.on("update_user_nickname", q -> update(db, q, "NickName", q.s("nickname")));
        b.on("update_user_sign", q -> update(db, q, "Signature", q.s("signature")));
        b.on("update_user_sex", q -> update(db, q, "Sex", q.s("sex").equals("1") ? "true" : "false"));
        b.on("update_user_mobile", q -> {
            Row other = byMobile(db, q.s("mobile"));
            if (other != null && !other.id().equals(q.s("userid"))) {
                return fail("该手机号已被绑定");
            }
            return update(db, q, "Mobile", q.s("mobile"));
        });
        b.on("update_user_faceicon", q -> {
            String url = db.upload(q);
            return url.isEmpty() ? fail("请选择头像") : update(db, q, "Photo", url);
        });

        b.on("get_user_pet_info", q -> {
            Row u = db.user(q.s("userid"));
            if (u == null) {
                return fail("用户不存在");
            }
            Row p = db.first("pets", r -> r.is("UserID", u.id()));
            Row data = Row.of("NickName", u.s("NickName"), "Signature", u.s("Signature"), "PhotoURL_FaceIcon", db.img(u.s("Photo")),
                    "PetNickName", "", "PetAge", "", "Hobby", "", "PetPhotoURL_FaceIcon", "", "count", p == null ? 0 : 1);
            if (p != null) {
                data.with("PetNickName", p.s("PetNickName"), "PetAge", p.s("PetAge"), "Hobby", p.s("Hobby"),
                        "PetPhotoURL_FaceIcon", db.img(p.s("Photo")));
            }
            return ok(data);
        });

        b.on("add_user_spit", q -> {
            String content = q.s("content").trim();
            if (content.isEmpty()) {
                return fail("请输入内容");
            }
            Row r = db.add("spits", Row.of("UserID", q.s("userid"), "Content", content, "ContactWay", q.s("contactway"),
                    "AddTime", Store.now(), "Status", "0"));
            return ok("感谢您的反馈", r.pick("ID", "UserID", "Content", "AddTime", "Status"));
        });
    }

    private static Backend.Reply update(Store db, Req q, String key, String value) {
        Row u = db.user(q.s("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (value.isEmpty() && !key.equals("Signature")) {
            return fail("内容不能为空");
        }
        u.put(key, value);
        return ok("修改成功", profile(db, u));
    }
}
