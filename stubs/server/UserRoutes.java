/*
 * Stand-in back end, user area: accounts with their passwords, a random 4-digit code per number
 * (sending it by SMS or voice is a stand-in that only logs it), code and password checks, whether
 * a number is registered, and the newest app version. Login answers carry a user id and a token.
 * The paths under /user/stub/ exist only in the stand-in: they let a try or a test read a number's
 * code, add a user with a password and set the newest version.
 */
package server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class UserRoutes {

    /** Accounts by "teleCode mobile": the user id, and the password when one is set. */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final SecureRandom random = new SecureRandom();
    private volatile long newestVersion = 1712011200L;

    static void register(StubServer server) {
        UserRoutes users = new UserRoutes();
        server.route("/user/checkPhone", (body, exchange) -> {
            JSONObject refusal = users.refusal(body);
            return refusal != null ? refusal
                    : StubServer.ok(new JSONObject().put("registered", users.userIds.containsKey(key(body))));
        });
        server.route("/user/sendCode", (body, exchange) -> users.sendCode(body));
        server.route("/user/loginByCode", (body, exchange) -> {
            String code = users.codes.get(key(body));
            if (code == null || !code.equals(body.optString("code"))) {
                return StubServer.error(1002, "验证码错误");
            }
            users.codes.remove(key(body));
            return users.login(key(body));
        });
        server.route("/user/loginByPassword", (body, exchange) ->
                body.optString("password").equals(users.passwords.get(key(body)))
                        ? users.login(key(body)) : StubServer.error(1003, "手机号或密码错误"));
        server.route("/user/version", (body, exchange) -> StubServer.ok(new JSONObject()
                .put("versionCode", users.newestVersion).put("versionName", String.valueOf(users.newestVersion))));
        server.route("/user/stub/code", (body, exchange) -> users.codes.containsKey(key(body))
                ? StubServer.ok(new JSONObject().put("code", users.codes.get(key(body))))
                : StubServer.error(1004, "no code sent to this number"));
        server.route("/user/stub/addUser", (body, exchange) -> {
            users.passwords.put(key(body), body.getString("password"));
            return StubServer.ok(new JSONObject().put("userId", users.userId(key(body))));
        });
        server.route("/user/stub/version", (body, exchange) -> {
            users.newestVersion = body.getLong("versionCode");
            return StubServer.ok(null);
        });
    }

    private static String key(JSONObject body) {
        return body.optString("teleCode", "0086") + " " + body.optString("mobile");
    }

    /** The error for a number that can't be a phone number (11 digits, "1" first in China). */
    private JSONObject refusal(JSONObject body) {
        String mobile = body.optString("mobile");
        boolean china = "0086".equals(body.optString("teleCode", "0086"));
        return mobile.matches(china ? "1\\d{10}" : "\\d{11}") ? null : StubServer.error(1001, "手机号格式不正确");
    }

    private JSONObject sendCode(JSONObject body) throws Exception {
        JSONObject refusal = refusal(body);
        if (refusal != null) {
            return refusal;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key(body), code);
        System.out.println(("2".equals(body.optString("type")) ? "voice" : "SMS") + " code for " + key(body) + ": " + code);
        return StubServer.ok(new JSONObject().put("mobile", body.optString("mobile")));
    }

    private String userId(String key) {
        return userIds.computeIfAbsent(key, k -> String.valueOf(nextUserId.getAndIncrement()));
    }

    /** A code login of a new number registers it. */
    private JSONObject login(String key) throws Exception {
        return StubServer.ok(new JSONObject().put("userId", userId(key)).put("token", UUID.randomUUID().toString()));
    }
}
