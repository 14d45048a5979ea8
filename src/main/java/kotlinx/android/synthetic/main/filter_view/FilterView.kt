package kotlinx.android.synthetic.main.filter_view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.app.tgtg.R

// The views of layout/filter_view.xml by their ids, for the activity that shows it (what the
// Kotlin Android Extensions plugin used to generate for this layout).

val Activity.cbHideSoldOut: CompoundButton get() = findViewById(R.id.cbHideSoldOut)
val Activity.categoryContent: ViewGroup get() = findViewById(R.id.categoryContent)
val Activity.dietPreferenceContent: ViewGroup get() = findViewById(R.id.dietPreferenceContent)
val Activity.collectionTimeFrame: View get() = findViewById(R.id.collectionTimeFrame)
val Activity.collectionTime: TextView get() = findViewById(R.id.collectionTime)
val Activity.clearCollectionTime: View get() = findViewById(R.id.clearCollectionTime)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Activity.btnPositive: View get() = findViewById(R.id.btnPositive)
val Activity.clearButton: View get() = findViewById(R.id.clearButton)
val Activity.closeButton: View get() = findViewById(R.id.closeButton)
