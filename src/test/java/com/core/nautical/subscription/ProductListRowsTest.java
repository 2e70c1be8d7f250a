/*
 * Binds three product rows through ProductListAdapter and reads each row's price text and
 * bought-mark visibility. Going by the assertions, the fourth constructor argument marks a product
 * bought, which empties the price and shows the mark even though the fifth is also set. The fifth
 * argument alone replaces the price with the Pro-access string, and with neither set the given
 * price shows.
 */
package com.core.nautical.subscription;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.subscription.view.ProductItem;
import com.core.nautical.subscription.view.ProductListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The map-product rows: a bought product shows its mark and no price, one included in Pro says so, others show the price. */
@RunWith(RobolectricTestRunner.class)
public class ProductListRowsTest {

    @Test
    public void rowShowsBoughtMarkProAccessOrPrice() {
        Application context = RuntimeEnvironment.getApplication();
        ProductListAdapter adapter = new ProductListAdapter(context, Arrays.asList(
                new ProductItem("Charts Denmark", "", "129 kr", true, true, null),
                new ProductItem("Charts Sweden and Finland", "", "199 kr", false, true, null),
                new ProductItem("Charts Sweden and Norway", "", "199 kr", false, false, null)));
        // Serves only as the parent the rows are inflated against.
        FrameLayout parent = new FrameLayout(context);
        String[] prices = new String[3];
        int[] marks = new int[3];
        for (int i = 0; i < 3; i++) {
            // A fresh holder for each position, so each row's values are read before the next
            // bind.
            ProductListAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            prices[i] = ((TextView) holder.itemView.findViewById(R.id.product_price_text)).getText().toString();
            marks[i] = holder.itemView.findViewById(R.id.product_bought_image).getVisibility();
        }
        assertEquals(3, adapter.getItemCount());
        assertEquals("", prices[0]);
        assertEquals(View.VISIBLE, marks[0]);
        assertEquals(context.getString(R.string.menu_product_pro_accessory), prices[1]);
        assertEquals(View.GONE, marks[1]);
        assertEquals("199 kr", prices[2]);
        assertEquals(View.GONE, marks[2]);
    }
}
