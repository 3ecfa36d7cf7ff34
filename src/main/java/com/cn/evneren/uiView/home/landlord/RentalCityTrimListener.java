/*
 * Dialog button listener that, whichever button is pressed, rewrites the release screen's city
 * field with its own text minus leading and trailing whitespace.
 */
package com.cn.evneren.uiView.home.landlord;

import android.content.DialogInterface;

class RentalCityTrimListener implements DialogInterface.OnClickListener {
    final RentalReleaseAct activity;

    RentalCityTrimListener(RentalReleaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rentalReleaseCity.setText(activity.rentalReleaseCity.getText().toString().trim());
    }
}
