// The views of layout map_product_details as properties of the fragment that shows it, under the names the Kotlin
// Android Extensions plugin (no longer served) gave them; each looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.map_product_details

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import com.core.nautical.R

val Fragment.name_text: TextView get() = view!!.findViewById(R.id.name_text)
val Fragment.map_subscription_price: TextView get() = view!!.findViewById(R.id.map_subscription_price)
val Fragment.map_subscription_length: TextView get() = view!!.findViewById(R.id.map_subscription_length)
val Fragment.map_detail_description_text: TextView get() = view!!.findViewById(R.id.map_detail_description_text)
val Fragment.map_subscription_buy_button: Button get() = view!!.findViewById(R.id.map_subscription_buy_button)
val Fragment.product_detail_container: ScrollView get() = view!!.findViewById(R.id.product_detail_container)
