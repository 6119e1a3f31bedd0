/*
 * Binds a CardItemAnimator to a holder that finds its four views once. The click listener is
 * attached once, when the holder is created, and reports the row's position at click time rather
 * than at bind time, so it stays right after rows move. Binding copies the card's icon,
 * background, title and description and shows either its size or a scanning text.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.junk.adapter.InstallAdBinder;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;

/**
 * A deep-clean card: icon, title, description and its size once the deep scan has found it.
 */
public class JunkItemBinder extends InstallAdBinder<CardItemAnimator, JunkItemBinder.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;
        final TextView size;

        CardHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.junk_card_icon);
            title = (TextView) view.findViewById(R.id.junk_card_title);
            description = (TextView) view.findViewById(R.id.junk_card_des);
            size = (TextView) view.findViewById(R.id.junk_card_size);
        }
    }

    @Override
    protected CardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final CardHolder holder = new CardHolder(inflater.inflate(R.layout.junk_item_advanced_card, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating, and that value is passed on as it is.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull CardHolder holder, @NonNull CardItemAnimator item, int position, Context context) {
        holder.icon.setImageResource(item.iconResId);
        holder.itemView.setBackgroundDrawable(item.background);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        // A state of 1 or more shows sizeText. State 0 or below shows the scanning string instead.
        holder.size.setText(item.state >= 1 ? item.sizeText : context.getString(R.string.junk_scanning));
    }
}
