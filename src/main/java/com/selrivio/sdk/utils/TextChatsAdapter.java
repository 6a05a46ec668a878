/*
 * Lists chat phrases as text rows in a RecyclerView, styled with the theme's font, and passes a
 * tapped entry to a click listener. The holder sets the typeface once when a row view is created,
 * so binding sets only the text and the tap handler.
 */
package com.selrivio.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.SDKTheme;

import java.util.ArrayList;

public class TextChatsAdapter
        extends RecyclerView.Adapter<TextChatsAdapter.MyViewHolder> {

    Context context;
    ArrayList<EmojiChat> emojis;
    private OnRecyclerViewItemClickListener mListener;

    private SDKTheme theme;

    public TextChatsAdapter(Context context,
            ArrayList<EmojiChat> emojis,
            SDKTheme theme) {
        this.context = context;
        this.emojis = emojis;
        // Each new holder reads theme.fontTypeface in its constructor, so a null theme fails at
        // the first row created, not here.
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.chatText.setText(emojis.get(position).chat());
        holder.chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the entry handed over is whatever
                // sits at that index in the list when the tap happens. A listener must be set
                // before the first tap.
                mListener.onItemClicked(emojis.get(position));
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_text_row, parent, false);

        return new MyViewHolder(view);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(EmojiChat chat);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView chatText;

        public MyViewHolder(View view) {
            super(view);
            chatText = view.findViewById(R.id.emoji_text);
            chatText.setTypeface(theme.fontTypeface);
        }
    }
}
