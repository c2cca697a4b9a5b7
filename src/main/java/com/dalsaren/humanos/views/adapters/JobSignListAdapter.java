/*
 * Shows a job's signature images as card_job_sign rows, each with its creation time, the image, a
 * five-icon rating, and delete and re-upload buttons. Rows whose local change type is DELETE stay
 * in the list but are collapsed to GONE. An image is read from the app cache directory when a file
 * of that name exists, otherwise from Constant.JobSignUrl plus the name. The rating row is filled
 * up to the sign's rating and hidden when Utils.IsShowRatingOnJobDone() returns false. Delete,
 * re-upload and rating taps go to three optional listeners with the sign and its position.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JobSignListAdapter extends RecyclerView.Adapter<JobSignListAdapter.ViewHolder> {
    /**
     * Held by reference; the constructor assigns the caller's list over this empty one, and that
     * list must not be null for getItemCount to work.
     */
    private List<JobSign> items = new ArrayList<>();
    private Context ctx;
    /**
     * The three listeners are optional; while one is null its taps are ignored.
     */
    private OnButtonDeleteClickListener mOnButtonDeleteClickListener;
    private OnRatingClickListener mOnRatingClickListener;
    private OnButtonReUploadClickListener mOnButtonReUploadClickListener;

    public interface OnButtonDeleteClickListener {
        void onButtonDeleteClicked(View view, JobSign obj, int position);
    }

    public interface OnRatingClickListener {
        void onRatingClicked(View view, JobSign obj, int position);
    }
    public interface OnButtonReUploadClickListener {
        void onButtonReUploadClicked(View view, JobSign obj, int position);
    }

    public void setOnButtonDeleteClickListener(final OnButtonDeleteClickListener mOnButtonDeleteClickListener) {
        this.mOnButtonDeleteClickListener = mOnButtonDeleteClickListener;
    }

    public void setOnRatingClickListener(final OnRatingClickListener mOnRatingClickListener) {
        this.mOnRatingClickListener = mOnRatingClickListener;
    }

    public void setOnButtonReUploadClickListener(final OnButtonReUploadClickListener mOnButtonReUploadClickListener) {
        this.mOnButtonReUploadClickListener = mOnButtonReUploadClickListener;
    }

    public JobSignListAdapter(Context context, List<JobSign> items) {
        this.ctx = context;
        this.items = items;

    }

    /**
     * Replaces only the reference and calls no notify method.
     */
    public void swapItems(List<JobSign> items) {
        this.items = items;
    }

    /**
     * Caches the card_job_sign child views, including the rating row and its five icons, so each
     * bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardview_parent;
        public LinearLayout lyt_rating;
        public ImageView ivPhoto;
        public TextView tvCreateTime;
        public Button btnDelete;
        public Button btnReUpload;
        /**
         * The five rating icons in order; they are private, yet bindRating in the enclosing
         * adapter can set them, because Java lets an outer class reach an inner class's private
         * members.
         */
        private ImageView ivRateScore1;
        private ImageView ivRateScore2;
        private ImageView ivRateScore3;
        private ImageView ivRateScore4;
        private ImageView ivRateScore5;


        public ViewHolder(View v) {
            super(v);
            cardview_parent = (CardView) v.findViewById(R.id.cardview_parent);
            lyt_rating = (LinearLayout) v.findViewById(R.id.lyt_rating);
            ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
            tvCreateTime = (TextView) v.findViewById(R.id.tvCreateTime);
            btnDelete = (Button) v.findViewById(R.id.btnDelete);
            btnReUpload = (Button) v.findViewById(R.id.btnReUpload);
            ivRateScore1 = (ImageView) v.findViewById(R.id.ivRateScore1);
            ivRateScore2 = (ImageView) v.findViewById(R.id.ivRateScore2);
            ivRateScore3 = (ImageView) v.findViewById(R.id.ivRateScore3);
            ivRateScore4 = (ImageView) v.findViewById(R.id.ivRateScore4);
            ivRateScore5 = (ImageView) v.findViewById(R.id.ivRateScore5);

        }
    }

    @Override
    public JobSignListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job_sign, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listeners below can capture this sign.
        final JobSign item = items.get(position);

        // When the setting is off the rating row is collapsed; this runs before the DELETE check,
        // so it applies to deleted rows as well.
        if (!Utils.IsShowRatingOnJobDone()){
            holder.lyt_rating.setVisibility(View.GONE);
        }

        // Deleted signs are hidden rather than removed, and VISIBLE is set again for the rest
        // because a recycled holder may still be GONE; the early return leaves a hidden row's
        // other views untouched.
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

        // display rating
        bindRating(holder, item.getRating());

        // Three re-upload states: "retry_upload" and (null with CREATE) both show a disabled wait
        // text; every other combination shows an enabled retry button.
        if (item.getFileNeedUpload() != null && item.getFileNeedUpload().equals("retry_upload")) {
            holder.btnReUpload.setEnabled(false);
            holder.btnReUpload.setTextColor(ctx.getResources().getColor(R.color.default_text_color_holo_light_disabled));
            holder.btnReUpload.setText(ctx.getResources().getString(R.string.wait_for_upload));
        }
        else {
            if (item.getFileNeedUpload() == null && item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                // wait for upload file after insert
                holder.btnReUpload.setEnabled(false);
                holder.btnReUpload.setTextColor(ctx.getResources().getColor(R.color.default_text_color_holo_light_disabled));
                holder.btnReUpload.setText(ctx.getResources().getString(R.string.wait_for_upload));
            }
            else{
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

        // Attached whatever the rating setting; while lyt_rating is GONE it cannot be tapped, so
        // the rating listener then never fires.
        holder.lyt_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRatingClickListener != null) {
                    mOnRatingClickListener.onRatingClicked(v, item, position);
                }
            }
        });

    }

    /**
     * Picks the signature image source in order: nothing for a blank name, then the local cached
     * file, then the server URL.
     */
    private void bindPhoto(ViewHolder holder, JobSign photo) {
        // A null or empty file name skips loading and clears the holder's last image.
        if (Utils.isStringNullOrEmpty(photo.getFileName())) {
            Glide.with(this.ctx).clear(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        }
        else {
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
                // local sign image not found, try to download from server
                String strImageUrl = Constant.JobSignUrl + photo.getFileName();
                // The server URL is Constant.JobSignUrl followed by the file name, with the same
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

    /**
     * Draws the rating as five icons where the first N are selected.
     */
    private void bindRating(ViewHolder holder, Integer rating) {



        // Every icon is reset first because the holder may be recycled from a row with a higher
        // rating, and the switch below only ever turns icons on.
        holder.ivRateScore1.setImageResource(R.drawable.ic_rating_unselected);
        holder.ivRateScore2.setImageResource(R.drawable.ic_rating_unselected);
        holder.ivRateScore3.setImageResource(R.drawable.ic_rating_unselected);
        holder.ivRateScore4.setImageResource(R.drawable.ic_rating_unselected);
        holder.ivRateScore5.setImageResource(R.drawable.ic_rating_unselected);

        // A null rating leaves all five unselected; returning here also keeps the switch below
        // from unboxing null, which would throw NullPointerException.
        if (rating == null){
            return;
        }

        // Selects the first N icons for N from 1 to 5, e.g. rating 3 selects icons 1 to 3 and
        // leaves 4 and 5 unselected from the reset. Any other value, such as 0 or 6, matches no
        // case and leaves all five unselected.
        switch (rating){
            case 5:
                holder.ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore4.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore5.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 4:
                holder.ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore4.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 3:
                holder.ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 2:
                holder.ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                holder.ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 1:
                holder.ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                break;

        }

    }


    @Override
    public int getItemCount() {
        // Counts hidden DELETE rows too, since they stay in the list.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows a slot rather than a particular sign.
        return position;
    }

}
