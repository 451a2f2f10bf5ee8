package com.ixmebex.analytics;

import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmebex.analytics.config.AnalyticsConfig;
import com.ixmebex.analytics.config.PreferenceStore;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.network.AnalyticsNetwork;
import com.ixmebex.analytics.network.api.ApiFactory;
import com.ixmebex.analytics.upload.BaseUploader;
import com.ixmebex.analytics.upload.ImmediateUploader;
import com.ixmebex.analytics.upload.ThresholdUploader;
import com.ixmebex.analytics.upload.UploaderDispatcher;
import com.ixmebex.analytics.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsRoutes;
import standin.StandInServer;

/** Fresh analytics SDK state per test (its singletons outlive a Robolectric test) and polling. */
public final class AnalyticsTestSupport {

    public static final String UPLOAD = "data-api/event/addBatchLog.do";
    public static final String RULE = "data-api/config/dataReportRule/load.do";

    public static StandInServer reset(Application app) throws Exception {
        for (Class<?> cls : new Class<?>[]{ThresholdUploader.class, ImmediateUploader.class}) {
            Object uploader = field(cls, "instance").get(null);
            if (uploader != null) {
                ExecutorService scheduler = (ExecutorService) field(BaseUploader.class, "scheduler").get(uploader);
                scheduler.shutdownNow();
                // A task still running (an upload chain) would otherwise make the database below
                // anew, after its context is cleared, and leave the next test none.
                scheduler.awaitTermination(10, TimeUnit.SECONDS);
            }
        }
        for (Class<?> cls : new Class<?>[]{ThresholdUploader.class, ImmediateUploader.class, UploaderDispatcher.class,
                AnalyticsConfig.class, PreferenceStore.class, BatchLogDatabase.class, AnalyticsNetwork.class}) {
            field(cls, "instance").set(null, null);
        }
        for (String name : new String[]{"mConfigOptions", "mApplicationContext", "mServerUrl"}) {
            field(TheoneConfigure.class, name).set(null, null);
        }
        ApiFactory.serverUrl = "http://data.service.example/";
        Logger.debug = false;
        TheoneSDKApplication.init(app);
        StandInServer server = StandInServer.start();
        AnalyticsRoutes.reset();
        server.clear();
        return server;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the flush that applying the rules starts has run on the uploader's thread: its
     * upload task is the first to open the event database. An event added next is then not
     * uploaded by it, and no rule callback is left running.
     */
    public static void awaitRulesFlushed() throws Exception {
        await("rules flushed", () -> field(BatchLogDatabase.class, "instance").get(null) != null);
        drain();
    }

    /** Waits until the uploader's thread has run what it was given so far (an upload chain runs in one task). */
    public static void drain() throws Exception {
        Object sink = field(UploaderDispatcher.class, "strategy").get(UploaderDispatcher.getInstance());
        ((ExecutorService) field(BaseUploader.class, "scheduler").get(sink)).submit(() -> { }).get();
    }

    /** The request bodies of the batch uploads received so far. */
    public static List<JsonObject> uploads(StandInServer server) {
        List<JsonObject> bodies = new ArrayList<>();
        for (StandInServer.Request request : server.received(UPLOAD)) {
            bodies.add(JsonParser.parseString(request.body).getAsJsonObject());
        }
        return bodies;
    }
}
