package bindings

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The view binding of layout/discover_search_view.xml; DiscoverSearchView looks its views up. */
class PrivacyBinding(
    val root: ConstraintLayout,
    val cancelButton: TextView,
    val clearSearchButton: ConstraintLayout,
    val content: ConstraintLayout,
    val searchLayout: ConstraintLayout,
    val searchBox: ConstraintLayout,
    val searchText: EditText,
    val startIcon: ImageView
)
