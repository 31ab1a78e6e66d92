/*
 * Loads each stored setting into its widget, then registers this activity as the listener, so
 * every later change is written straight back with apply. Orientation is stored as the checked
 * button's index in its group, quality as the chosen string, and each checkbox under the key held
 * in its tag. clickProfiles shows a dialog listing the saved profiles; the dialog is built once
 * and refilled from ProfileStore each time it opens.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanterio.android.util.ProfileStore;

import java.util.Arrays;

/* The player's settings, kept in the preferences file "env", and the list that deletes profiles. */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    AlertDialog profileDialog;
    ArrayAdapter profileAdapter;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("env", MODE_PRIVATE);

        RadioGroup orientation = findViewById(R.id.settings_orientation);
        // With no stored value, index 0 checks the first button.
        orientation.check(orientation.getChildAt(prefs.getInt("orientation", 0)).getId());
        // Listeners are set only after the initial state, so filling the widgets writes nothing
        // back.
        orientation.setOnCheckedChangeListener(this);

        Spinner quality = findViewById(R.id.settings_quality);
        String[] qualities = getResources().getStringArray(R.array.qualities);
        // The stored string is looked up in the qualities array, with low as the default.
        quality.setSelection(Arrays.asList(qualities).indexOf(prefs.getString("quality", "low")));
        quality.setOnItemSelectedListener(this);

        for (int id : new int[]{R.id.settings_vibrator, R.id.settings_server}) {
            CheckBox box = findViewById(id);
            // Both boxes start checked when their key has never been stored.
            box.setChecked(prefs.getBoolean((String) box.getTag(), true));
            box.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        prefs.edit().putBoolean((String) box.getTag(), checked).apply();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        prefs.edit().putInt("orientation", group.indexOfChild(group.findViewById(checkedId))).apply();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // A Spinner also reports its first layout as a selection, which only stores the value
        // already shown.
        prefs.edit().putString("quality", parent.getItemAtPosition(position).toString()).apply();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    public void clickProfiles(View view) {
        // The dialog and its adapter are made on the first call and kept in fields for later ones.
        if (profileDialog == null) {
            View root = getLayoutInflater().inflate(R.layout.profile_dialog_view, null);
            ListView profileList = root.findViewById(R.id.profile_list);
            profileAdapter = new ArrayAdapter(this, R.layout.profile_item);
            profileList.setAdapter(profileAdapter);
            profileList.setOnItemClickListener(new ProfileItemClickListener(this));
            profileDialog = new AlertDialog.Builder(this).setView(root)
                    .setPositiveButton(R.string.close, new SettingsDismissListener(this)).create();
        }
        // Refilled on every opening so the list matches the database as it is now; each row shows
        // GamePadProfile.toString, which is the profile name.
        profileAdapter.clear();
        profileAdapter.addAll(ProfileStore.getInstance().loadProfiles(getResources()));
        profileDialog.show();
    }
}
