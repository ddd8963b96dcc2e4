// Stand-in for the ConvenientBanner library: makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
