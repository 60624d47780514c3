// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project: no registry
// serves that library. Told the picked date when TimePickerView.returnData runs.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
