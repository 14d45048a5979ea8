package bindings

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import com.app.tgtg.R

/** The view binding of layout/server_message_view.xml. */
class ServerMessageViewBinding private constructor(
    val root: LinearLayout,
    val closeButton: Button,
    val messageWebView: WebView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ServerMessageViewBinding =
            bind(inflater.inflate(R.layout.server_message_view, null, false))

        @JvmStatic
        fun bind(root: View): ServerMessageViewBinding = ServerMessageViewBinding(
            root as LinearLayout,
            root.findViewById(R.id.closeButton)!!,
            root.findViewById(R.id.messageWebView)!!
        )
    }
}
