/*
 * Builds a KSerializer from a list of type-argument serializers, or returns null.
 * UnsupportedSerializerFactory always throws NullPointerException instead of returning a result.
 * ParametrizedSerializerFactory always returns null, and all its instances compare equal and share
 * one hash code.
 */
package app.serializer

import kotlinx.serialization.KSerializer

internal abstract class TypeSerializerFactory {
    /**
     * Will build a [KSerializer] from the given [typeArgumentsSerializers].
     */
    abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>?

    class UnsupportedSerializerFactory : TypeSerializerFactory() {
        override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>? {
            throw NullPointerException()
        }
    }

    class ParametrizedSerializerFactory : TypeSerializerFactory() {
        override fun equals(other: Any?): Boolean {
            // The class holds no state, so any two ParametrizedSerializerFactory instances are
            // treated as equal.
            return other is ParametrizedSerializerFactory
        }

        // Same for every instance, consistent with equals.
        override fun hashCode(): Int {
            return ParametrizedSerializerFactory::class.hashCode()
        }

        override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>? {
            return null
        }
    }
}
