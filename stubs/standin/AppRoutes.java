/*
 * Stand-in for the app server's own calls (advert-api and app): the ad of each scene and adsense
 * code from app.json, shows counted per device and scene, and WeChat pay orders, which this
 * stand-in for the billing service never marks paid.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ad and adsense lookups answer code 1 when the data or key is missing; each show counts per
 * device/scene key and returns the count as times, so a second show gives 2; orders number from
 * WX100001 and echo the request's params.
 */
public class AppRoutes implements StandInServer.Route {

    private static final String LOAD = "advert-api/scene/ad/load.do";
    private static final String ADSENSE = "app/load/adsense/ad.do";

    private final Map<String, Integer> shows = new HashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    @Override
    public StandInServer.Answer answer(StandInServer.Request request, StandInServer server) {
        if (request.path.endsWith(LOAD)) {
            return ad(server.data(LOAD), request.param("adScene"), null);
        }
        if (request.path.endsWith("advert-api/scene/ad/show.do")) {
            String key = request.param("deviceId") + "/" + request.param("adScene");
            int times;
            synchronized (shows) {
                times = shows.containsKey(key) ? shows.get(key) + 1 : 1;
                shows.put(key, times);
            }
            return ad(server.data(LOAD), request.param("adScene"), times);
        }
        if (request.path.endsWith(ADSENSE)) {
            return ad(server.data(ADSENSE), request.param("adsenseCode"), null);
        }
        if (request.path.endsWith("app/pay/wx/order.do")) {
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "WX" + (100000 + orders.incrementAndGet()));
            for (String name : new String[]{"userOpenId", "uid", "productId", "productName", "payPrice", "platform", "payChannel"}) {
                order.addProperty(name, request.param(name));
            }
            order.addProperty("payStatus", 0);
            return answer(0, "success", order);
        }
        return null;
    }

    private static StandInServer.Answer ad(JsonElement ads, String key, Integer times) {
        JsonElement ad = ads == null || key == null ? null : ads.getAsJsonObject().get(key);
        if (ad == null) {
            return answer(1, "no ad for " + key, null);
        }
        JsonObject data = ad.getAsJsonObject().deepCopy();
        if (times != null) {
            data.addProperty("times", times);
        }
        return answer(0, "success", data);
    }

    private static StandInServer.Answer answer(int code, String msg, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return StandInServer.Answer.json(body.toString());
    }
}
