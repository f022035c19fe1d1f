package com.applovin.mediation.adapters.moloco

import android.os.Bundle
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import java.lang.reflect.Proxy

/**
 * Plays the mediation host's listeners: every call on a listener made by [listener] is recorded
 * with its arguments, in order, and handed to [onCall].
 */
class MaxRecorder(val onCall: (String, List<Any?>) -> Unit = { _, _ -> }) {
    val calls = mutableListOf<Pair<String, List<Any?>>>()

    val names get() = calls.map { it.first }

    // Arguments of the latest call with that name; throws NoSuchElementException if there was
    // none.
    fun args(name: String): List<Any?> = calls.last { it.first == name }.second

    // toString, hashCode and equals are answered here and never recorded, and methods returning
    // void give the proxy null.
    inline fun <reified T> listener(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "toString" -> T::class.java.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> {
                    // Recorded before onCall runs, so a printing callback already sees this call
                    // in calls.
                    calls += method.name to args.orEmpty().toList()
                    onCall(method.name, args.orEmpty().toList())
                }
            }.takeIf { method.returnType != Void.TYPE }
        } as T
}

/** Response parameters as the host fills them: server parameters from [serverParameters]. */
fun responseParameters(
    adUnitId: String,
    vararg serverParameters: Pair<String, Any>,
    consent: Boolean? = null,
    ageRestricted: Boolean? = null,
    doNotSell: Boolean? = null,
) = MaxAdapterResponseParameters(bundleOf(*serverParameters), adUnitId, consent, ageRestricted, doNotSell)

fun bundleOf(vararg values: Pair<String, Any>) = Bundle().apply {
    // Int values keep their type and everything else is stored as its string: 25 stays 25, true
    // becomes "true".
    values.forEach { (key, value) -> if (value is Int) putInt(key, value) else putString(key, value.toString()) }
}
