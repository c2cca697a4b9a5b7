/*
 * Binds map report items to rows with a name and a round avatar. Glide loads the avatar from
 * Constant.PhotoContactUrl joined with the item's photo file name, and shows the unknown_avatar
 * drawable while loading and on failure. The item list is held by reference and replaced whole by
 * swapItems. Each bind sets a fresh click listener that forwards the item and its bound position
 * to the registered listener, if there is one.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.MapReportItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of people on the map report: a round avatar and the nickname (or first name) each. A tap
 * on a row reports the row's lyt_parent view, which the map fragment switches on.
 */
public class MapUserAvatarListAdapter extends RecyclerView.Adapter<MapUserAvatarListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor's context, used only as the owner of the Glide request in onBindViewHolder.
     */
    private Context ctx;
    private List<MapReportItemDao> original_items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, MapReportItemDao obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public MapUserAvatarListAdapter(Context context, List<MapReportItemDao> items) {
        this.ctx = context;
        this.original_items = items;
    }

    /**
     * Only replaces the reference; a notify call is still needed to redraw.
     */
    public void swapItems(List<MapReportItemDao> items) {
        this.original_items = items;
    }

    @Override
    public MapUserAvatarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_map_user_avatar, parent, false);
        return new MapUserAvatarListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MapUserAvatarListAdapter.ViewHolder holder, final int position) {
        final MapReportItemDao item = original_items.get(position);

        // A nickname that is null or empty falls back to the first name, which then goes through
        // the same blank helper in case it is missing too.
        String name = Utils.isStringNullOrEmpty(item.getNickName()) ? item.getFName() : item.getNickName();
        holder.tvName.setText(Utils.getBlankIfStringNullOrEmpty(name));

        // With no photo file the URL is the base alone; if that load fails, unknown_avatar is
        // shown.
        String imageUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(item.getPhotoFile());
        // DiskCacheStrategy.ALL keeps both the downloaded data and the circle-cropped result on
        // disk, and dontAnimate drops the fade from placeholder to avatar.
        Glide.with(ctx)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivAvatar);

        // Set on every bind, so a recycled row reports the item and position it currently shows.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivAvatar;
        public TextView tvName;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);
            tvName = (TextView) v.findViewById(R.id.tvName);
        }
    }
}
