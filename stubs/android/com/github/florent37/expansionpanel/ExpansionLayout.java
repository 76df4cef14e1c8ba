/*
 * Stand-in for com.github.florent37.expansionpanel (not served by Maven Central): a panel whose
 * content is shown (expanded) or hidden (collapsed); it starts collapsed and tells its listeners of
 * each change. No animation is played.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
        for (Listener listener : listeners) listener.onExpansionChanged(this, expanded);
    }
}
