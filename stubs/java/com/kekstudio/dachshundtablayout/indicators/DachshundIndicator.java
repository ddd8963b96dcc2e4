// Stand-in for the DachshundTabLayout library: the animated tab indicator; only holds its tab layout, draws nothing.
package com.kekstudio.dachshundtablayout.indicators;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class DachshundIndicator {

    private final DachshundTabLayout tabLayout;

    public DachshundIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
