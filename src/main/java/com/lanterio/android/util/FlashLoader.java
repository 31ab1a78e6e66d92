/*
 * createLoader writes the page as .flash_loader.html in folder, replacing any earlier one, and
 * returns its absolute path, or null when the write fails. The embed points at the swf by its
 * URL-encoded file name, so the page works only from the swf's own folder.
 */
package com.lanterio.android.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/* Writes the page that plays a local swf, beside it, with the functions the player's menu runs. */
public class FlashLoader {
    public static String createLoader(Context context, String folder, String swfPath, String quality) {
        // Encoding keeps file names with spaces or # usable as a relative src: my game.swf becomes
        // my%20game.swf.
        String name = Uri.encode(new File(swfPath).getName());
        // zoom sets the embed to size percent of the page. zoomIn and zoomOut step by 10, and
        // zoomOut stops at 10, so from 15 it goes to 10; fullScreen returns to 100 and scrolls to
        // the top.
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>html,body{margin:0;width:100%;height:100%}</style><script>"
                + "var size=100;"
                + "function zoom(s){size=s;var f=document.getElementById('flash').style;f.width=f.height=size+'%';}"
                + "function zoomIn(){zoom(size+10);}"
                + "function zoomOut(){zoom(Math.max(10,size-10));}"
                + "function fullScreen(){zoom(100);window.scrollTo(0,0);}"
                + "</script></head><body><embed id=\"flash\" src=\"" + name + "\" quality=\"" + quality + "\""
                + " type=\"application/x-shockwave-flash\" style=\"width:100%;height:100%\"></body></html>";
        File loader = new File(folder, ".flash_loader.html");
        try (OutputStream out = new FileOutputStream(loader)) {
            out.write(page.getBytes("UTF-8"));
            return loader.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
