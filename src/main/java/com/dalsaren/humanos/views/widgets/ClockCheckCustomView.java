/*
 * Compound card that inflates the clock-in/clock-out layout into itself and exposes its child
 * views as public fields for callers to fill. Every constructor inflates first and then looks up
 * the children, because the lookups need the inflated hierarchy. All four text fields start as "-"
 * until a caller sets real values.
 */
package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.humanos.R;

public class ClockCheckCustomView extends LinearLayout {

    public TextView tvLocationClockIn, tvTimeClockIn;
    public TextView tvLocationClockOut, tvTimeClockOut;

    public ImageView ivClockInRightArrow;
    public ImageView ivClockOutRightArrow;

    public LinearLayout lyt_parent;
    public LinearLayout lyt_in;
    public LinearLayout lyt_out;

    public ClockCheckCustomView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ClockCheckCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
    }

    public ClockCheckCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
    }

    /**
     * This four-argument LinearLayout constructor exists only from API level 21.
     */
    public ClockCheckCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstances();
    }

    // INIT
    private void initInflate() {
        // Passing this as the root attaches the layout's views directly under this LinearLayout.
        inflate(getContext(), R.layout.card_clockcheck, this);
    }

    /**
     * Must run after initInflate, because findViewById returns null for ids that have not been
     * inflated yet.
     */
    private void initInstances() {
        tvLocationClockIn = (TextView) findViewById(R.id.tvLocationClockIn);
        tvTimeClockIn = (TextView) findViewById(R.id.tvTimeClockIn);
        tvLocationClockOut = (TextView) findViewById(R.id.tvLocationClockOut);
        tvTimeClockOut = (TextView) findViewById(R.id.tvTimeClockOut);

        ivClockInRightArrow = (ImageView) findViewById(R.id.ivClockInRightArrow);
        ivClockOutRightArrow = (ImageView) findViewById(R.id.ivClockOutRightArrow);

        lyt_parent = (LinearLayout) findViewById(R.id.lyt_parent);
        lyt_in = (LinearLayout) findViewById(R.id.lyt_in);
        lyt_out = (LinearLayout) findViewById(R.id.lyt_out);

        // Placeholder text shown until clock data is written into the fields.
        tvLocationClockIn.setText("-");
        tvLocationClockOut.setText("-");
        tvTimeClockIn.setText("-");
        tvTimeClockOut.setText("-");
    }

    /**
     * These setters only replace the field reference. The view already in the inflated layout is
     * not added, removed or changed.
     */
    public void setTvLocationClockIn(TextView tvLocationClockIn) {
        this.tvLocationClockIn = tvLocationClockIn;
    }

    public void setTvTimeClockIn(TextView tvTimeClockIn) {
        this.tvTimeClockIn = tvTimeClockIn;
    }

    public void setTvLocationClockOut(TextView tvLocationClockOut) {
        this.tvLocationClockOut = tvLocationClockOut;
    }

    public void setTvTimeClockOut(TextView tvTimeClockOut) {
        this.tvTimeClockOut = tvTimeClockOut;
    }

    public void setIvClockInRightArrow(ImageView ivClockInRightArrow) {
        this.ivClockInRightArrow = ivClockInRightArrow;
    }

    public void setIvClockOutRightArrow(ImageView ivClockOutRightArrow) {
        this.ivClockOutRightArrow = ivClockOutRightArrow;
    }

    public void setLyt_parent(LinearLayout lyt_parent) {
        this.lyt_parent = lyt_parent;
    }

    public void setLyt_in(LinearLayout lyt_in) {
        this.lyt_in = lyt_in;
    }

    public void setLyt_out(LinearLayout lyt_out) {
        this.lyt_out = lyt_out;
    }
}
