package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ChatAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.ChatMessage
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * The AI chat screen (/telbenex/chatui). A fault code or quick-test row opens it with the text in
 * "contentmsg", which is put into the input field. Send adds the text to the list as the user's
 * message and clears the field; text that is empty or longer than 500 characters is not sent,
 * as in the chat input bar (EmotionInputDetector).
 */
@Route(path = "/telbenex/chatui")
class IMActivity : HiBaseActivity() {

    companion object {
        private var current: WeakReference<IMActivity>? = null

        /**
         * Called when the input field is touched, before the keyboard comes up: the list of the
         * open chat screen scrolls to its last message so it stays in view above the keyboard.
         */
        @JvmStatic
        fun onChatItemClicked() {
            current?.get()?.scrollToLast()
        }
    }

    @Autowired(name = "contentmsg")
    @JvmField
    var contentmsg: String? = null

    var chatList: RecyclerView? = null
    var editText: EditText? = null
    var chatAdapter: ChatAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_chatui)
        ARouter.getInstance().inject(this)
        current = WeakReference(this)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }

        chatAdapter = ChatAdapter(this)
        chatList = findViewById(R.id.chat_list)
        chatList!!.layoutManager = LinearLayoutManager(this)
        chatList!!.adapter = chatAdapter
        editText = findViewById(R.id.edit_text)
        if (!contentmsg.isNullOrEmpty()) {
            editText!!.setText(contentmsg)
        }
        findViewById<View>(R.id.emotion_send).setOnClickListener { send() }
    }

    private fun send() {
        val content = editText!!.text.toString().trim()
        if (content.isEmpty() || content.length > 500) return
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        chatAdapter!!.addMessage(ChatMessage(time, content, ChatMessage.TYPE_SENT))
        editText!!.setText("")
        scrollToLast()
    }

    fun scrollToLast() {
        val count = chatAdapter?.itemCount ?: 0
        if (count > 0) chatList?.scrollToPosition(count - 1)
    }

    override fun onDestroy() {
        if (current?.get() === this) current = null
        super.onDestroy()
    }
}
