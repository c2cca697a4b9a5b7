/*
 * Lists a contact's details as rows. Each row shows a value, a type label and an icon chosen by
 * the detail's contact type code, which is read as an ordinal of enumContactType. A row of type
 * FNameAndLName shows the name and option strings given to the constructor instead of the detail's
 * own text. Every reading method uses filtered_items, which getFilter's ItemFilter replaces when
 * it publishes results. A row tap is forwarded to the registered listener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class UriListAdapter extends RecyclerView.Adapter<UriListAdapter.ViewHolder> implements Filterable {
    /**
     * The constructor makes both lists point at the caller's list. From then on, only
     * filtered_items is read for display.
     */
    private List<ContactDetail> original_items = new ArrayList<>();
    private List<ContactDetail> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * These four name strings are used only by FNameAndLName rows, which display them in place of
     * the detail's description and type name.
     */
    private String FName;
    private String LName;
    private String FNameOption;
    private String LNameOption;

    public interface OnItemClickListener {
        void onItemClick(View view, ContactDetail obj, int position);
    }


    public UriListAdapter(Context context,
                          List<ContactDetail> items,
                          String pFName,
                          String pLName,
                          String pFNameOption,
                          String pLNameOption) {
        original_items = items;
        this.filtered_items = items;
        ctx = context;
        this.FName = pFName;
        this.LName = pLName;
        this.FNameOption = pFNameOption;
        this.LNameOption = pLNameOption;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Returns the same filter instance on every call. Android's Filter runs performFiltering on a
     * worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lyt_parent;
        public TextView tvContactUriValue;
        public TextView tvContactUriLabel;
        public ImageView ivAppIcon;

        public ViewHolder(View v) {
            super(v);
            // The view with id cardview_parent must be a RelativeLayout in row_uri, or this cast
            // throws ClassCastException.
            lyt_parent = (RelativeLayout) v.findViewById(R.id.cardview_parent);
            tvContactUriValue = (TextView)v.findViewById(R.id.tvContactUriValue);
            tvContactUriLabel = (TextView)v.findViewById(R.id.tvContactUriLabel);
            ivAppIcon = (ImageView) v.findViewById(R.id.ivAppIcon);
        }

    }

    @Override
    public UriListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_uri, parent, false);
        return new UriListAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final UriListAdapter.ViewHolder holder, final int position) {
        // Positions index the filtered list, not original_items.
        final ContactDetail uri = filtered_items.get(position);

        // getContactType is used as an ordinal into enumContactType.values(), so a code below 0 or
        // at least the constant count throws ArrayIndexOutOfBoundsException.
        final enumContactType itemType = enumContactType.values()[uri.getContactType()];
        // The value and label are filled with the defaults first, and only the FNameAndLName case
        // below overwrites them.
        holder.tvContactUriValue.setText(uri.getContactDesc());
        holder.tvContactUriLabel.setText(itemType.getName());

        //icon per contact type; the main name row also gets a custom value and label
        switch(itemType){

            // Each listed case sets an icon, so a recycled row takes its new type's icon.
            // Telephone and Fax share one icon, and NA, FNameAndLName and Other share the person
            // icon. A constant not listed here falls through to default, which sets no icon.
            case Telephone:
                holder.ivAppIcon.setImageResource(R.drawable.ic_typical_phone_grey);
                break;
            case NA:
                holder.ivAppIcon.setImageResource(R.drawable.ic_person_grey);
                break;
            case Mobile:
                holder.ivAppIcon.setImageResource(R.drawable.ic_phone_grey);
                break;
            // The value is built from the Utils results for FName and LName joined by one space,
            // and the label is built from FNameOption and LNameOption the same way.
            case FNameAndLName:
                holder.tvContactUriValue.setText(Utils.getBlankIfStringNullOrEmpty(FName) +" "+ Utils.getBlankIfStringNullOrEmpty(LName));
                holder.tvContactUriLabel.setText(Utils.getBlankIfStringNullOrEmpty(FNameOption) +" "+ Utils.getBlankIfStringNullOrEmpty(LNameOption));
                holder.ivAppIcon.setImageResource(R.drawable.ic_person_grey);
                break;
            case Line:
                holder.ivAppIcon.setImageResource(R.drawable.ic_line_grey);
                break;
            case Skype:
                holder.ivAppIcon.setImageResource(R.drawable.ic_skype_grey);
                break;
            case Fax:
                holder.ivAppIcon.setImageResource(R.drawable.ic_typical_phone_grey);
                break;
            case Facebook:
                holder.ivAppIcon.setImageResource(R.drawable.ic_facebook_grey);
                break;
            case GMail:
                holder.ivAppIcon.setImageResource(R.drawable.ic_gmail_grey);
                break;
            case EMail:
                holder.ivAppIcon.setImageResource(R.drawable.ic_email_grey);
                break;
            case AppleID:
                holder.ivAppIcon.setImageResource(R.drawable.ic_apple_grey);
                break;
            case SVN:
                holder.ivAppIcon.setImageResource(R.drawable.ic_svn_grey);
                break;
            case Other:
                holder.ivAppIcon.setImageResource(R.drawable.ic_person_grey);
                break;

            default:
            break;
        }


        //events
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, uri, position);
                }
            }
        });

    }

    /**
     * Reads filtered_items, so the index must be a position in the currently published list.
     */
    public ContactDetail getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            List<ContactDetail> filteredList = new ArrayList<>();
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the published one. notifyDataSetChanged then
            // rebinds every row, because there is no per-item change information, and positions
            // afterwards refer to the new list.
            filtered_items = (List<ContactDetail>) results.values;
            notifyDataSetChanged();
        }

    }


}
