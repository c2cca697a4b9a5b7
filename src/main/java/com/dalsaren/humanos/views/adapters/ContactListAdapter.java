/*
 * Shows contacts in a RecyclerView with a text search. The constructor or swapItems sets one list
 * as both the full list and the shown list. ItemFilter builds a new shown list from the full list,
 * and onBindViewHolder, getItem and getItemCount all read the shown list. Each bind queries the
 * DAO session for the contact's mobile entries to fill the subtitle and call button, and loads the
 * avatar with Glide.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.databases.ContactDetailDao;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> implements Filterable {

    /**
     * Full list that the filter searches, while filtered_items is the list on screen; until a
     * filter result is published both fields hold the same list object.
     */
    private List<Contact> original_items = new ArrayList<>();
    private List<Contact> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Contact viewModel, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public ContactListAdapter(Context context, List<Contact> items) {
        this.original_items = items;
        this.filtered_items = items;
        this.ctx = context;
    }

    @Override
    public ContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        ContactListAdapter.ViewHolder vh = new ContactListAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Replaces both lists with the same new list and drops any filter result. Nothing is notified
     * here, so the RecyclerView keeps drawing old rows until a notify call or a filter pass
     * follows.
     */
    public void swapItems(List<Contact> items) {
        this.original_items = items;
        this.filtered_items = items;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Contact p = filtered_items.get(position);

        // The listener captures this bind's contact and position, and is set again on every bind
        // because holders are reused for other rows.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, p, position);
                }
            }
        });

        // Get phone no cell
        List<ContactDetail> listPhoneNo = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDetailDao().queryBuilder()
                .where(
                        ContactDetailDao.Properties.ContactId.eq(p.getContactId()),
                        ContactDetailDao.Properties.ContactType.eq(enumContactType.Mobile.getValue())
                ).build().list();

        // Both branches set the subtitle and button visibility, since a recycled holder would
        // otherwise still show the previous contact's number; only the first mobile entry is shown
        // and dialed.
        if(listPhoneNo.size() == 0){
            holder.btnCall.setVisibility(View.GONE);
            holder.tvSubTitle.setText("");
        } else {
            holder.btnCall.setVisibility(View.VISIBLE);
            holder.tvSubTitle.setText(listPhoneNo.get(0).getContactDesc());
            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + listPhoneNo.get(0).getContactDesc()));
                    v.getContext().startActivity(intent);
                }
            });
        }



        // With a full name of "Jo Doe" and nickname "JD" the title is "Jo Doe (JD)"; a null or
        // empty nickname leaves just the full name.
        String contactName = p.getFullNameByLocale() +
                (Utils.isStringNullOrEmpty(p.getNickName()) ? "" : " (" + p.getNickName() + ")");

        holder.tvTitle.setText(contactName);

        String imageUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(p.getPhotoFile());
        // Glide crops to a circle, caches source and result on disk, shows unknown_avatar while
        // loading and on failure, and skips the fade-in.
        Glide.with(ctx)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);
    }

    public Contact getItem(int i) {
        return filtered_items.get(i);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView ivContact;
        public LinearLayout lyt_parent;
        public ImageButton btnCall;


        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) v.findViewById(R.id.tvMessage);
            ivContact = (ImageView) v.findViewById(R.id.ivContact);
            btnCall = (ImageButton)v.findViewById(R.id.btnCall);
            lyt_parent = (LinearLayout) v.findViewById(R.id.cardview_parent);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on Filter's worker thread; the query and each field are lowercased, so matching
            // ignores case, and an empty query keeps every contact because any string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full list rather than the current result, so typing "an" then
            // "ann" filters from scratch each time.
            final List<Contact> list = original_items;

            int count = list.size();
            final ArrayList<Contact> nlist = new ArrayList<Contact>();

            // The else-if chain adds a contact once, at the first of its five name fields that
            // contains the query, so a contact matching several fields is not duplicated.
            for (int i = 0; i < count; i++) {
                if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getFName()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getLName()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getFNameOption()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getLNameOption()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getNickName()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; from here the shown list is a separate list from
            // original_items until swapItems ties them together again.
            filtered_items = (List<Contact>) results.values;
            notifyDataSetChanged();
        }
    }
}
