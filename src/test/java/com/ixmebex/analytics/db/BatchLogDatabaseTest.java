/*
 * Tests BatchLogDatabase's insert, count, ordered queries and row deletion. It also checks that
 * the underlying SQLiteDB library passes query arguments as bound parameters and that a second
 * handle sees the same table. Six rows log1 to log6 are inserted, read back in both orders, and
 * two of them are deleted. A row containing quotes is then saved, looked up and removed through
 * the second handle.
 */
package com.ixmebex.analytics.db;

import android.app.Application;

import com.ixmebex.analytics.AnalyticsTestSupport;
import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.db.entity.TableBatchLog;
import com.ixmebex.libs.database.SQLiteDB;
import com.ixmebex.libs.database.SQLiteDBConfig;
import com.ixmebex.libs.database.SQLiteDBFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatchLogDatabaseTest {

    @Test
    public void queriesBindTheirArgumentsAndDeleteRemovesExactlyTheRowsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsTestSupport.reset(app);
        // Gives the SDK its context before BatchLogDatabase.getInstance is called.
        TheoneConfigure.setApplicationContext(app);
        BatchLogDatabase database = BatchLogDatabase.getInstance();
        for (int i = 1; i <= 6; i++) {
            database.insertLog("log" + i);
        }
        assertEquals(6, database.getLogCount());

        List<TableBatchLog> latest = database.queryLatestLogs(4);
        assertEquals(Arrays.asList("log6", "log5", "log4", "log3"), logs(latest));
        assertEquals(Arrays.asList("log1", "log2"), logs(database.queryLogs(2)));

        // subList(1, 3) holds log5 and log4, so exactly those two rows are deleted and the other
        // four remain.
        database.deleteLogs(latest.subList(1, 3));
        assertEquals(Arrays.asList("log6", "log3", "log2", "log1"), logs(database.queryLatestLogs(10)));

        // The library binds values as parameters, and the same rows are seen by a second handle.
        SQLiteDB db = SQLiteDBFactory.createSQLiteDB(new SQLiteDBConfig(app));
        TableBatchLog quoted = new TableBatchLog();
        quoted.setLog("it's ' or 1=1 --");
        long id = db.save(quoted);
        // The id continues after the six rows already inserted in the shared table.
        assertTrue(id > 6);
        // The quotes in this value would break a statement built by string concatenation. Binding
        // it as a parameter finds exactly the saved row.
        List<TableBatchLog> found = db.query(TableBatchLog.class, "log = ?", new String[]{"it's ' or 1=1 --"});
        assertEquals(Arrays.asList("it's ' or 1=1 --"), logs(found));
        // A string that would change the WHERE clause if pasted in only matches a row with that
        // literal text, and none exists.
        assertTrue(db.query(TableBatchLog.class, "log = ?", new String[]{"' or 1=1 --"}).isEmpty());
        // The singleton counts the row saved through the second handle: the 4 remaining rows plus
        // 1.
        assertEquals(5, database.getLogCount());
        db.delete(found);
        assertEquals(4, db.queryTotal(TableBatchLog.class));
    }

    /**
     * Maps rows to their log strings, keeping the list order so ordering can be asserted.
     */
    private static List<String> logs(List<TableBatchLog> rows) {
        String[] logs = new String[rows.size()];
        for (int i = 0; i < logs.length; i++) {
            logs[i] = rows.get(i).getLog();
        }
        return Arrays.asList(logs);
    }
}
