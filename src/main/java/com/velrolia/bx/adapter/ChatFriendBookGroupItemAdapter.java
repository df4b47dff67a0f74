/*
 * Shows one group's contact entries, each with a name, an avatar and, for APPLY entries, an
 * unread-count badge. onBindViewHolder chooses whether to show the badge by entry type, sets the
 * name, and then setImageHead picks the avatar: a remote image for FRIEND entries and fixed icons
 * for APPLY and USER_GROUP. Each row's view carries its entry as a tag and routes clicks to this
 * adapter.
 */
package com.velrolia.bx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrolia.bx.R;
import com.velrolia.bx.entity.chat.ChatBookGroupWarp;
import com.velrolia.bx.utils.GlideRoundTransform;
import com.velrolia.bx.view.DragPointView;

import java.util.List;

public class ChatFriendBookGroupItemAdapter extends RecyclerView.Adapter<ChatFriendBookGroupItemAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list is used as passed in and must not be null, since getItemCount reads its size.
     */
    private List<ChatBookGroupWarp.ChatBookGroupItemWarp> items;

    public ChatFriendBookGroupItemAdapter(List<ChatBookGroupWarp.ChatBookGroupItemWarp> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_friend_book_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatBookGroupWarp.ChatBookGroupItemWarp warp = items.get(position);
        // Storing the entry on the row view lets the one shared click listener find which entry
        // was tapped.
        holder.itemView.setTag(warp);
        holder.itemView.setOnClickListener(this);
        switch (warp.getType()){
            case APPLY:
                if(warp.getUnreadMessageCount() > 0){
                    holder.message_count_view.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped at "+99" to fit the badge: 150 shows "+99", 7
                    // shows "7".
                    holder.message_count_view.setText(warp.getUnreadMessageCount() > 99 ? "+99":(warp.getUnreadMessageCount()+""));
                }else {
                    holder.message_count_view.setVisibility(View.GONE);
                }
                break;
            default:
                // Badges are hidden for every non-APPLY type, because a recycled holder may still
                // show the badge from an earlier APPLY row.
                holder.message_count_view.setVisibility(View.GONE);
                break;
        }
        holder.text_name.setText(warp.getName());
        setImageHead(holder,warp);
    }

    private void setImageHead(ViewHolder holder, ChatBookGroupWarp.ChatBookGroupItemWarp item) {
        switch (item.getType()){
            case FRIEND:
                // Friend avatars are cropped to fill the view with rounded corners of radius 4.
                // They load at high priority, use no disk cache, and show a loading image first
                // and a failure image on error.
                RequestOptions glideOptions = new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.ysf_image_placeholder_loading)
                        .priority(Priority.HIGH)
                        .error(R.mipmap.ysf_image_placeholder_fail)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideRoundTransform(4));
                // The avatar URL is read through the entry's info and user profile, so FRIEND
                // entries need both to be present.
                Glide.with(holder.itemView).load(item.getInfo().getUserProfile().getFaceUrl()).apply(glideOptions).into(holder.image_head);
                break;
            case APPLY:
                // Entries without a profile picture get a fixed icon: the new-friend icon here and
                // the group icon below.
                holder.image_head.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.mipmap.icon_chat_new_friend));
                break;
            case USER_GROUP:
                holder.image_head.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.mipmap.icon_chat_group));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }

    protected static class ViewHolder extends RecyclerView.ViewHolder{

        DragPointView message_count_view;

        TextView text_name;

        ImageView image_head;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Child views are looked up once when the holder is created and reused for every bind.
            message_count_view = itemView.findViewById(R.id.message_count_view);
            text_name = itemView.findViewById(R.id.text_name);
            image_head = itemView.findViewById(R.id.image_head);
        }
    }
}
