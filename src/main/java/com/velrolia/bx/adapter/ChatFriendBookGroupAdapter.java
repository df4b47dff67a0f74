/*
 * Shows the chat contacts list as a vertical series of groups, each with an optional header label
 * and its own nested list of entries. setData swaps in the whole group list and redraws it, and
 * each bound row hands its group's entries to a fresh ChatFriendBookGroupItemAdapter.
 */
package com.velrolia.bx.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrolia.bx.R;
import com.velrolia.bx.entity.chat.ChatBookGroupWarp;

import java.util.ArrayList;
import java.util.List;

public class ChatFriendBookGroupAdapter extends RecyclerView.Adapter<ChatFriendBookGroupAdapter.ViewHolder> {

    private List<ChatBookGroupWarp> bookWarps = new ArrayList<>();

    public void setData(List<ChatBookGroupWarp> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next redraw. A null argument fails later in getItemCount.
        this.bookWarps = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_friend_book_group_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatBookGroupWarp warp = bookWarps.get(position);
        // A null or empty group name hides the header entirely, so the row starts straight with
        // the entries; VISIBLE is set again because recycled rows may arrive hidden.
        if(TextUtils.isEmpty(warp.getGroupName())){
            holder.text_group_name.setVisibility(View.GONE);
        }else{
            holder.text_group_name.setVisibility(View.VISIBLE);
            holder.text_group_name.setText(warp.getGroupName());
        }
        // A new nested adapter is attached on every bind, so a recycled row never shows the
        // previous group's entries.
        holder.book_recycler_view.setAdapter(new ChatFriendBookGroupItemAdapter(warp.getItems()));
    }

    @Override
    public int getItemCount() {
        return bookWarps.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_group_name;

        RecyclerView book_recycler_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_group_name = itemView.findViewById(R.id.text_group_name);
            book_recycler_view = itemView.findViewById(R.id.book_recycler_view);
        }
    }
}
