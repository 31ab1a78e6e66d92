/*
 * Shows the stored favourites in a ListView built in code and lets each one be opened or deleted.
 * reloadFavs reads them from FavoriteStore, sorts them by FavItem's own ordering and refills the
 * adapter; a tap opens a dialog whose two buttons both go to one FavDeleteListener, and openUrl
 * starts the player on a URL.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanterio.android.util.FavoriteStore;

import java.util.Collections;
import java.util.List;

public class FavsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private FavAdapter favAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView favList = new ListView(this);
        favAdapter = new FavAdapter(this, this);
        favList.setAdapter(favAdapter);
        favList.setOnItemClickListener(this);
        setContentView(favList);
        reloadFavs();
    }

    void reloadFavs() {
        List<FavItem> favs = FavoriteStore.load(this);
        // load builds a new list on every call, so sorting it in place leaves the store untouched.
        Collections.sort(favs);
        // Clearing before addAll means a second call replaces the rows instead of appending to
        // them.
        favAdapter.clear();
        favAdapter.addAll(favs);
    }

    void openUrl(String url) {
        startActivity(new Intent(this, FlashBrowserActivity.class).setData(Uri.parse(url)));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FavItem item = (FavItem) favAdapter.getItem(position);
        FavDeleteListener listener = new FavDeleteListener(this, item);
        new AlertDialog.Builder(this).setTitle(item.title).setMessage(item.url)
                .setPositiveButton(R.string.open, listener)
                .setNegativeButton(R.string.delete, listener).show();
    }
}
