/*
 * Stand-in for TheOne's servers beyond the config data in theone.json: a switch making the config
 * endpoints answer an error code, and the echo of what a web page's networkRequest sent, with
 * the encrypted "params" decrypted and the signs checked as TheOne's server does.
 */
package standin;

import com.common.theone.utils.ConfigUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers requests ahead of the data files: a non-zero configErrorCode wins for any config path,
 * otherwise only the echo path is answered and other paths get null. Fields come from a JSON body
 * or from query and form pairs. signOk compares the 32-digit MD5 hex of params or cipherTxt plus
 * the salt, and params that fail to decrypt leave one empty-named, empty secret.
 */
public class TheoneRoutes implements StandInServer.Route {

    /** Non-zero: the config endpoints answer this code instead of their data. */
    public static volatile int configErrorCode;

    @Override
    public StandInServer.Answer answer(StandInServer.Request request, StandInServer server) {
        if (configErrorCode != 0 && request.path.contains("/theone/config/")) {
            return StandInServer.Answer.json("{\"code\":" + configErrorCode + ",\"msg\":\"stand-in config error\"}");
        }
        if (!request.path.endsWith("/theone/echo/")) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("method", request.method);
        JsonObject fields = new JsonObject();
        if (request.body.startsWith("{")) {
            fields = JsonParser.parseString(request.body).getAsJsonObject();
        } else {
            String all = (request.query == null ? "" : request.query) + "&" + request.body;
            for (String pair : all.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.addProperty(pair.substring(0, eq), request.param(pair.substring(0, eq)));
                }
            }
        }
        data.add("fields", fields);
        String salt = ConfigUtils.getSecretSalt();
        if (fields.has("params")) {
            String params = fields.get("params").getAsString();
            data.addProperty("signOk", md5(params + salt).equals(fields.get("sign").getAsString()));
            JsonObject secret = new JsonObject();
            for (String pair : decrypt(params, salt).split("&")) {
                String[] split = pair.split("=", 2);
                secret.addProperty(split[0], split.length > 1 ? split[1] : "");
            }
            data.add("secret", secret);
        } else if (fields.has("cipherTxt")) {
            data.addProperty("signOk", md5(fields.get("cipherTxt").getAsString() + salt).equals(fields.get("sign").getAsString()));
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        return StandInServer.Answer.json(body.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String hex, String salt) {
        try {
            byte[] bytes = new BigInteger("10" + hex, 16).toByteArray();
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
            byte[] key = MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
