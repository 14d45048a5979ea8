package app.checkout.paymentstate

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentStateSerializationTest {

    @Test
    fun stateIsEncodedUnderItsSerialNameAndDecodedBack() {
        val encoded = Json.encodeToString(PaymentState.serializer(), FailedState("declined"))

        assertTrue(encoded, encoded.contains("\"com.app.tgtg.activities.checkout.PaymentState.Fail.Failed\""))
        val decoded = Json.decodeFromString(PaymentState.serializer(), encoded)
        assertEquals("declined", (decoded as FailedState).reason)
    }

    @Test
    fun objectStateDecodesToItsOneInstance() {
        val encoded = Json.encodeToString(PaymentState.serializer(), AdyenRetry)

        assertSame(AdyenRetry, Json.decodeFromString(PaymentState.serializer(), encoded))
    }
}
