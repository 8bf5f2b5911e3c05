/*
 * A ConstraintLayout that fills itself from the central_element_compound layout when it is created
 * from XML, adding the inflated views as its own children.
 */
package com.evnovio.recorder.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mymedia.recorder.R;

public class CentralElement extends ConstraintLayout {


    public CentralElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.central_element_compound, this);

    }

}
