/*
 * Stand-in for the analytics server (com.ixmebex.analytics ApiService): the report rule and the
 * batch upload are answered from analytics.json; the upload keeps the events of every accepted
 * batch and can be told to answer another code or to fail, and rule values can be overridden.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsRoutes implements StandInServer.Route {

    static final String UPLOAD = "data-api/event/addBatchLog.do";
    static final String RULE = "data-api/config/dataReportRule/load.do";

    /** Rule values (flushStrategy, flushSize...) answered instead of the data file's. */
    public static final Map<String, Integer> ruleOverrides = new ConcurrentHashMap<>();

    /** When set, the uploads are answered with this code instead of the data file's. */
    public static volatile Integer uploadCode;

    private static final List<JsonObject> events = new ArrayList<>();

    @Override
    public StandInServer.Answer answer(StandInServer.Request request, StandInServer server) {
        if (request.path.endsWith(RULE) && !ruleOverrides.isEmpty()) {
            JsonObject answer = server.data(RULE).getAsJsonObject().deepCopy();
            for (Map.Entry<String, Integer> rule : ruleOverrides.entrySet()) {
                answer.getAsJsonObject("data").addProperty(rule.getKey(), rule.getValue());
            }
            return StandInServer.Answer.json(answer.toString());
        }
        if (!request.path.endsWith(UPLOAD)) {
            return null;
        }
        JsonObject answer = server.data(UPLOAD).getAsJsonObject().deepCopy();
        if (uploadCode != null) {
            answer.addProperty("code", uploadCode);
        }
        if (answer.get("code").getAsInt() == 0) {
            JsonElement batch = JsonParser.parseString(request.body).getAsJsonObject().get("events");
            synchronized (events) {
                for (JsonElement event : JsonParser.parseString(batch.getAsString()).getAsJsonArray()) {
                    events.add(event.getAsJsonObject());
                }
            }
        }
        return StandInServer.Answer.json(answer.toString());
    }

    /** The events of the accepted batches, in arrival order. */
    public static List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Back to the data file's answers, with no events kept. */
    public static void reset() {
        uploadCode = null;
        ruleOverrides.clear();
        synchronized (events) {
            events.clear();
        }
    }
}
