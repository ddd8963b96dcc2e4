package id.dana.abadi.point.ui.adapter;

/**
 * The sort lists' rows: the same as the home list's.
 */
public class ProductSortAdapter extends ProductAdapter {
}
