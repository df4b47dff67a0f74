package com.velrolia.bx.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChatConversationAdapter : RecyclerView.Adapter<ChatConversationAdapter.ViewHolder>()  {

    /**
     * The private constructor lets only classes nested inside this ViewHolder extend it, so every
     * holder type must be declared here.
     */
    abstract class ViewHolder private constructor(itemView: View): RecyclerView.ViewHolder(itemView) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }
}
