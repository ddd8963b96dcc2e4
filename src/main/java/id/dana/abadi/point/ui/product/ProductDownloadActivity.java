package id.dana.abadi.point.ui.product;

import android.content.Context;
import android.content.Intent;

/**
 * The download page: the product list for the sort key download_sort.
 */
public class ProductDownloadActivity extends ProductSortActivity {

    public static Intent bindIntent(Context context) {
        Intent intent = new Intent(context, ProductDownloadActivity.class);
        intent.putExtra("sort", "download_sort");
        return intent;
    }
}
