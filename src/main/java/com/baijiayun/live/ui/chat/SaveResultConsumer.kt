/*
 * Shows a toast with the absolute path of each saved image file, as an RxJava Consumer.
 */
package com.baijiayun.live.ui.chat

import io.reactivex.functions.Consumer

import java.io.File

internal class SaveResultConsumer( // 更新界面
        private val fragment: ChatPadFragment) : Consumer<File> {
    override fun accept(file: File) {
        fragment.showToastMessage("图片保存在" + file.absolutePath)
    }

}
