/*
 * Returns the input plus 0.05, the step between frame scales.
 */
package app.map2

class ZoomStepIncrement : Function1<Number, Float> {
    override fun invoke(start: Number): Float = start.toFloat() + 0.05f
}
