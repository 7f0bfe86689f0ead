/*
 * Provides DataStore serializers for the Token, UserInfo and ChatInfo protobuf messages. All three
 * share one generic base that takes a default instance and a parse function. Reads parse the whole
 * stream, and writes emit the bare message.
 */
package app.ui

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageLite
import com.xy.txsy.ChatInfo
import com.xy.txsy.Token
import com.xy.txsy.UserInfo
import java.io.InputStream
import java.io.OutputStream

open class ProtoSerializer<T : MessageLite>(
    override val defaultValue: T,
    private val parse: (InputStream) -> T
) : Serializer<T> {
    override suspend fun readFrom(input: InputStream): T = try {
        parse(input)
    } catch (e: InvalidProtocolBufferException) {
        // Malformed bytes become CorruptionException, the type DataStore treats as corrupted data
        // rather than as a plain read failure.
        throw CorruptionException("Cannot read proto.", e)
    }

    override suspend fun writeTo(t: T, output: OutputStream) = t.writeTo(output)
}

object TokenSerializer : ProtoSerializer<Token>(Token.getDefaultInstance(), { Token.parseFrom(it) })

object UserInfoSerializer : ProtoSerializer<UserInfo>(UserInfo.getDefaultInstance(), { UserInfo.parseFrom(it) })

object ChatInfoSerializer : ProtoSerializer<ChatInfo>(ChatInfo.getDefaultInstance(), { ChatInfo.parseFrom(it) })
