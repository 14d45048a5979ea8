package app.result

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * An interface for performing a type-safe protocol between two Activities using intents to
 * exchange data.
 * <p>
 * An implementation of this class generally does three things:
 *  1. It creates intents that will be used to launch a new activity (see {@link #createIntent}).
 *  2. It defines the type of output provided when fetching a parsed result from the result
 *  {@link Intent} (see {@link #parseResult}).
 *  3. It may, optionally, require a certain set of preconditions in order to return a result
 *  before the launched Activity is even opened (see {@link #getSynchronousResult}).
 *
 * @param <I> the type of the input required to execute this contract
 * @param <O> the type of the parsed output result
 */
abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent that can be used for {@link Activity#startActivityForResult}.
     *
     * @param context A Context for the component initiating the request.
     * @param input The input value used to initiate the requested action.
     *
     * @return The Intent used to launch to the given action.
     * @see #parseResult(int, Intent)
     */
    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    /**
     * Attempts to provide a synchronous result for this contract avoiding the call to
     * {@link Activity#startActivityForResult(Intent, int)} entirely. This method should be treated
     * as optional optimization but defaults, returning <code>null</code> unless overridden.
     *
     *  <p>Returning <code>null</code> will result in falling back to the asynchronous contract.
     *
     *  @param context A Context for the component initiating the request.
     *  @param input The input value used to initiate the requested action.
     *
     *  @return A {@link SynchronousResult} holding the result or <code>null</code> if the contract
     *  should fallback to using an {@link Intent}.
     */
    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? = null

    /**
     * Convert result obtained from {@link Activity#setResult} to the desired output type so that
     * the result can be provided to the callback for this call.
     *
     * @param resultCode The integer result code returned by the child activity
     *                   through its <code>setResult()</code>.
     * @param intent An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
     *
     * @return The parsed output type
     *
     * @see Activity#onActivityResult(int, int, Intent)
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Wraps the value so that a contract whose output type allows null can still return null as a
     * real synchronous result. A null SynchronousResult means there is no synchronous result and
     * the Intent is launched. A wrapped null value does not mean that. Callers must check the
     * wrapper, not the value.
     */
    class SynchronousResult<T>(val value: T)
}
