/*
 * Declares an interface that combines both type system contexts and adds no members.
 */
package kotlin.reflect.jvm.internal.impl.types.model

interface TypeSystemInferenceExtensionContext : TypeSystemCommonSuperTypesContext, TypeSystemContext
