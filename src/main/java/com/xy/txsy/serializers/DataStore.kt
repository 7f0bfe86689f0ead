package com.xy.txsy.serializers

import android.content.Context
import android.util.Log
import androidx.datastore.dataStore
import com.xy.txsy.ChatInfo
import com.xy.txsy.Token
import com.xy.txsy.UserInfo
import java.io.IOException
import kotlinx.coroutines.flow.catch
import app.ui.ChatInfoSerializer
import app.ui.TokenSerializer
import app.ui.UserInfoSerializer

val Context.tokenStore by dataStore(
    fileName = "token.pb",
    serializer = TokenSerializer
)

val Context.tokenFlow get() = tokenStore.data
        .catch { exception ->
            // dataStore.data throws an IOException when an error is encountered when reading data
            if (exception is IOException) {
                Log.e("Seven", "Error reading sort order preferences.", exception)
                emit(Token.getDefaultInstance())
            } else {
                throw exception
            }
        }

val Context.userInfoStore by dataStore(
    fileName = "userInfo.pb",
    serializer = UserInfoSerializer
)

val Context.userInfoFlow get() = userInfoStore.data
    .catch { exception ->
        // dataStore.data throws an IOException when an error is encountered when reading data
        if (exception is IOException) {
            Log.e("Seven", "Error reading sort order preferences.", exception)
            emit(UserInfo.getDefaultInstance())
        } else {
            throw exception
        }
    }

val Context.chatInfoStore by dataStore(
    fileName = "chatInfo.pb",
    serializer = ChatInfoSerializer
)
val Context.chatInfoFlow get() = chatInfoStore.data
    .catch { exception ->
        // dataStore.data throws an IOException when an error is encountered when reading data
        if (exception is IOException) {
            Log.e("Seven", "Error reading sort order preferences.", exception)
            emit(ChatInfo.getDefaultInstance())
        } else {
            throw exception
        }
    }
