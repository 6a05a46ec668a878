/*
 * Shows a list of emoji chats as image rows in a RecyclerView, loading each row's drawable with
 * Glide, and reports a tapped emoji to a click listener. Rows are inflated from chat_emoji_row,
 * and the holder caches its ImageView, so binding only sets the image and the tap handler.
 */
package com.selrivio.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.EmojiChat;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EmojiChatsAdapter
        extends RecyclerView.Adapter<EmojiChatsAdapter.MyViewHolder> {

    /**
     * The field is static, so the listener last set through any instance of this adapter is the
     * one that every instance calls.
     */
    private static RecyclerViewClickListener mListener;
    Context context;
    ArrayList<EmojiChat> emojis;

    public EmojiChatsAdapter(Context context,
            ArrayList<EmojiChat> emojis) {
        this.context = context;
        // The list is held here, not copied, and the item count and binding read it on each call.
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void setOnRecyclerViewItemClickListener(RecyclerViewClickListener listener) {
        EmojiChatsAdapter.mListener = listener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Glide.with(context).load(emojis.get(position).drawable()).into(holder.emojiImage);
        holder.emojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the row's current adapter position at the time of the tap. A listener must
                // be set before the first tap.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION (-1) means the row was removed or the data changed before the next
                // layout, so the tap is ignored instead of indexing the list with -1.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mListener.onItemClick(emojis.get(currentPosition));
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_emoji_row, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emojiImage;

        public MyViewHolder(View view) {
            super(view);
            emojiImage = view.findViewById(R.id.emoji_image);
        }
    }

    public interface RecyclerViewClickListener {
        void onItemClick(EmojiChat chat);
    }
}
