/*
 * Shows an about screen with a support phone number, version text and website host, and turns
 * three of its views into links. onCreateView inflates the layout, then initInstances binds the
 * views, fills their text from string resources and Constant values, and attaches click handlers
 * that pass each tap to another app through an Intent.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;

public class AboutFragment extends Fragment {

    private LinearLayout lyt_support_phone;
    private TextView tvSupportPhone;
    private TextView tvVersionName;
    private TextView tvHostName;
    private TextView tvLine;


    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty but set anyway, so getArguments() returns a bundle rather than
     * null for any code that reads it.
     */
    public static AboutFragment newInstance() {

        AboutFragment fragment = new AboutFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs on every creation and before any restore, so restored values can replace what
        // it sets; the restore step runs only when the fragment is recreated with a saved bundle.
        init(savedInstanceState);

        // restore saved instance state on activity config change
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        final View view = inflater.inflate(R.layout.fragment_about, container, false);

        initInstances(view, savedInstanceState);

        return view;
    }

    /**
     * Initialize (not override) method to initialize instance fields
     */
    private void init(Bundle savedInstanceState) {
    }

    /**
     * Initialize the views
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        lyt_support_phone = (LinearLayout) rootView.findViewById(R.id.lyt_support_phone);
        tvSupportPhone = (TextView) rootView.findViewById(R.id.tvSupportPhone);
        tvVersionName = (TextView) rootView.findViewById(R.id.tvVersionName);
        tvHostName = (TextView) rootView.findViewById(R.id.tvHostName);
        tvLine = (TextView) rootView.findViewById(R.id.tvLine);

        // The shown number and the dial target in the click handler both come from
        // Constant.SupportPhoneNo, so changing that constant keeps them in step.
        tvSupportPhone.setText(getString(R.string.support_phone) + " " + Constant.SupportPhoneNo);
        // The version text is a literal appended after the localized label with one space; it is
        // not read from the package info.
        tvVersionName.setText(getString(R.string.version) + " 1.29 (DB 1019)");
        tvHostName.setText(Constant.BaseWebsiteUrl);

        // Each call builds a separate listener object; they all behave the same because the
        // handler branches on the clicked view's id, not on which instance runs.
        lyt_support_phone.setOnClickListener(onClickedListeners());
        tvHostName.setOnClickListener(onClickedListeners());
        tvLine.setOnClickListener(onClickedListeners());

    }

    private View.OnClickListener onClickedListeners() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();

                switch (viewId) {
                    case R.id.lyt_support_phone:
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to press call, so no call permission is needed.
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + Constant.SupportPhoneNo));
                        startActivity(phoneIntent);
                        break;
                    case R.id.tvHostName:
                        Uri uri = Uri.parse(Constant.BaseWebsiteUrl);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(webIntent);
                        break;
                    case R.id.tvLine:
                        try{
                            Uri uriLine = Uri.parse("line://ti/p/@example-support");
                            Intent intLine = new Intent(Intent.ACTION_VIEW, uriLine);
                            startActivity(intLine);
                        }
                        catch (Exception e) {
                            // LINE app not available, open the account page in the browser
                            Uri uriLine = Uri.parse("https://line.me/ti/p/@example-support");
                            Intent intLine = new Intent(Intent.ACTION_VIEW, uriLine);
                            startActivity(intLine);
                            e.printStackTrace();
                        }
                        break;
                    // Clicks from views with any other id are ignored.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Restore Instance State Here
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

}
