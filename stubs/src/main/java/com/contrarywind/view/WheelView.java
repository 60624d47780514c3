// Stand-in for the WheelView of Android-PickerView (com.contrarywind.view), written for this
// project: no registry serves that library. One scrolling wheel of a picker layout; the date
// picker (com.bigkoo.pickerview.view.TimePickerView) fills it. It is the platform NumberPicker,
// with typing into it turned off.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
