// Stands in for com.braze.support.BrazeFunctionNotImplemented of the Braze Android SDK, whose served
// artifact (android-sdk-base) is not on the build's class path: thrown where a listener leaves a
// call to the SDK's default handling.
package com.braze.support

object BrazeFunctionNotImplemented : Exception()
