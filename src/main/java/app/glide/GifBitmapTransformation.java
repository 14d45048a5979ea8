/*
 * Applies a wrapped Bitmap transformation to a drawable resource. A bitmap from the drawable's
 * state is wrapped using the bitmap pool, the transformation is run on it, and the transformed
 * bitmap is handed back to that state together with the transformation. Equality, hashing and the
 * digest are all delegated to the wrapped transformation, so two wrappers around equal
 * transformations compare, hash and digest the same.
 */
package app.glide;

import android.graphics.Bitmap;

import app.glide.c_2;

import java.security.MessageDigest;

import t9.k_2;

import v9.u_2;

public final class GifBitmapTransformation implements k_2<c_2> {
    public final k_2<Bitmap> bitmapTransformation;

    public GifBitmapTransformation(k_2<Bitmap> transformation) {
        dg.y0_2.d(transformation);
        this.bitmapTransformation = transformation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof GifBitmapTransformation) {
            return this.bitmapTransformation.equals(((GifBitmapTransformation) obj).bitmapTransformation);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.bitmapTransformation.hashCode();
    }

    @Override
    public final u_2 a(com.bumptech.glide.e_2 context, u_2 resource, int width, int height) {
        c_2 gifDrawable = (c_2) resource.get();
        w9.c_2 bitmapPool = com.bumptech.glide.c_2.b(context).b;
        ca.d_2 frameResource = new ca.d_2(gifDrawable.b.a.l, bitmapPool);
        u_2 transformed = this.bitmapTransformation.a(context, frameResource, width, height);
        // If the transformation returned the resource it was given, the wrapper holds the result
        // and is kept; otherwise the wrapper's c() is called before the new bitmap is read.
        if (!frameResource.equals(transformed)) {
            frameResource.c();
        }
        Bitmap bitmap = (Bitmap) transformed.get();
        k_2<Bitmap> transformation = this.bitmapTransformation;
        gifDrawable.b.a.c(transformation, bitmap);
        // The incoming resource itself is returned; the change reaches it through the drawable's
        // state, not through a new resource.
        return resource;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
        this.bitmapTransformation.b(messageDigest);
    }
}
