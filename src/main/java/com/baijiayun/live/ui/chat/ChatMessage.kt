/*
 * ChatViewModel sets from just before sending; image stays null until a queued picture has been
 * read and encoded.
 */
package com.baijiayun.live.ui.chat

import com.baijiayun.livecore.models.LPUserModel

/**
 * 聊天消息：文字或图片（JPEG 等图片文件的 base64），经房间服务器转发给房间内所有人
 */
class ChatMessage {
    var from: LPUserModel? = null
    var content: String? = null
    var image: String? = null

    // 本地待发送的图片路径与状态，不发给服务器
    @Transient
    var localPath: String? = null
    @Transient
    var uploadFailed = false
}
