/*
 * Stand-in for com.github.florent37.expansionpanel (not served by Maven Central): the header of a
 * panel; tapping it opens or closes the ExpansionLayout that follows it in the same parent.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpansionHeader extends LinearLayout {

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                ((ExpansionLayout) parent.getChildAt(parent.indexOfChild(ExpansionHeader.this) + 1)).toggle(true);
            }
        });
    }
}
