/*
 * Lists expenses as cards, either plain or, in approved mode, with the submitting contact's
 * avatar. Each bind looks up the contact, expense type and project through DBUtils to build the
 * row text. It also maps the stored status number to an enumExpenseStatus constant. Taps on a card
 * go to the listener from setOnItemClickListener, if one is set.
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
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Expense;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ViewHolder> {

    private List<Expense> original_items;
    private Context ctx;
    /**
     * Fixed at construction; decides for every row whether the avatar is shown and loaded.
     */
    private Boolean mIsApproved;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Expense obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public ExpenseListAdapter(Context context, List<Expense> items, Boolean isApproved) {
        this.ctx = context;
        this.original_items = items;
        this.mIsApproved = isApproved;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_expense, parent, false);
        ExpenseListAdapter.ViewHolder vh = new ExpenseListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Expense item = original_items.get(position);
        // Fetched on every bind but only read in approved mode.
        final Contact c = DBUtils.getContact(item.getUserID().intValue());

        // Built from the type name and project name: type "Taxi" with project "Alpha" gives
        // "Taxi/Alpha", type only gives "Taxi", project only gives "/Alpha", and neither leaves it
        // empty.
        String caption = "";
        if(item.expenseTypeID != null){
            MasExpenseType expenseType = DBUtils.getExpenseTypeById(item.expenseTypeID);
            caption = expenseType.getExpenseTypeName();
        }

        if(item.projectID != null){
            MasProject project = DBUtils.getProjectById(item.projectID);
            caption = caption + "/" + project.getProjectName();
        }

        // Set on each bind because a reused holder keeps the visibility from its last row.
        holder.ivContact.setVisibility(mIsApproved ? View.VISIBLE : View.GONE);
        holder.tvExpenseTypeAndProject.setText(caption);
        holder.tvExpenseTotalCost.setText(Utils.getNumberWithThousandComma(item.getCost()));

        String notes = Utils.isStringNullOrEmpty(item.note) ? "-" : item.note;
        holder.tvExpenseRemark.setText(notes);


        // The status is stored as an index into enumExpenseStatus.values(), so 0 is the first
        // constant; an index outside the enum's range throws ArrayIndexOutOfBoundsException.
        holder.tvStatus.setText(enumExpenseStatus.values()[item.getExpenseStatus()].getName());
        holder.tvOnDate.setText(Utils.getDateString(item.getOnDate(), Constant.FullDateFormatDMY));
        // The TextView returned by Utils.setExpenseStatus replaces holder.tvStatus, so later binds
        // of this holder write to that view.
        holder.tvStatus = Utils.setExpenseStatus(enumExpenseStatus.values()[item.getExpenseStatus()], holder.tvStatus);

        if(mIsApproved){
            // Only in approved mode; a contact missing locally gets the default avatar.
            String imageUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(c != null ? c.getPhotoFile() : null);
            Glide.with(ctx)
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.unknown_avatar)
                    .dontAnimate()
                    .error(R.drawable.unknown_avatar)
                    .into(holder.ivContact);
        }

        // A new listener per bind carries this row's expense and position.
        holder.lyt_parent.setOnClickListener(onItemClicked(position, item));
    }

    /**
     * Wraps the callback so that a click with no listener set does nothing.
     */
    private View.OnClickListener onItemClicked(final int position, final Expense obj) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        };
    }

    /**
     * Replaces the list without notifying, so the new rows appear only after a notify call.
     */
    public void swapItems(List<Expense> items) {
        this.original_items = items;
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an expense's id changes whenever rows shift.
        return position;
    }


    /**
     * Holds the card's views, found once at inflation; ivContact is shown or hidden per bind
     * according to mIsApproved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExpenseTypeAndProject;
        public TextView tvExpenseTotalCost;
        public TextView tvExpenseRemark;
        public TextView tvStatus;
        public TextView tvOnDate;
        public ImageView ivContact;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            ivContact = (ImageView) v.findViewById(R.id.ivContact);
            tvExpenseTypeAndProject = (TextView) v.findViewById(R.id.tvExpenseTypeAndProject);
            tvExpenseTotalCost = (TextView) v.findViewById(R.id.tvExpenseTotalCost);
            tvExpenseRemark = (TextView) v.findViewById(R.id.tvExpenseRemark);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            tvOnDate = (TextView) v.findViewById(R.id.tvOnDate);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }
}
