// Stands in for com.braze.ui.inappmessage.views.InAppMessageModalView of the Braze Android UI SDK,
// which the registry does not serve: the modal in-app message view. It shows no message.
package com.braze.ui.inappmessage.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class InAppMessageModalView extends RelativeLayout {

    public InAppMessageModalView(Context context) {
        super(context);
    }

    /** A click on the modal's frame; the stand-in shows no message, so nothing happens. */
    public static void d(InAppMessageModalView modalView, View clicked) {
    }
}
