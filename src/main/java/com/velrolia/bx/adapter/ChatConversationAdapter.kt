/*
 * Shows IM conversations in a RecyclerView, one row per conversation with a face image, a name and
 * an unread badge. The adapter keeps its own list: setData replaces it completely, and update
 * merges into it by conversationID. Both methods then redraw every row. onCreateViewHolder builds
 * a ConversationHolder from the item layout, and onBindViewHolder passes the conversation at that
 * position to the holder's bind, which fills the views and loads the face through Glide.
 */
package com.velrolia.bx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velrolia.bx.R
import com.velrolia.bx.view.DragPointView
import com.tencent.imsdk.v2.V2TIMConversation

class ChatConversationAdapter : RecyclerView.Adapter<ChatConversationAdapter.ViewHolder>()  {

    private val conversations = ArrayList<V2TIMConversation>()

    /**
     * The base holder exposes only bind, so the adapter can fill a row without knowing which
     * concrete holder it holds.
     */
    abstract class ViewHolder private constructor(itemView: View): RecyclerView.ViewHolder(itemView) {

        abstract fun bind(conversation: V2TIMConversation)

        /** One plain row per conversation: face, name and unread count. */
        class ConversationHolder(itemView: View) : ViewHolder(itemView) {
            private val imageFace: ImageView = itemView.findViewById(R.id.image_face)
            private val textShowName: TextView = itemView.findViewById(R.id.text_show_name)
            private val textUnreadCount: DragPointView = itemView.findViewById(R.id.text_unread_count)

            override fun bind(conversation: V2TIMConversation) {
                textShowName.text = conversation.showName
                textUnreadCount.visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
                // Counts above 99 read "+99", so 150 shows "+99" while 99 shows "99". A zero count
                // still gets the text "0", but the line above has already hidden the badge.
                textUnreadCount.text = if (conversation.unreadCount > 99) "+99" else conversation.unreadCount.toString()
                Glide.with(itemView).load(conversation.faceUrl)
                    .placeholder(R.mipmap.ysf_image_placeholder_loading)
                    .error(R.mipmap.ysf_image_placeholder_fail)
                    .into(imageFace)
            }
        }
    }

    fun setData(data: List<V2TIMConversation>) {
        conversations.clear()
        conversations.addAll(data)
        notifyDataSetChanged()
    }

    /** New conversations are added at the top; changed ones replace the row with the same id. */
    fun update(data: List<V2TIMConversation>) {
        for (conversation in data) {
            val index = conversations.indexOfFirst { it.conversationID == conversation.conversationID }
            // Each incoming entry is matched by a linear scan. An unmatched one goes to index 0,
            // so when data holds new A and then new B, B ends up above A. A repeated id within
            // data replaces the row that its earlier copy just inserted.
            if (index >= 0) conversations[index] = conversation else conversations.add(0, conversation)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.ConversationHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_conversation_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(conversations[position])
    }

    override fun getItemCount(): Int {
        return conversations.size
    }
}
