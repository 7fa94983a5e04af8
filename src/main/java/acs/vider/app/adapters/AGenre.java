/*
 * Shows genre cards, each with the genre's name and image. Each card's background is tinted with a
 * colour taken from the loaded image by Palette. Tapping a card opens the genre through Nav.genre.
 * setItems shows the caller's list as given, while setItemsHome builds a new list holding only six
 * named genres. Colour work runs asynchronously, so each card is tagged with its bound genre, and
 * a result that arrives late is dropped.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.models.Genre;
import acs.vider.app.utils.Nav;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AGenre extends RecyclerView.Adapter<AGenre.ViewHolder> {
    private Activity ctx;
    /**
     * Starts empty, so getItemCount returns 0 before any items are set.
     */
    private List<Genre> mItems = new ArrayList<>();

    /*
        Constructors
    */
    public AGenre(Activity ctx) {
        this.ctx = ctx;
    }

    public AGenre(Activity ctx, List<Genre> items) {
        this.ctx = ctx;
        this.mItems = items;
    }

    public void setItems(List<Genre> items) {
        // The caller's list is kept by reference, not copied, so the caller's later edits show on
        // the next notify.
        this.mItems = items;
        notifyDataSetChanged();
    }

    public void setItemsHome(List<Genre> items) {
        mItems = new ArrayList<>();
        for (Genre item : items) {
            // Only a fixed set of genres, matched by name, is shown on home
            switch (item.getName()) {
                // Names match exactly and case-sensitively: "anime" or "Dance " is dropped. A null
                // name makes the String switch throw NullPointerException.
                case "Alternativo":
                case "Anime":
                case "Baladas":
                case "Reggaeton":
                case "Dance":
                case "R&B":
                    mItems.add(item);
                    break;
                default:
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        final Genre genre = mItems.get(position);
        vh.title.setText(genre.getName());
        // A recycled card starts from its own colour and drops tints meant for its last genre.
        vh.card.setCardBackgroundColor(vh.tint);
        // Records which genre this card is bound to right now. The palette callback compares
        // against it by identity.
        vh.card.setTag(genre);
        Picasso.get()
                .load(genre.getImage())
                .error(R.drawable.ph_browse)
                .placeholder(R.drawable.ph_browse)
                .into(vh.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Read from the drawable Picasso has just put into the image view, which
                        // is the loaded image and not the placeholder.
                        Bitmap bitmap = ((BitmapDrawable) vh.image.getDrawable()).getBitmap();
                        // Tint the card with the image's vibrant colour, falling back to the muted one
                        try {
                            Palette
                                    .from(bitmap)
                                    .generate(new Palette.PaletteAsyncListener() {
                                        @Override public void onGenerated(@NonNull Palette palette) {
                                            // The card may have been rebound to another genre
                                            // while the palette was being generated. In that case
                                            // this colour belongs to the old genre and is dropped.
                                            if (vh.card.getTag() != genre) return;
                                            Palette.Swatch swatch = palette.getVibrantSwatch();
                                            if (swatch != null) {
                                                vh.card.setCardBackgroundColor(swatch.getRgb());
                                            } else {
                                                swatch = palette.getMutedSwatch();
                                                if (swatch != null) {
                                                    vh.card.setCardBackgroundColor(swatch.getRgb());
                                                }
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        setButtonEvents(position, vh, genre);
    }

    /**
     * The position argument is not used. Only the genre decides where the click goes.
     */
    private void setButtonEvents(final int position, final ViewHolder vh, final Genre genre) {
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.genre(ctx, genre);
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.r_genre, vg, false));
    }

    /*
        Child Class
    */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected CardView card;
        protected ImageView image;
        protected TextView title;
        protected ColorStateList tint;

        public ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            // Taken once, right after inflation, before any palette colour is applied. It is the
            // layout's own colour that each bind restores.
            tint = card.getCardBackgroundColor();
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
        }
    }
}
