/*
 * Shows chosen image paths as a grid of fixed-height cells and appends one add cell while the list
 * is shorter than the limit. getItemCount and getItemViewType both compare positions against the
 * live list size, so onBindViewHolder and the click handler agree on which cell is the add cell.
 * Clicks go to one listener: the add cell calls onPickImageClick, and any other cell calls
 * onCommonItemClick with its current adapter position.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Photo grid of the add/edit screens: one cell per chosen image path, plus an "add" cell at the
 * end while fewer than maxSize are chosen. The list is the caller's; it calls notifyDataSetChanged.
 */
public class SmartGridImageChooseAdapter extends RecyclerView.Adapter<SmartGridImageChooseAdapter.ImageHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final List<String> mAlbumPaths;
    private final int mMaxSize;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onCommonItemClick(View view, int position);

        void onPickImageClick();
    }

    public SmartGridImageChooseAdapter(Context context, List<String> albumPaths, int maxSize) {
        mContext = context;
        mAlbumPaths = albumPaths;
        mMaxSize = maxSize;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example with a max of 9: 3 paths give 4 cells, with index 3 as the add cell. With 9 or
        // more paths there are exactly that many cells and no add cell.
        return mAlbumPaths.size() < mMaxSize ? mAlbumPaths.size() + 1 : mAlbumPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mAlbumPaths.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Converts 100 dp to pixels for the screen density, for example 300 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, mContext.getResources().getDisplayMetrics());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // CENTER keeps the add icon at its own size, while CENTER_CROP fills the cell with the
        // photo and crops whatever overflows.
        imageView.setScaleType(viewType == TYPE_ADD ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
        } else {
            Glide.with(mContext).load(mAlbumPaths.get(position)).into(holder.imageView);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect.
                // With no listener, clicks do nothing.
                if (mOnItemClickListener == null) {
                    return;
                }
                // The position is read at click time rather than captured at bind, so it stays
                // right if items shift without a rebind.
                int pos = holder.getAdapterPosition();
                if (getItemViewType(pos) == TYPE_ADD) {
                    mOnItemClickListener.onPickImageClick();
                } else {
                    mOnItemClickListener.onCommonItemClick(v, pos);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
