package analytics

import app.shopify2.ErrorLogger
import app.shopify2.ResultCallback3
import com.belrito.BelritoApplication
import event.ChatUpdatedEvent
import io.swagger.client.ApiCallback
import io.swagger.client.ApiException
import io.swagger.client.model.Chat
import model.ChatEntry
import model.ChatMessage

class ShopUtils {
    /**
     * Receives the chat list, stores it on the application as [ChatEntry] models and
     * announces the update; failures are logged with the request parameters.
     */
    class ChatListCallback(
        private val deviceId: String,
        private val method: String,
        private val callback: ResultCallback3,
    ) : ApiCallback<Any?> {
        override fun onFailure(
            e: ApiException,
            statusCode: Int,
            responseHeaders: Map<String, List<String>>?,
        ) {
            // With no session user, the email stored under "email" in shared preferences is
            // logged, or an empty string if none is stored.
            val email =
                SessionManager.getCustomer(io.realm.Realm.getDefaultInstance()).let {
                    if (it == null) {
                        BelritoApplication.instance.preferences.getString("email", "")
                    } else {
                        it.getEmail()
                    }
                }
            // Fields this request doesn't carry are logged as the literal text "null", so the line
            // keeps the same shape.
            ErrorLogger.log(
                "deviceId:$deviceId, itemId:null, status:null, type:null, updateDate:null, visitorId:$email",
                e,
                "Shopney",
                "/api/chats",
                method,
            )
            // The caller is told false after every failure, once the error is logged.
            callback.onResult(false)
        }

        /**
         * A null result leaves chatEntries untouched and never calls the callback.
         */
        override fun onSuccess(
            result: Any?,
            statusCode: Int,
            responseHeaders: Map<String, List<String>>?,
        ) {
            (result as List<Chat>?)?.let { list ->
                BelritoApplication.instance.chatEntries =
                    list.map {
                        // chatEntries is replaced as a whole, not merged, so chats missing from
                        // this response disappear.
                        ChatEntry().apply {
                            id = it.a()
                            title = it.f()
                            it.c()?.toString()
                            messages =
                                it.b().map { message ->
                                    ChatMessage().apply {
                                        // Null text and status become empty strings; the other
                                        // fields are copied as they come.
                                        text = message.m()?.toString() ?: ""
                                        id = message.b()
                                        createdDate = message.c()
                                        senderName = message.n()
                                        senderType = message.e()
                                        status = message.o()?.value ?: ""
                                        attachmentUrl = message.f()
                                        attachmentName = message.h()
                                        attachmentType = message.d()
                                        thumbnail = message.g()
                                        fileSize = message.i()
                                        mimeType = message.j()
                                        isRead = message.k()
                                        content = ShopUtils.decodeBase64(message.l())
                                        chatId = message.a()
                                    }
                                }
                            it.e()?.value
                            details = it.d()
                        }
                    }
                // ChatUpdatedEvent is sent only after chatEntries holds the new list.
                yf.c_2.b().f(ChatUpdatedEvent("update"))
                callback.onResult(true, "")
            }
        }

        override fun onUploadProgress(
            bytesDone: Long,
            contentLength: Long,
            done: Boolean,
        ) {
        }

        override fun onDownloadProgress(
            bytesWritten: Long,
            contentLength: Long,
            done: Boolean,
        ) {
        }
    }
}
