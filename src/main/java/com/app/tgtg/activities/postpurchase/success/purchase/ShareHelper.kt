package com.app.tgtg.activities.postpurchase.success.purchase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import java.io.File

/** Turns the app's share art into image files other apps may read, through the app's FileProvider. */
class ShareHelper(private val context: Context) {

    /** Writes [drawable] as a PNG to the cache's share folder and gives its content Uri. */
    fun getImageUri(@DrawableRes drawable: Int): Uri {
        val bitmap = ContextCompat.getDrawable(context, drawable)!!.toBitmap()
        val folder = File(context.cacheDir, "share").apply { mkdirs() }
        val file = File(folder, context.resources.getResourceEntryName(drawable) + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
