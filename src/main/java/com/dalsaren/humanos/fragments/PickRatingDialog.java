/*
 * Shows a five-step rating picker in a dialog and reports the chosen value to a caller-supplied
 * listener. Every image and button shares one click listener. A tap on an image goes to
 * selectedRate, which stores the value and redraws the first N images as selected. The positive
 * button passes the stored value to the listener, if one is set, and then dismisses. The negative
 * button only dismisses.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class PickRatingDialog extends DialogFragment {
    private ImageView ivRateScore1, ivRateScore2, ivRateScore3, ivRateScore4, ivRateScore5;
    private Button btnNegative, btnPositive;
    /**
     * Holds the last tapped value, 1 to 5, and is reset to 0 in onCreateDialog, so confirming
     * without tapping any image reports 0.
     */
    private int mSelectedRating;
    /**
     * Kept only in this field; newInstance puts nothing in the arguments for it, so the caller
     * sets it after creating the dialog.
     */
    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;

    }

    /**
     * Receives mSelectedRating when the positive button is tapped; the value is 0 if no image was
     * chosen.
     */
    public interface OnDialogResultListener {
        void onPositiveResult(int rate);
    }

    public PickRatingDialog() {

    }

    /**
     * The arguments bundle stays empty; neither the rating nor the listener travels through it.
     */
    public static PickRatingDialog newInstance() {
        PickRatingDialog fragment = new PickRatingDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Clears any earlier choice each time the dialog is built, before the views and listeners
        // exist.
        mSelectedRating = 0;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_pick_rating, container);
        // A tap outside the window no longer cancels it, so a stray touch cannot close the dialog
        // without one of the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretch the dialog to the full width of the window
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast holds because Window.getAttributes returns WindowManager.LayoutParams; writing
        // the object back is what applies the new width.
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        // Call super onResume after sizing
        super.onResume();
    }

    /**
     * One listener for all seven views; it tells them apart by comparing the clicked view's
     * reference against the fields filled in initInstances.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == btnNegative) {
                dismiss();
            } else if (view == btnPositive) {
                if (onDialogResultListener != null) {
                    // Sends the stored rating, which is 0 when no image was tapped since the
                    // dialog was created.
                    onDialogResultListener.onPositiveResult(mSelectedRating);
                }
                dismiss();
            } else if (view == ivRateScore1) {
                // Image N always maps to rating N.
                selectedRate(1);
            } else if (view == ivRateScore2) {
                selectedRate(2);
            } else if (view == ivRateScore3) {
                selectedRate(3);
            } else if (view == ivRateScore4) {
                selectedRate(4);
            } else if (view == ivRateScore5) {
                selectedRate(5);
            }
        }

    };

    /**
     * Initial all instances
     */
    private void initInstances(View view) {
        ivRateScore1 = (ImageView) view.findViewById(R.id.ivRateScore1);
        ivRateScore2 = (ImageView) view.findViewById(R.id.ivRateScore2);
        ivRateScore3 = (ImageView) view.findViewById(R.id.ivRateScore3);
        ivRateScore4 = (ImageView) view.findViewById(R.id.ivRateScore4);
        ivRateScore5 = (ImageView) view.findViewById(R.id.ivRateScore5);
        btnNegative = (Button) view.findViewById(R.id.btnNegative);
        btnPositive = (Button) view.findViewById(R.id.btnPositive);


        // clickListener is a field initialised with the instance, so it is already non-null when
        // these calls attach it.
        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);

        ivRateScore1.setOnClickListener(clickListener);
        ivRateScore2.setOnClickListener(clickListener);
        ivRateScore3.setOnClickListener(clickListener);
        ivRateScore4.setOnClickListener(clickListener);
        ivRateScore5.setOnClickListener(clickListener);


    }

    /**
     * Clears all five images, then fills images 1 through rating; for example, rating 3 marks
     * images 1 to 3 selected and leaves 4 and 5 unselected. A value outside 1 to 5 is still
     * stored, but every image stays unselected.
     */
    private void selectedRate(int rating) {
        ivRateScore1.setImageResource(R.drawable.ic_rating_unselected);
        ivRateScore2.setImageResource(R.drawable.ic_rating_unselected);
        ivRateScore3.setImageResource(R.drawable.ic_rating_unselected);
        ivRateScore4.setImageResource(R.drawable.ic_rating_unselected);
        ivRateScore5.setImageResource(R.drawable.ic_rating_unselected);

        // Stored before the switch so the drawing and a later positive tap both see the same
        // value.
        mSelectedRating = rating;

        switch (mSelectedRating) {
            case 1:
                ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 2:
                ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 3:
                ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 4:
                ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore4.setImageResource(R.drawable.ic_rating_selected);
                break;
            case 5:
                ivRateScore1.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore2.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore3.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore4.setImageResource(R.drawable.ic_rating_selected);
                ivRateScore5.setImageResource(R.drawable.ic_rating_selected);
                break;
        }
    }

}
