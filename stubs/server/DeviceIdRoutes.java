/*
 * Stand-in for the device-id server that the device-id SDK (DeviceIdFetcher) posts to at
 * serverUrl + /rest/device/deviceId/syn/flatten, with serverUrl = baseUrl + "/did". It checks the
 * request's signature with the app's key, derives the device id from the posted device facts (the
 * same facts give the same id), keeps a uuid and a count of requests per device, and answers
 * {"status":"1","uuid","deviceId","repScore"} encrypted as the SDK decrypts them, or another status
 * with an errorMessage.
 */
package server;

import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.caesar.sdksync.net.http.PostRequest;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceIdRoutes {
    /** The apps the server knows: app id to app key. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();
    private static final Map<String, String> UUIDS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> REQUESTS = new ConcurrentHashMap<>();
    /** The posted fields that tell one device from another. */
    private static final String[] FACTS = {"androidId", "brand", "model", "manufacturer", "screen"};

    static void register(StubServer server) {
        server.raw("/did/rest/device/deviceId/syn/flatten", exchange -> {
            String body = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] answer;
            try {
                answer = answer(body).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            StubServer.send(exchange, 200, "application/json; charset=utf-8", answer);
        });
    }

    private static JSONObject answer(String body) throws Exception {
        int at = body.lastIndexOf("&sign=");
        String signed = body.substring(0, at);
        Map<String, String> fields = new HashMap<>();
        for (String pair : signed.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(field[0], URLDecoder.decode(field[1], "UTF-8"));
        }
        String key = APPS.get(fields.get("appId"));
        if (key == null || !PostRequest.sign(key, signed).equals(body.substring(at + 6))) {
            return new JSONObject().put("status", "30001").put("errorMessage", "signature does not match");
        }
        StringBuilder facts = new StringBuilder();
        for (String fact : FACTS) {
            facts.append(fields.get(fact)).append('\n');
        }
        String deviceId = UUID.nameUUIDFromBytes(facts.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String uuid = UUIDS.computeIfAbsent(deviceId, id -> UUID.randomUUID().toString());
        int requests = REQUESTS.merge(deviceId, 1, Integer::sum);
        return new JSONObject().put("status", "1").put("uuid", encrypt(uuid))
                .put("deviceId", encrypt(deviceId)).put("repScore", encrypt(String.valueOf(requests)));
    }

    private static String encrypt(String text) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PriderexDidSdk.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
