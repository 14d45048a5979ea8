package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.tgtg.R
import consent.ConsentCategory

/**
 * The consent dialog's detail sheet for one consent option (argument "Details"), shown over the
 * consent dialog; its close click dismisses it (ActionClickListener kind 0).
 */
class CookiesDetailFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cookies_detail, container, false)
        @Suppress("DEPRECATION")
        val category = requireArguments().getSerializable("Details") as ConsentCategory
        view.findViewById<TextView>(R.id.tvTitle).setText(category.title)
        view.findViewById<TextView>(R.id.tvDescription).setText(category.description)
        view.findViewById<TextView>(R.id.tvOptions).text = category.options.joinToString("\n") { "• " + getString(it) }
        view.findViewById<View>(R.id.ivClose).setOnClickListener(ActionClickListener(0, this))
        return view
    }
}
