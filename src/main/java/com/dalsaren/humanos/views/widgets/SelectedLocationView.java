/*
 * Row widget that inflates the location layout into itself and shows a location's type, name,
 * distance and image. The setters write text and drawables into the inflated children, and the
 * more button stays private, reachable only through its getter. Each constructor inflates first
 * and then looks up the children.
 */
package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.humanos.R;

public class SelectedLocationView extends LinearLayout {

    public TextView tvLocationType;
    public TextView tvLocationName;
    public TextView tvDistance;
    public ImageView ivLocation;
    public ImageView ivPin;
    private Button btnMore;

    public SelectedLocationView(Context context) {
        super(context);
        initInflate();
        initInstance();
    }

    public SelectedLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstance();
    }

    public SelectedLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstance();
    }

    public SelectedLocationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstance();
    }

    // INIT
    private void initInflate() {
        // The layout's children are attached directly under this LinearLayout, which acts as the
        // root.
        inflate(getContext(), R.layout.row_location_extra, this);
    }

    /**
     * Needs the views from initInflate; the pin icon gets its tint here once, at construction.
     */
    private void initInstance() {
        tvLocationType = (TextView) findViewById(R.id.tvLocationType);
        tvLocationName = (TextView) findViewById(R.id.tvLocationName);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        ivPin = (ImageView)findViewById(R.id.ivPin);
        btnMore = (Button)findViewById(R.id.btnMore);

        ivPin.setColorFilter(getContext().getResources().getColor(R.color.blue_bayoux));
    }

    /**
     * These setters change the contents of the inflated children in place, unlike setBtnMore,
     * which only swaps the stored reference.
     */
    public void setTvLocationType(String text){
        tvLocationType.setText(text);
    }
    public void setTvLocationName(String text){
        tvLocationName.setText(text);
    }
    public void setTvDistance(String text){
        tvDistance.setText(text);
    }
    public void setIvLocation(Drawable drawable){
        ivLocation.setImageDrawable(drawable);
    }

    public void setBtnMore(Button btnMore) {
        this.btnMore = btnMore;
    }

    /**
     * Gives callers the button so they can attach their own click handling.
     */
    public Button getBtnMore() {
        return btnMore;
    }
}
