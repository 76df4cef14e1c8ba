/*
 * Stand-in for com.github.florent37.expansionpanel (not served by Maven Central): a group of
 * panels; with openOnlyOne, opening one closes the others.
 */
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection implements ExpansionLayout.Listener {
    private final List<ExpansionLayout> expansions = new ArrayList<>();
    private boolean openOnlyOne;

    public ExpansionLayoutCollection add(ExpansionLayout expansion) {
        if (!expansions.contains(expansion)) {
            expansions.add(expansion);
            expansion.addListener(this);
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }

    @Override
    public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {
        if (!openOnlyOne || !expanded) return;
        for (ExpansionLayout other : expansions) {
            if (other != expansionLayout) other.collapse(true);
        }
    }
}
