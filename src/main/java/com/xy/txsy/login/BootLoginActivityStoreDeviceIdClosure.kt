/*
 * Token transform that writes whatever device id the AtomicReference holds when invoked, not when
 * constructed.
 */
package com.xy.txsy.login

import com.xy.txsy.Token
import java.util.concurrent.atomic.AtomicReference

class BootLoginActivityStoreDeviceIdClosure(
    private val deviceIdRef: AtomicReference<String?>
) : suspend (Token) -> Token {

    override suspend fun invoke(pref: Token): Token {
        return pref.toBuilder().setDeviceId(deviceIdRef.get()).build()
    }
}
