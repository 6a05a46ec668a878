/*
 * Shows a fixed grid of 24 player images, loaded by position through GameServiceUtils and
 * SDKUiUtils, and lets the user pick one. The selection is kept both as a position in
 * selectedPosition, with -1 meaning none, and as the holder showing it, so a tap can move the
 * highlight between holders without rebinding. Each change is reported to the callback with the
 * new position, and selectedPosition() exposes it to the caller.
 */
package com.selrivio.sdk.client.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKUiUtils;

public class ImageSelectionAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ImageSelectionCallback callback;
    /**
     * Stays -1 until the first tap, since nothing in this class sets it otherwise.
     */
    private int selectedPosition = -1;
    private RecyclerView.ViewHolder selectedViewHolder;

    private final SDKTheme theme;

    public ImageSelectionAdapter(Context context, SDKTheme theme, ImageSelectionCallback callback) {
        this.context = context;
        this.callback = callback;
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        // Fixed count; positions 0 to 23 are passed to GameServiceUtils.getPlayerImage.
        return 24;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        SDKUiUtils.loadPlayerImageByUri(holder.ivUser,
                context,
                GameServiceUtils.getPlayerImage(position),
                this.theme.iconBGColor);

        // Binding restores the selection views, so a recycled holder shows this position's state.
        boolean selected = position == selectedPosition;
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) {
            selectedViewHolder = holder;
        }
        // The lambda captures the bind-time position, which is the value stored and reported on a
        // tap.
        holder.ivUser.setOnClickListener(v -> {

            // Tapping the image that is already selected does nothing and does not call the
            // callback.
            if (position != selectedPosition) {

                holder.selectedView.setVisibility(View.VISIBLE);
                holder.ivSelected.setVisibility(View.VISIBLE);

                // The old holder is cleared only when it differs from the tapped one; if the same
                // holder was rebound to a new position, its views were just made visible above and
                // must stay so.
                if (selectedPosition != -1 && selectedViewHolder != holder) {

                    ((ViewHolder) selectedViewHolder).selectedView.setVisibility(View.INVISIBLE);
                    ((ViewHolder) selectedViewHolder).ivSelected.setVisibility(View.INVISIBLE);
                }

                selectedPosition = position;
                selectedViewHolder = holder;
                callback.onImageSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_img_row, parent, false);
        return new ViewHolder(view);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUser, ivSelected;
        private View selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            ivUser = itemView.findViewById(R.id.iv_user);
            ivSelected = itemView.findViewById(R.id.iv_selected);
            selectedView = itemView.findViewById(R.id.selected_view);
        }
    }

    public int selectedPosition() {

        return selectedPosition;
    }

    public interface ImageSelectionCallback {

        void onImageSelected(int position);
    }
}
