/*
 * Builds Java type attributes for a type usage and chooses the projection for a type parameter.
 * The file also defines a fully qualified name constant for java.lang.Class.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.types

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.TypeUsage
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.b

/**
 * Wraps this usage in attributes. A given upper-bound parameter becomes the only visited
 * parameter; otherwise the visited set is null.
 */
internal fun TypeUsage.c(
    isForAnnotationParameter: Boolean = false,
    upperBoundOfTypeParameter: TypeParameterDescriptor? = null
) =
    JavaTypeAttributes(
        this,
        isForAnnotationParameter = isForAnnotationParameter,
        visitedTypeParameters = upperBoundOfTypeParameter?.let { setOf(it) }
    )

internal fun b(
    typeParameter: TypeParameterDescriptor,
    attr: JavaTypeAttributes
): TypeProjection =
    when (attr.e()) {
        // Supertype usage gets a projection of the parameter's b() type; every other usage gets a
        // star projection of the parameter.
        TypeUsage.SUPERTYPE -> TypeProjectionImpl(typeParameter.b())
        else -> StarProjectionImpl(typeParameter)
    }


val a = FqName("java.lang.Class")
