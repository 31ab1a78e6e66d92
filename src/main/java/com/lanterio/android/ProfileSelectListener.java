package com.lanterio.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ProfileSelectListener implements AdapterView.OnItemClickListener {
    final FlashBrowserActivity activity;

    ProfileSelectListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            activity.showNewProfileDialog(false);
            activity.gameController.setVisibility(View.VISIBLE);
        } else {
            activity.gamePadProfile = (GamePadProfile) activity.profileAdapter.getItem(position);
            activity.gameController.setVisibility(View.VISIBLE);

            ButtonMode mode = activity.gamePadProfile.buttonMode;
            activity.gameController.buttonMode.type = mode.type;
            activity.gameController.buttonMode.setType(mode.type, mode.size);
            activity.gameController.setColor(mode.color);
            activity.gameController.setStyle(mode.style);
            activity.gameController.buttonMode.setKeys(mode.upKey, mode.downKey, mode.leftKey, mode.rightKey);

            activity.gameController.markers.clear();
            for (CircleMarker marker : (List<CircleMarker>) activity.gamePadProfile.circles) {
                activity.gameController.markers.add(marker);
            }

            activity.applyAlpha();
        }

        activity.profileDialog.dismiss();
        activity.gameController.invalidate();
    }

}
