package id.dana.abadi.point.ui.adapter;

import id.dana.abadi.point.R;

/**
 * Grid cells of recommended products: icon above name.
 */
public class RecommendAdapter extends ProductAdapter {
    public RecommendAdapter() {
        super(R.layout.item_recommend);
    }
}
