/*
 * Reports any unlock error as false through onResult.
 */
package app.velratix

import androidx.fragment.app.b0_2

class UnlockErrorHandler(
    private val onResult: b0_2
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        onResult.accept(false)
    }
}
