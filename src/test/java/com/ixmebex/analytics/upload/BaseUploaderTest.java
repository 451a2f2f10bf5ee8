/*
 * Tests the upload chain that starts when the SDK's rule fetch flushes rows left in storage by
 * earlier runs. start saves the rows directly through SQLiteDB, overrides flushSize and
 * maxCacheSize in the served rules, and calls init. Each test then waits for the database count
 * and the server's accepted events to reach their expected values. The three tests cover trimming
 * to maxCacheSize, dropping a batch of rows that are not JSON, and the cap of fifty rounds per
 * chain.
 */
package com.ixmebex.analytics.upload;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ixmebex.analytics.AnalyticsTestSupport;
import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.db.entity.TableBatchLog;
import com.ixmebex.libs.database.SQLiteDB;
import com.ixmebex.libs.database.SQLiteDBConfig;
import com.ixmebex.libs.database.SQLiteDBFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import standin.AnalyticsRoutes;
import standin.StandInServer;

import static com.ixmebex.analytics.AnalyticsTestSupport.await;
import static com.ixmebex.analytics.AnalyticsTestSupport.uploads;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUploaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores rows as earlier runs left them (then the given logs), then starts the SDK, whose rule fetch flushes them. */
    private StandInServer start(int rows, int bulkSize, int maxCacheSize, String... logs) throws Exception {
        StandInServer server = AnalyticsTestSupport.reset(app);
        SQLiteDB db = SQLiteDBFactory.createSQLiteDB(new SQLiteDBConfig(app));
        // Saves rows numbered 1 to rows with bodies {"event":"eN"}, then one row for each extra
        // log. For example, rows 2 with two logs saves e1, e2, logs[0] and logs[1].
        for (int i = 1; i <= rows + logs.length; i++) {
            TableBatchLog row = new TableBatchLog();
            // For i past rows, i - rows - 1 indexes logs from 0: with rows 2, i 3 gives logs[0].
            row.setLog(i <= rows ? "{\"event\":\"e" + i + "\"}" : logs[i - rows - 1]);
            db.save(row);
        }
        AnalyticsRoutes.ruleOverrides.put("flushSize", bulkSize);
        AnalyticsRoutes.ruleOverrides.put("maxCacheSize", maxCacheSize);
        TheoneConfigure.init(app, false);
        return server;
    }

    @Test
    public void storageIsTrimmedToMaxCacheSizeOldestFirst() throws Exception {
        // 14 rows with a cap of 10 drops the oldest four, e1 to e4. The remaining ten go out in
        // batches of 4, 4 and 2, so three uploads are made.
        StandInServer server = start(14, 4, 10);
        await("all sent", () -> BatchLogDatabase.getInstance().getLogCount() == 0 && AnalyticsRoutes.events().size() == 10);
        Set<String> sent = new HashSet<>();
        for (JsonObject event : AnalyticsRoutes.events()) {
            sent.add(event.get("event").getAsString());
        }
        for (int i = 1; i <= 14; i++) {
            assertEquals("e" + i, i > 4, sent.contains("e" + i));
        }
        assertEquals(3, uploads(server).size());
    }

    @Test
    public void aBatchOfRowsThatAreNotJsonIsDroppedAndTheChainGoesOn() throws Exception {
        // Two valid rows and two unparseable ones, with flushSize 2. Only the valid batch is
        // uploaded, yet every row ends up deleted, and the chain continues past the dropped batch.
        StandInServer server = start(2, 2, 100, "not json", "{broken");
        await("all gone", () -> BatchLogDatabase.getInstance().getLogCount() == 0 && AnalyticsRoutes.events().size() == 2);
        assertEquals(1, uploads(server).size());
    }

    @Test
    public void oneUploadChainStopsAfterFiftyRounds() throws Exception {
        // 53 rows sent one per round: a chain stops after 50 rounds and leaves 3 rows.
        StandInServer server = start(53, 1, 100);
        await("cap reached", () -> BatchLogDatabase.getInstance().getLogCount() == 3);
        // Runs remaining pending work so the upload count is read only after nothing more is in
        // flight.
        AnalyticsTestSupport.drain();
        assertEquals(50, uploads(server).size());
        assertEquals(3, BatchLogDatabase.getInstance().getLogCount());
        // The next trigger starts a new chain for the rest.
        UploaderDispatcher.getInstance().flush();
        await("rest sent", () -> BatchLogDatabase.getInstance().getLogCount() == 0);
        assertEquals(53, uploads(server).size());
    }
}
