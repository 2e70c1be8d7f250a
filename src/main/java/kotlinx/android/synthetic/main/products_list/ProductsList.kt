// The views of layout products_list as properties of the fragment that shows it, under the names the Kotlin
// Android Extensions plugin (no longer served) gave them; each looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.products_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.core.nautical.R

val Fragment.map_products_list: RecyclerView get() = view!!.findViewById(R.id.map_products_list)
val Fragment.sea_charts_header: View get() = view!!.findViewById(R.id.sea_charts_header)
val Fragment.product_price_text: TextView get() = view!!.findViewById(R.id.product_price_text)
val Fragment.product_bought_image: ImageView get() = view!!.findViewById(R.id.product_bought_image)
val Fragment.product_name_text: TextView get() = view!!.findViewById(R.id.product_name_text)
val Fragment.product_container: View get() = view!!.findViewById(R.id.product_container)
