/*
 * Shows a list of avatar products, each with either a purchased badge or a gem price, and marks
 * with a tick the purchased avatar whose product id equals selectedAvatarId. Binding sets every
 * per-row view from the product and the current selection. A tap changes the selection in place by
 * moving the tick from the remembered holder to the tapped one. Taps on a purchased avatar update
 * selectedAvatarId, taps on an unpurchased one leave it unchanged, and both report the avatar
 * through the callback. setAvatarList replaces data and selection, and selectedAvatar looks the
 * current id up in the list.
 */
package com.selrivio.sdk.client.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.sdk.entity.SDKTheme;

import java.util.List;
import java.util.Objects;

public class AvatarSelectionAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Set through setAvatarSelectionCallback; the click handler calls it without a null check, so
     * it must be set before any row can be tapped.
     */
    private AvatarSelectionCallback callback;
    private List<IAMUserProduct> avatarList;
    /**
     * Product id of the chosen avatar; changed by taps on purchased avatars and by setAvatarList,
     * and compared with each row's product id during binding.
     */
    private String selectedAvatarId;
    /**
     * Holder currently showing the tick, kept so a tap can clear it without rebinding; both
     * binding and the click handler assign it.
     */
    private ViewHolder selectedViewHolder;
    private final SDKTheme theme;

    public AvatarSelectionAdapter(Context context, SDKTheme theme, String selectedAvatarId, List<IAMUserProduct> avatarList) {
        this.context = context;
        this.theme = theme;
        this.selectedAvatarId = selectedAvatarId;
        this.avatarList = avatarList;
    }

    @Override
    public int getItemCount() {

        return avatarList.size();
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        IAMUserProduct avatar = avatarList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.clAvatarRoot.setBackground(context.getResources().getDrawable(theme.avatarBG));
        holder.ivAvatar.setImageDrawable(context.getResources().getDrawable(avatar.getProductImage()));

        // The listener captures this bind's avatar and holder, so a recycled holder gets a fresh
        // listener on every bind.
        holder.clAvatarRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the avatar that is already selected does nothing, not even the callback;
                // Objects.equals also handles a null selectedAvatarId.
                if (!Objects.equals(avatar.getProductId(), selectedAvatarId)) {

                    if (avatar.isPurchased()) {

                        // Null until some purchased row has been bound as selected or tapped, so
                        // on the first change there is no old tick to clear.
                        if (selectedViewHolder != null) {

                            selectedViewHolder.avatarSelectedView.setBackground(null);
                        }

                        holder.avatarSelectedView.setBackground(context.getResources().getDrawable(theme.getAvatarSelectedTick()));
                        selectedViewHolder = holder;
                        selectedAvatarId = avatar.getProductId();
                    }
                    else {

                        // An unpurchased avatar never gets the tick and selectedAvatarId stays as
                        // it was, but the callback below still fires for it.
                        holder.avatarSelectedView.setBackground(null);
                    }

                    callback.onAvatarSelected(avatar);
                }
            }
        });

        // Exactly one of the two overlays is shown; INVISIBLE rather than GONE keeps the hidden
        // one's space in the layout.
        if (avatar.isPurchased()) {

            holder.llAvatarPurchased.setVisibility(View.VISIBLE);
            holder.llAvatarPrice.setVisibility(View.INVISIBLE);

            holder.llAvatarPurchased.setBackground(context.getResources().getDrawable(theme.avatarPurchasedBG));
            holder.tvAvatarPurchased.setTypeface(theme.fontTypeface);
            holder.tvAvatarPurchased.setTextColor(context.getResources().getColor(theme.avatarPurchasedTextColor));
            holder.tvAvatarPurchased.setText(theme.avatarPurchasedText);
        }
        else {

            holder.llAvatarPurchased.setVisibility(View.INVISIBLE);
            holder.llAvatarPrice.setVisibility(View.VISIBLE);

            holder.tvAvatarPrice.setText(avatar.getGemsFormattedPrice());
            holder.tvAvatarPrice.setTypeface(theme.fontTypeface);
            holder.tvAvatarPrice.setTextColor(context.getResources().getColor(theme.avatarPriceTextColor));
            holder.ivAvatarPrice.setImageDrawable(context.getResources().getDrawable(theme.avatarPriceImg));
            holder.llAvatarPrice.setBackground(context.getResources().getDrawable(theme.avatarPriceBG));
        }

        // Because holders are recycled, the tick is set or cleared on every bind; only a purchased
        // avatar whose id matches selectedAvatarId shows it and becomes selectedViewHolder.
        if (avatar.isPurchased()) {

            if (avatar.getProductId().equals(selectedAvatarId)) {

                selectedViewHolder = holder;
                holder.avatarSelectedView.setBackground(context.getResources().getDrawable(theme.getAvatarSelectedTick()));
            }
            else {

                holder.avatarSelectedView.setBackground(null);
            }
        }
        else {

            holder.avatarSelectedView.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_selection_view, parent, false);
        return new AvatarSelectionAdapter.ViewHolder(view);
    }

    // ViewHolder class
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivAvatarPrice, ivAvatar;
        private final ConstraintLayout clAvatarRoot;
        private final TextView tvAvatarPurchased, tvAvatarPrice;
        private final LinearLayout llAvatarPrice, llAvatarPurchased;
        private final View avatarSelectedView;

        ViewHolder(View itemView) {

            super(itemView);

            ivAvatarPrice = itemView.findViewById(R.id.ivAvatarPrice);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            clAvatarRoot = itemView.findViewById(R.id.clAvatarRoot);
            tvAvatarPurchased = itemView.findViewById(R.id.tvAvatarPurchased);
            tvAvatarPrice = itemView.findViewById(R.id.tvAvatarPrice);
            llAvatarPrice = itemView.findViewById(R.id.llAvatarPrice);
            llAvatarPurchased = itemView.findViewById(R.id.llAvatarPurchased);
            avatarSelectedView = itemView.findViewById(R.id.avatarSelectedView);
        }
    }

    /**
     * Linear search for the first avatar whose product id equals selectedAvatarId; returns null
     * when nothing matches, for example after setAvatarList with an id that is not in the new
     * list.
     */
    public IAMUserProduct selectedAvatar() {

        IAMUserProduct selectedAvatar = null;

        for (IAMUserProduct avatar: avatarList) {

            if (avatar.getProductId().equals(selectedAvatarId)) {

                selectedAvatar = avatar;
                break;
            }
        }

        return selectedAvatar;
    }

    /**
     * Replaces list and selection together, then rebinds the rows so the tick moves to whichever
     * bound row matches the new id.
     */
    public void setAvatarList(List<IAMUserProduct> avatarList, String selectedAvatarId) {

        this.avatarList = avatarList;
        this.selectedAvatarId = selectedAvatarId;
        notifyDataSetChanged();
    }

    public void setAvatarSelectionCallback(AvatarSelectionCallback callback) {

        this.callback = callback;
    }

    public interface AvatarSelectionCallback {

        void onAvatarSelected(IAMUserProduct avatar);
    }
}
