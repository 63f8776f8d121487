/*
 * Checks that launch and install events are written as rows of the record table and uploaded by
 * EventUploader to the stub server, with rows removed only after an upload succeeds. Each test
 * starts from an empty table and a cleared record URL, so the stub server's address is read
 * afresh. rows joins the attr column into one string to show what is left.
 */
package com.netease.androidlauncher;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.service.AppService;
import com.netease.androidlauncher.storage.RecommendDatabase;
import com.netease.androidlauncher.update.EventUploader;
import com.netease.androidlauncher.update.UpdateHelper;
import com.netease.androidlauncher.util.LaunchReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubs.LauncherHost;
import stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = LauncherHost.stubServer();
        // The record URL is read once a process: these tests share one.
        ReflectionHelpers.setStaticField(UpdateHelper.class, "recordUrl", null);
        // Deleting every row makes rows() reflect only this test's events.
        RecommendDatabase.getInstance(app).getDatabase().delete("record", null, null);
    }

    /** null for no rows */
    private String rows() {
        return DatabaseUtils.stringForQuery(RecommendDatabase.getInstance(app).getDatabase(),
                "select group_concat(attr) from record", null);
    }

    private void report(String packageName) {
        LaunchReporter.init(app);
        // Adds one record row for the package through the launch reporter.
        LaunchReporter.report(new AppInfo(packageName, packageName, null, 0, 1, 0));
    }

    @Test
    public void installIsRecordedAndUploaded() throws Exception {
        // The service is created first so that it can record the broadcast below.
        Robolectric.buildService(AppService.class).create();
        shadowOf(app.getPackageManager()).addPackage("com.demo.game1");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game1")));
        // Idling the main looper delivers the broadcast before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.demo.game1", rows());

        // records holds the request bodies received so far, so this upload's body lands at the
        // current size as its index.
        int sent = server.records.size();
        EventUploader.upload(app);
        // The rows are gone once the upload has been accepted; this is checked for up to 10 s.
        assertTrue(LauncherHost.waitFor(() -> rows() == null, 10000));
        JSONObject body = new JSONObject(server.records.get(sent));
        assertFalse(body.has("user"));
        JSONArray rows = body.getJSONArray("rawdata");
        assertEquals(1, rows.length());
        // The one row pairs the install event with the package as its attr.
        assertEquals("install com.demo.game1", rows.getJSONObject(0).getString("event") + " " + rows.getJSONObject(0).getString("attr"));
    }

    @Test
    public void failedUploadKeepsRows() throws Exception {
        report("com.demo.game1");
        // Binding port 0 picks a free port. The socket closes at the end of the block, leaving an
        // address that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            LauncherHost.pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        EventUploader.upload(app);
        // The rows must still be there after 2 s, so waitFor is expected to give up and return
        // false.
        assertFalse(LauncherHost.waitFor(() -> rows() == null, 2000));
    }
}
