/*
 * Starts the launcher's background parts when the service is created, and stops the keymap server
 * and the app monitor when it is destroyed. The keymap server is given its listener before it
 * starts, so every request it takes already has somewhere to go. The update check and the event
 * upload are started once per creation and are not stopped here.
 */
package com.netease.androidlauncher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.netease.androidlauncher.keymap.KeymapBroadcaster;
import com.netease.androidlauncher.network.KeymapServer;
import com.netease.androidlauncher.service2.ForegroundAppMonitor;
import com.netease.androidlauncher.service2.UpdateChecker;
import com.netease.androidlauncher.update.EventUploader;

import java.io.IOException;

/**
 * Runs the launcher's background work: the keymap server on port 6666, the foreground app
 * monitor, the update check and the upload of event records.
 */
public class ApiService extends Service {
    private KeymapServer keymapServer;
    private ForegroundAppMonitor foregroundAppMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        keymapServer = new KeymapServer();
        keymapServer.setListener(new KeymapBroadcaster(this));
        try {
            keymapServer.start();
        } catch (IOException e) {
            // A server that fails to start is only logged; the monitor, the update check and the
            // upload still start.
            e.printStackTrace();
        }
        foregroundAppMonitor = new ForegroundAppMonitor(this);
        foregroundAppMonitor.start();
        new UpdateChecker(this).start();
        EventUploader.upload(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keymapServer.stop();
        foregroundAppMonitor.requestStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
