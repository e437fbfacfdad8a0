/*
 * Lets kotlinx.serialization encode and decode a PersistentList of DsPage by converting through an
 * ordinary list. Encoding copies the value to a List and hands it to ListSerializer, and decoding
 * reads a List and turns it back into a persistent one.
 */
package com.zalvador.inzziids.presentation

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MyPersistentListSerializer(private val serializer: KSerializer<DsPage>) : KSerializer<PersistentList<DsPage>> {

    /**
     * Element layout matches a plain list's, so the encoded form is the same as for a List of
     * DsPage.
     */
    override val descriptor: SerialDescriptor = PersistentListDescriptor()

    override fun serialize(encoder: Encoder, value: PersistentList<DsPage>) {
        ListSerializer(serializer).serialize(encoder, value.toList())
    }

    override fun deserialize(decoder: Decoder): PersistentList<DsPage> {
        // Empty input gives an empty persistent list.
        return ListSerializer(serializer).deserialize(decoder).toPersistentList()
    }

    // List descriptor of DsPage elements, reported under the persistent list's serial name
    private class PersistentListDescriptor : SerialDescriptor by ListSerializer(
        DsPage.serializer()
    ).descriptor {
        @ExperimentalSerializationApi
        override val serialName: String
            get() = "kotlinx.serialization.immutable.persistentList"
    }
}
