/*
 * Accepts scales up to and including 1.5, ending the frames.
 */
package app.map2

class ZoomThresholdPredicate : Function1<Number, Boolean> {
    override fun invoke(scale: Number): Boolean = scale.toFloat() <= 1.5f
}
