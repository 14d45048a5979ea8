package webview

import androidx.lifecycle.ViewModel

/** What the in-app web page shows: its [url], the title [titleRes] and the [destination] name. */
class WebViewModel : ViewModel() {
    var url: String? = null
    var titleRes: Int = 0
    var destination: String? = null
}
