package testing

import java.lang.reflect.Proxy

/** A test double of [T] and [more]: each call goes to [answer] by method name; equality is identity. */
inline fun <reified T> fake(vararg more: Class<*>, noinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, *more)) { p, m, args ->
        when (m.name) {
            "equals" -> p === args[0]
            "hashCode" -> System.identityHashCode(p)
            "toString" -> "fake " + T::class.java.simpleName
            else -> answer(m.name, args ?: emptyArray())
        }
    } as T
