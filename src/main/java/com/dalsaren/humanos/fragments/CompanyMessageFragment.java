/*
 * Shows one company message, loaded for a Notification that is passed in through the fragment
 * arguments. Creating the view hides the WebView behind a loading layout and sets the title. It
 * then sends the company-message request keyed by the notification's content primary key. If the
 * server reports SUCCESS, the HTML is shown, the notification is marked Read with the current
 * time, and it is sent back to the server. The copy the server returns is then written to the
 * local database. Every response or failure path ends with the WebView shown and the loading
 * layout hidden.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyMessageFragment extends Fragment {

    /**
     * Taken from the arguments in onCreate; it is changed in place when the message is marked read
     * and is the object serialized by setReadMessage.
     */
    private Notification mNotification;

    private LinearLayout parentLoading;
    private TextView tvTitle;
    private WebView mWebView;

    public static CompanyMessageFragment newInstance(Notification notification) {

        CompanyMessageFragment fragment = new CompanyMessageFragment();

        Bundle args = new Bundle();
        // The Notification is stored as a Parcelable under CompanyMessageActivity.EXTRA_OBJ, so it
        // survives fragment recreation without a saved-state bundle.
        args.putParcelable(CompanyMessageActivity.EXTRA_OBJ,  notification);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init runs before mNotification is read from the arguments, so it cannot use the
        // notification.
        init(savedInstanceState);
        mNotification = getArguments().getParcelable(CompanyMessageActivity.EXTRA_OBJ);

        // The restore hook is called only when a saved bundle exists, that is, on recreation.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        // The view is not attached to the container here (attachToRoot false), because the
        // fragment manager adds it later.
        View view = layoutInflater.inflate(R.layout.fragment_company_message, viewGroup, false);

        initInstances(view);

        return view;
    }

    private void init(Bundle savedInstanceState)
    {

    }

    private void initInstances(View view)
    {
        setHasOptionsMenu(true);

        parentLoading = view.findViewById(R.id.parentLoading);
        tvTitle = view.findViewById(R.id.tvTitle);
        mWebView = view.findViewById(R.id.mWebView);
        // Kept hidden while parentLoading shows; each branch of callServices makes it visible
        // again.
        mWebView.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls, while the next line keeps the on-screen
        // zoom buttons hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        tvTitle.setText(Utils.getBlankIfStringNullOrEmpty(mNotification.getTitle()));

        // The request is sent from onCreateView, so it runs again whenever the view is rebuilt.
        callServices();
    }

    private void callServices() {
        HttpManager.getInstance().getService().getCompanyMessage(mNotification.getContentPrimaryKey()).enqueue(new Callback<ResultCompanyMessageDao>() {
            @Override
            public void onResponse(Call<ResultCompanyMessageDao> call, Response<ResultCompanyMessageDao> response) {
                if (response.isSuccessful()) {
                    // An HTTP success alone is not enough: the body's own error code must also be
                    // SUCCESS before the content is shown or the notification is marked read.
                    if (response.body().getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                        // Only the first entry of the company message list is shown; an empty list
                        // shows a blank page.
                        String message = response.body().getData().getCompanyMessage().isEmpty() ? "" : Utils.getBlankIfStringNullOrEmpty(response.body().getData().getCompanyMessage().get(0).getContent());
                        // With a null base URL the string is rendered as standalone HTML, so
                        // relative links in it have nothing to resolve against.
                        mWebView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
                        mNotification.setNotificationStatus(enumNotificationStatus.Read.getValue());
                        mNotification.setReadTime(new Date());
                        // The status and read time are set on the shared mNotification before it
                        // is serialized, so the server receives the Read state.
                        setReadMessage(mNotification);

                        mWebView.setVisibility(View.VISIBLE);
                        parentLoading.setVisibility(View.GONE);
                    }
                    else {
                        // In the error path the WebView is shown with no content loaded, and the
                        // loading layout is removed.
                        mWebView.setVisibility(View.VISIBLE);
                        parentLoading.setVisibility(View.GONE);

                        // The toast is shown only while the fragment is still attached to an
                        // activity.
                        if (getActivity() != null && isAdded()) {
                            // show error
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }

                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    parentLoading.setVisibility(View.GONE);

                    if (getActivity() != null && isAdded()) {
                        // show error
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultCompanyMessageDao> call, Throwable t) {
                mWebView.setVisibility(View.VISIBLE);
                parentLoading.setVisibility(View.GONE);

                // A transport failure is reported through a dialog that carries the Throwable's
                // text, shown by the fragment manager.
                Utils.showCallServiceError(getFragmentManager(), t.toString());
            }
        });
    }

    private void setReadMessage(final Notification notification) {
        // The whole notification is sent as one Gson JSON string from the shared HttpManager.
        HttpManager.getInstance().getService().updateNotification(HttpManager.getInstance().getGson().toJson(notification)).enqueue(new Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultNotificationDao resultNotificationDao = response.body();
                        if (resultNotificationDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // insert or update data
                            MainApplication app = ((MainApplication)Contextor.getInstance().getContext().getApplicationContext());
                            // insertOrReplace stores the server's copy of the notification over
                            // any local row with the same key.
                            app.getDaoSession().getNotificationDao().insertOrReplace(resultNotificationDao.getData().getNotification());
                        }
                    }
                } catch (Exception ex) {
                    // Any exception thrown while reading the body lands here, for example a null
                    // body or null data. The alert is shown only if the fragment is still added,
                    // since getString and getFragmentManager need that.
                    if (isAdded()) {
                        AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            // A failed read-status update is ignored, so the local record stays as it was until
            // another update succeeds.
            @Override
            public void onFailure(Call<ResultNotificationDao> call, Throwable t) {
            }
        });
    }

    //region Helper Method

    private void hideProgressDialog(ProgressDialog progressDialog) {
        // The dialog is dismissed only while it is visible.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //endregion Helper Method
    
    //region Save and Restore Instance State Methods

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // No extra state is written, because the notification comes back from the arguments.
        super.onSaveInstanceState(outState);
        
    }

    private void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    //endregion Save and Restore Instance State Methods
}
