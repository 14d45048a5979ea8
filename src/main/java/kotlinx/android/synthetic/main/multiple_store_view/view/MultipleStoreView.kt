package kotlinx.android.synthetic.main.multiple_store_view.view

import android.view.View
import android.widget.ImageView
import com.app.tgtg.R

// The views of layout/multiple_store_view.xml by their ids, looked up under a view (what the
// Kotlin Android Extensions plugin used to generate for this layout).

val View.logo: ImageView get() = findViewById(R.id.logo)
