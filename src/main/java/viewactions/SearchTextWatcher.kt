package viewactions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import bindings.PrivacyBinding

/** The discover search field's watcher: the clear button shows only while the field holds text. */
class SearchTextWatcher(private val binding: PrivacyBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            binding.clearSearchButton.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
