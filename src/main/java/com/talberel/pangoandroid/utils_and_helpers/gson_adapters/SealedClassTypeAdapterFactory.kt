package com.talberel.pangoandroid.utils_and_helpers.gson_adapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import javax.inject.Inject

/**
 * Lets Gson keep a value of a Kotlin sealed class whose cases are objects: the object is written
 * as its class name and read back as the same object.
 */
class SealedClassTypeAdapterFactory @Inject constructor() : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val kClass = type.rawType.kotlin
        val sealed = if (kClass.isSealed) kClass else kClass.supertypes
            .mapNotNull { it.classifier as? kotlin.reflect.KClass<*> }.firstOrNull { it.isSealed }
        if (sealed == null || sealed.sealedSubclasses.any { it.objectInstance == null }) {
            return null
        }
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(value!!::class.qualifiedName)
            }

            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                val name = reader.nextString()
                return sealed.sealedSubclasses.firstOrNull { it.qualifiedName == name }?.objectInstance as T?
            }
        }
    }
}
