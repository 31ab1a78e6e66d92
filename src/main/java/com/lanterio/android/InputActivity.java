/*
 * Reads a URL from a text field and either starts the player on it or, when started with
 * from_player set, returns it as the url result extra and closes. Any url extra it was started
 * with fills the field first.
 */
package com.lanterio.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/* The launcher: a URL to open in the player, or to hand back to the player that asked for it. */
public class InputActivity extends AppCompatActivity {
    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        urlInput = findViewById(R.id.input_url);
        urlInput.setText(getIntent().getStringExtra("url"));
    }

    public void clickGo(View view) {
        // Spaces around the text are trimmed, and an empty field is passed on as an empty URL.
        String url = urlInput.getText().toString().trim();
        if (getIntent().getBooleanExtra("from_player", false)) {
            setResult(RESULT_OK, new Intent().putExtra("url", url));
            finish();
        } else {
            startActivity(new Intent(this, FlashBrowserActivity.class).setData(Uri.parse(url)));
        }
    }

    public void clickFavs(View view) {
        startActivity(new Intent(this, FavsActivity.class));
    }

    public void clickSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }
}
