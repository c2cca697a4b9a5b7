/*
 * Displays one notification's title and message and records that it has been read. The
 * Notification arrives through the fragment arguments. When the view is built, it is shown in the
 * two text views, stamped as Read with the current time, and sent as JSON to the server's
 * updateNotification call. If the server answers with SUCCESS, the notification returned in the
 * response is written into the local notification table, replacing any row with the same key.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.InnerMessageActivity;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultNotificationDao;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InnerMessageFragment extends Fragment {

    private Notification mNotification;
    private TextView tvTitle;
    private TextView tvMessage;

    public static InnerMessageFragment newInstance(Notification notification) {
        InnerMessageFragment fragment = new InnerMessageFragment();
        Bundle b = new Bundle();
        b.putParcelable(InnerMessageActivity.EXTRA_OBJ, notification);
        fragment.setArguments(b);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // Must be supplied through newInstance, because initInstances reads it without a null
        // check.
        mNotification = getArguments().getParcelable(InnerMessageActivity.EXTRA_OBJ);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_message, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here

        setHasOptionsMenu(true);

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);

        tvTitle.setText(Utils.getBlankIfStringNullOrEmpty(mNotification.getTitle()));
        // Literal backslash-n sequences in the message text are turned into real line breaks.
        // Like the title, a null message is blanked.
        tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(mNotification.getMessage()).replace("\\n", "\n"));

        // Status and read time are set before the request, so the serialized JSON carries them.
        mNotification.setNotificationStatus(enumNotificationStatus.Read.getValue());
        mNotification.setReadTime(new Date());

        // This runs on every view creation, so coming back to the fragment after its view was
        // destroyed sends the update again.
        setReadMessage(mNotification);
    }

    private void setReadMessage(Notification notification) {
        // The whole notification is serialized with the shared Gson instance and passed as the
        // request's JSON string, and the call runs asynchronously.
        HttpManager.getInstance().getService()
                .updateNotification(
                        HttpManager.getInstance().getGson().toJson(notification))
                .enqueue(new Callback<ResultNotificationDao>() {
                    @Override
                    public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResultNotificationDao resultNotificationDao = response.body();
                                // Only a SUCCESS code leads to a local write, and what is stored
                                // is the server's returned notification, not mNotification. A null
                                // body or result object ends up in the catch block below.
                                if (resultNotificationDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao().insertOrReplace(resultNotificationDao.getData().getNotification());
                                }
                            }
                        } catch (Exception ex) {
                            // The response can arrive after the fragment has been detached.
                            // getString, getResources and getFragmentManager need an attached
                            // fragment, so the error dialog is shown only while it is added.
                            if (isAdded()) {
                                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultNotificationDao> call, Throwable t) {
                    }
                });
    }

    private void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
