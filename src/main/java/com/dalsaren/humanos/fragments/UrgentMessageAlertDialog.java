/*
 * Shows a notification's title in a dialog. For normal and urgent company messages, it also
 * fetches the HTML body from the server and shows it in a WebView. The notification arrives as a
 * Parcelable argument, which onCreateDialog reads before onCreateView uses it. The WebView stays
 * hidden behind a loading panel until the fetch answers. The close button marks the notification
 * read, stamps its read time and sends it to the server; on success, the server's copy is stored
 * in the local database. The close button then tells the listener and dismisses the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.CompanyMessage;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrgentMessageAlertDialog extends DialogFragment {
    /**
     * The key under which newInstance stores the Parcelable Notification and onCreateDialog reads
     * it back.
     */
    public static String OBJ_MESSAGE = "OBJ_MESSAGE";

    private OnDialogResultListener onDialogResultListener;
    private LinearLayout parentLoading;
    private WebView mWebView;

    /**
     * Set in onCreateDialog and read by initInstances. The close handler changes it to Read before
     * submitting.
     */
    private Notification notification;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public UrgentMessageAlertDialog() {
        // Required empty public constructor
    }

    public static UrgentMessageAlertDialog newInstance(Notification obj) {
        UrgentMessageAlertDialog frag = new UrgentMessageAlertDialog();
        Bundle args = new Bundle();
        args.putParcelable(OBJ_MESSAGE, obj);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so notification is set by the
        // time initInstances uses it.
        notification = getArguments().getParcelable(OBJ_MESSAGE);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.dialog_urgent_message, container);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        ImageButton btnCloseDialog = (ImageButton) rootView.findViewById(R.id.btnCloseDialog);
        mWebView = (WebView) rootView.findViewById(R.id.mWebView);
        parentLoading = (LinearLayout) rootView.findViewById(R.id.parentLoading);

        // Hidden until the content fetch returns. The loading panel keeps its layout visibility
        // until a response hides it.
        mWebView.setVisibility(View.GONE);

        WebSettings webSetting = mWebView.getSettings();
        // JavaScript is enabled for the HTML body. Pinch zoom works, while
        // setDisplayZoomControls(false) hides the on-screen zoom buttons.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        tvTitle.setText(Utils.getBlankIfStringNullOrEmpty(notification.getTitle()));

        // The stored int is used as an index into values(), so it must match the enum's
        // declaration order. For example, 0 gives the first declared constant; a value outside the
        // range throws ArrayIndexOutOfBoundsException.
        enumNotificationType notificationType = enumNotificationType.values()[notification.getNotificationType()];
        // Normal and urgent messages share the company-message fetch, and the two warning types
        // share callWarningMessageServices. Any other type starts no request, so nothing hides the
        // loading panel.
        switch (notificationType) {
            case NormalMessage: {
                callCompanyMessageServices();
                break;
            }
            case UrgentMessage: {
                callCompanyMessageServices();
                break;
            }
            case WarningLate: {
                callWarningMessageServices();
                break;
            }
            case WarningAbsence: {
                callWarningMessageServices();
                break;
            }
            default:
                break;
        }

        btnCloseDialog.setOnClickListener(onClickedCloseMessageDialog());
    }

    private View.OnClickListener onClickedCloseMessageDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification is updated before submit, so the JSON sent already carries the
                // Read status and the read time.
                notification.setNotificationStatus(enumNotificationStatus.Read.getValue());
                notification.setReadTime(new Date());

                // submit is asynchronous. The listener's true and the dismissal happen at once,
                // without waiting for the server, so true means the dialog was closed, not that
                // the update was accepted.
                submit(notification);

                if(onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(true);
                }

                dismiss();
            }
        };
    }

    private void callCompanyMessageServices() {
        // Looks the message up by the notification's content primary key and uses only the first
        // CompanyMessage in the returned list.
        HttpManager.getInstance().getService().getCompanyMessage(notification.getContentPrimaryKey()).enqueue(new Callback<ResultCompanyMessageDao>() {
            @Override
            public void onResponse(Call<ResultCompanyMessageDao> call, Response<ResultCompanyMessageDao> response) {
                if (response.isSuccessful()) {
                    ResultCompanyMessageDao data = response.body();
                    // A server SUCCESS shows the HTML. A server-reported error leaves the WebView
                    // INVISIBLE and shows the error detail. An HTTP error or a network failure
                    // makes the WebView visible with no loaded content and shows a toast.
                    if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                        String content = data.getData().getCompanyMessage().isEmpty() ? "" : Utils.getBlankIfStringNullOrEmpty(((CompanyMessage) data.getData().getCompanyMessage().get(0)).getContent());

                        // Loading with a null base URL and utf-8 as the encoding keeps the body
                        // as is and makes non-ASCII text in the body render correctly.
                        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        mWebView.setVisibility(View.VISIBLE);
                        parentLoading.setVisibility(View.GONE);
                    } else {
                        mWebView.setVisibility(View.INVISIBLE);
                        parentLoading.setVisibility(View.GONE);

                        Utils.showCallServiceError(getFragmentManager(), data.getResultDao().getErrorDetail());
                    }
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    parentLoading.setVisibility(View.GONE);

                    // The response can arrive after the dialog is dismissed; this check skips the
                    // toast once the fragment has no activity or is detached.
                    if (getActivity() != null && isAdded()) {
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultCompanyMessageDao> call, Throwable t) {
                mWebView.setVisibility(View.VISIBLE);
                parentLoading.setVisibility(View.GONE);

                if (getActivity() != null && isAdded()) {
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    private void callWarningMessageServices() {
    }

    /**
     * The whole notification is turned into JSON with HttpManager's shared Gson and sent as a
     * string.
     */
    private void submit(Notification obj) {
        HttpManager.getInstance().getService()
                .updateNotification(HttpManager.getInstance().getGson()
                        .toJson(obj))
                .enqueue(new Callback<ResultNotificationDao>() {
                    @Override
                    public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResultNotificationDao data = response.body();
                                // On success, the server's returned notification is written
                                // locally; insertOrReplace overwrites any row with the same key.
                                if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                            .getDaoSession().getNotificationDao()
                                            .insertOrReplace(data.getData().getNotification());
                                }
                            }
                        } catch (Exception e) {
                            // submit runs just before dismiss, so by the time this handler runs
                            // the fragment may already be detached. In that case isAdded() is
                            // false and no error dialog is shown.
                            if (isAdded()) {
                                AlertDialog.newInstance(getString(R.string.error),
                                        e.getMessage(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultNotificationDao> call, Throwable t) {

                    }
                });
    }

    /**
     * Called only from the close button, always with true.
     */
    public interface OnDialogResultListener {
        void onPositiveResult(Boolean isSuccess);
    }
}
