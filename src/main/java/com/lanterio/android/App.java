package com.lanterio.android;

import android.app.Application;

import com.lanterio.android.util.ProfileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class App extends Application {
    /* no purchase exists, so nothing sets it */
    public boolean adsRemoved = false;

    private NanoHTTPD server;

    @Override
    public void onCreate() {
        super.onCreate();
        // ProfileStore.getInstance returns null until this runs, and Application.onCreate runs
        // before any activity, so the database is there when screens ask for profiles.
        ProfileStore.init(this);
    }

    /* Starts the local file server if it isn't running; true when this call started it. */
    public synchronized boolean acquire() {
        if (isServerRunning()) {
            return false;
        }
        server = new NanoHTTPD("127.0.0.1", 7001) {
            @Override
            public Response serve(IHTTPSession session) {
                // The request path is used as an absolute file path as it stands, so a URI of
                // /sdcard/game.swf streams that file; a file that cannot be opened becomes a 404
                // carrying the exception text.
                File file = new File(session.getUri());
                try {
                    return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                            new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, e.getMessage());
                }
            }
        };
        try {
            // The second argument makes the server threads daemons; on a start failure the field
            // is cleared, so isServerRunning stays false and a later acquire tries again.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return true;
        } catch (IOException e) {
            server = null;
            return false;
        }
    }

    public synchronized void release() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public synchronized boolean isServerRunning() {
        return server != null && server.isAlive();
    }
}
