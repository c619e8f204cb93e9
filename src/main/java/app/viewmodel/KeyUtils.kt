package app.viewmodel

import kotlin.reflect.KClass

/** Returns the qualified name of this class. */
internal fun KClass<*>.keyOf(): String? = qualifiedName
