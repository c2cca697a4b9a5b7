/*
 * Shows a job's photos as card_job_photo rows, each with its creation time, the image, and delete
 * and re-upload buttons. Rows whose local change type is DELETE stay in the list but are collapsed
 * to GONE, so positions still match the list. An image is read from the app cache directory when a
 * file of that name exists there, otherwise from Constant.JobPhotoUrl plus the name. The re-upload
 * button is disabled with a wait text when fileNeedUpload is "retry_upload", or when it is null on
 * a CREATE change, and enabled otherwise. Button taps go to the optional listeners with the photo
 * and its position.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JobPhotoListAdapter extends RecyclerView.Adapter<JobPhotoListAdapter.ViewHolder> {
    /**
     * Held by reference; the constructor replaces this empty list with the caller's list, which
     * must not be null for getItemCount to work.
     */
    private List<JobPhoto> items = new ArrayList<>();
    private Context ctx;
    /**
     * Both listeners are optional; while one is null, taps on its button are ignored.
     */
    private OnButtonReUploadClickListener mOnButtonReUploadClickListener;
    private OnButtonDeleteClickListener mOnButtonDeleteClickListener;

    public interface OnButtonReUploadClickListener {
        void onButtonReUploadClicked(View view, JobPhoto obj, int position);
    }

    public interface OnButtonDeleteClickListener {
        void onButtonDeleteClicked(View view, JobPhoto obj, int position);
    }

    public void setOnButtonDeleteClickListener(final OnButtonDeleteClickListener mOnButtonDeleteClickListener) {
        this.mOnButtonDeleteClickListener = mOnButtonDeleteClickListener;
    }

    public void setOnButtonReUploadClickListener(final OnButtonReUploadClickListener mOnButtonReUploadClickListener) {
        this.mOnButtonReUploadClickListener = mOnButtonReUploadClickListener;
    }

    public JobPhotoListAdapter(Context context, List<JobPhoto> items) {
        this.ctx = context;
        this.items = items;

    }

    /**
     * Replaces only the reference and calls no notify method.
     */
    public void swapItems(List<JobPhoto> items) {
        this.items = items;
    }

    /**
     * Caches the card_job_photo child views so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardview_parent;
        public ImageView ivPhoto;
        public TextView tvCreateTime;
        public Button btnDelete;
        public Button btnReUpload;

        public ViewHolder(View v) {
            super(v);
            cardview_parent = (CardView) v.findViewById(R.id.cardview_parent);
            ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
            tvCreateTime = (TextView) v.findViewById(R.id.tvCreateTime);
            btnDelete = (Button) v.findViewById(R.id.btnDelete);
            btnReUpload = (Button) v.findViewById(R.id.btnReUpload);
        }
    }

    @Override
    public JobPhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job_photo, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listeners below can capture this photo.
        final JobPhoto item = items.get(position);

        // Deleted photos are hidden rather than removed; VISIBLE is set again for the rest because
        // a recycled holder may still be GONE from an earlier deleted row. The early return leaves
        // a hidden row's other views untouched.
        if (item.getLocalChangedType() != enumLocalChangedType.DELETE.getValue()) {
            holder.cardview_parent.setVisibility(View.VISIBLE);
        } else {
            holder.cardview_parent.setVisibility(View.GONE);
            return;
        }

        // Shows the client-side creation time formatted by Utils.getTimeFullHour.
        holder.tvCreateTime.setText(Utils.getTimeFullHour(item.getClientCreateTime()));

        // display image
        bindPhoto(holder, item);

        // Three re-upload states: "retry_upload" and (null with CREATE) both show a disabled wait
        // text; every other combination, e.g. null with an UPDATE-type change or any other string,
        // shows an enabled retry button.
        if (item.getFileNeedUpload() != null && item.getFileNeedUpload().equals("retry_upload")) {
            holder.btnReUpload.setEnabled(false);
            holder.btnReUpload.setTextColor(ctx.getResources().getColor(R.color.default_text_color_holo_light_disabled));
            holder.btnReUpload.setText(ctx.getResources().getString(R.string.wait_for_upload));
        } else {
            if (item.getFileNeedUpload() == null && item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                // wait for upload file after insert
                holder.btnReUpload.setEnabled(false);
                holder.btnReUpload.setTextColor(ctx.getResources().getColor(R.color.default_text_color_holo_light_disabled));
                holder.btnReUpload.setText(ctx.getResources().getString(R.string.wait_for_upload));
            } else {
                // The retry colour and text are set here because a recycled holder may still carry
                // the disabled look from an earlier row.
                holder.btnReUpload.setEnabled(true);
                holder.btnReUpload.setTextColor(ctx.getResources().getColor(R.color.new_blue));
                holder.btnReUpload.setText(ctx.getResources().getString(R.string.retry_upload));

                // Only this branch attaches a re-upload listener; the disabled branches leave any
                // earlier one in place, but a disabled button delivers no clicks.
                holder.btnReUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnButtonReUploadClickListener != null) {
                            mOnButtonReUploadClickListener.onButtonReUploadClicked(v, item, position);
                        }
                    }
                });
            }
        }

        // The delete listener is attached for every visible row, whatever the upload state.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonDeleteClickListener != null) {
                    mOnButtonDeleteClickListener.onButtonDeleteClicked(v, item, position);
                }
            }
        });
    }


    /**
     * Picks the image source in order: nothing for a blank name, then the local cached file, then
     * the server URL.
     */
    private void bindPhoto(ViewHolder holder, JobPhoto photo) {
        // When the file name is null or empty no load is started, and the recycled ImageView is
        // cleared so it does not keep its previous image.
        if (Utils.isStringNullOrEmpty(photo.getFileName())) {
            Glide.with(this.ctx).clear(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        } else {
            // load from local file
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            // The file name is resolved inside the app cache directory taken from Contextor's
            // context.
            File file = new File(cacheDir, photo.getFileName());
            if (file.exists()) {
                // Shows a loading drawable while decoding and a generic image if the load fails;
                // dontAnimate skips the fade-in.
                Glide.with(this.ctx).load(file.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_humanos_pps)
                        .into(holder.ivPhoto);
            }
            else
            {
                // local photo not found, try to download from server
                String strImageUrl = Constant.JobPhotoUrl + photo.getFileName();
                // The server URL is Constant.JobPhotoUrl followed by the file name, with the same
                // placeholder, error image and disk caching as the local load.
                Glide.with(this.ctx).load(strImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_humanos_pps)
                        .into(holder.ivPhoto);

            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts hidden DELETE rows too, since they stay in the list.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows a slot rather than a particular photo.
        return position;
    }

}
