/*
 * Lists languages from a caller-supplied list and marks the current app language, which is chosen
 * from the device locale when the adapter is built. Rows are read from filtered_items. That field
 * starts as the same list object as original_items and is replaced wholesale when the filter
 * publishes results, followed by a full refresh. Taps report the language and position to the
 * registered listener, if any.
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
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> implements Filterable {
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * Both lists start as the constructor's argument itself, so edits the caller makes to that
     * list change what the rows read.
     */
    private List<enumLanguage> original_items = new ArrayList<>();
    private List<enumLanguage> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Language to mark: Thai when the current locale is Thai, English otherwise. It is assigned
     * only in the constructor.
     */
    private enumLanguage mLastSelectLanguage;

    /**
     * Receives the tapped row's view, its language and its position in the filtered list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, enumLanguage language, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LanguageListAdapter(Context context, List<enumLanguage> items) {
        this.original_items = items;
        this.filtered_items = items;
        this.ctx = context;

        // Initial last selected language
        if (Utils.isThaiCurrentLocale()) {
            mLastSelectLanguage = enumLanguage.TH;
        } else {
            mLastSelectLanguage = enumLanguage.EN;
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lyt_parent;
        public TextView tvLanguageName;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (RelativeLayout) v.findViewById(R.id.cardview_parent);
            tvLanguageName = (TextView) v.findViewById(R.id.tvLanguageName);
            ivPreviousSelected = (ImageView) v.findViewById(R.id.ivPreviousSelected);
        }
    }

    @Override
    public LanguageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language, parent, false);
        LanguageListAdapter.ViewHolder vh = new LanguageListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LanguageListAdapter.ViewHolder holder, final int position) {
        // The position indexes the filtered list, so it must be below filtered_items.size().
        final enumLanguage language = filtered_items.get(position);

        // Thai and English use localized string resources. Any other constant shows its raw enum
        // name.
        if (language == enumLanguage.TH) {
            holder.tvLanguageName.setText(R.string.thai);
        } else if (language == enumLanguage.EN) {
            holder.tvLanguageName.setText(R.string.english);
        } else {
            holder.tvLanguageName.setText(language.name());
        }

        // Matches by getValue() rather than by identity. The null check leaves every row unmarked
        // when there is no selection, and setting GONE otherwise clears a recycled marker.
        if (mLastSelectLanguage != null && mLastSelectLanguage.getValue() == language.getValue()) {
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, language, position);
                }
            }
        });
    }

    /**
     * Reads from the filtered list, so positions match the rows on screen.
     */
    public enumLanguage getItem(int pos) {
        return filtered_items.get(pos);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint.toString().toLowerCase();
            final ArrayList<enumLanguage> nlist = new ArrayList<>();
            FilterResults results = new FilterResults();
            results.values = nlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the whole list the rows read from and redraws every row. The unchecked cast
            // expects values to hold a List of enumLanguage.
            filtered_items = (List<enumLanguage>) results.values;
            notifyDataSetChanged();
        }
    }
}
