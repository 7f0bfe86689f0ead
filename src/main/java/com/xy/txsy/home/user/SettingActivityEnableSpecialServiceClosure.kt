package com.xy.txsy.home.user

import com.xy.txsy.Token

// Re-enables the special service in the stored token.
class SettingActivityEnableSpecialServiceClosure : suspend (Token) -> Token {
    override suspend fun invoke(token: Token): Token {
        // Only this flag changes, and the builder carries every other token field over.
        return token.toBuilder().setDisableSpecialService(false).build()
    }
}
