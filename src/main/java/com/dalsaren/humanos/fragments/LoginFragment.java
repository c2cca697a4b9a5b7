/*
 * Shows the sign-in screen. On a successful server login it saves the session in PreferenceManager
 * and moves on to MainActivity, and a user already stored with a non-zero id skips straight there
 * from onCreate. When the view is created, both text fields are wired to validate(), which keeps
 * the login button enabled only while both fields are non-empty; the fragment also requests
 * location permissions and checks device location settings through a GoogleApiClient. The Firebase
 * token sent with the login call comes either straight from FirebaseInstanceId or later through a
 * REFRESH_FIREBASE_TOKEN EventBus message, which also closes the waiting dialog. EventBus messages
 * reach this fragment only between onStart and onStop, where it registers and unregisters.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLoginDao;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    /**
     * Create a new instance of the fragment
     */
    public static LoginFragment newInstance() {
        // The arguments bundle is empty, but attaching it means getArguments() returns a bundle
        // rather than null for instances made here.
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Declare views

    EditText etUserName;
    EditText etPassword;
    TextView tvHostName;
    TextView tvForgetPassword;

    Button btnLogin;

    // Declare variables
    private String mFirebaseToken;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Progress dialog for the login request: initInstances creates it, login() shows it, and
     * dismissProgressDialog() closes it, including from onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created and shown only when no Firebase token is available yet; the REFRESH_FIREBASE_TOKEN
     * handler dismisses it.
     */
    ProgressDialog pgdWaitingFirebaseToken;

    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Built on first use by checkLocationSettings and disconnected in onStop. onStop dereferences
     * it, so it relies on onCreateView having already run checkLocationSettings.
     */
    protected GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // A stored user id of 0 means nobody is signed in. Any other value sends the user straight
        // to MainActivity and finishes the host activity.
        if (PreferenceManager.getInstance().getUserId() == 0) {
            init(savedInstanceState);
            if (savedInstanceState != null) {
                onRestoreInstanceState(savedInstanceState);
            }
        } else {
            goMainActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initInstances(view, savedInstanceState);

        // Both permission prompts and the settings check run on every view creation, for example
        // after each configuration change, not just once.
        showPermissionRequest();
        checkLocationSettings();

        return view;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        etUserName = view.findViewById(R.id.etUserName);
        etPassword = view.findViewById(R.id.etPassword);
        tvHostName = view.findViewById(R.id.tvHostName);
        btnLogin = view.findViewById(R.id.btnSubmit);
        tvForgetPassword = view.findViewById(R.id.tvForgetPassword);

        mProgressDialog = new ProgressDialog(getContext());

        // The host label is shown only when the base URL differs from the production URL constant,
        // so a non-production build shows which server it uses.
        if (!Constant.BaseWebsiteUrl.equals(Constant.CheckProductionServer)) {
            tvHostName.setVisibility(View.VISIBLE);
            tvHostName.setText(Constant.BaseWebsiteUrl);
        } else {
            tvHostName.setVisibility(View.GONE);
        }

        // Set up event listener
        etUserName.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        // Runs once here so the button starts disabled while both fields are empty, before the
        // watcher has fired for any edit.
        validate();

        btnLogin.setOnClickListener(clickListener);
        tvForgetPassword.setOnClickListener(clickListener);

        // Called after the views exist, because it may show a dialog built from the fragment's
        // context.
        showDialogForWaitFirebaseToken();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit in either field checks again whether the login button may be enabled.
            validate();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnLogin) {
                // Both values are trimmed before sending, so a user name typed as "  bob " is sent
                // as "bob".
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                login(userName, password);
            }
            if (v == tvForgetPassword) {
                // Opens the server's forgot-password page in whatever app handles ACTION_VIEW for
                // that URL.
                Uri uri = Uri.parse(Constant.BaseWebsiteUrl + "/LoginUI.aspx?IsForgetPassword=Y");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    };

    private void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so this can be called from the
        // network callbacks and from onDestroy alike.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        // Pairs with register in onStart. EventBus throws if the same subscriber registers twice,
        // so each start needs a matching unregister.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * **********************************
     * Private Functions
     * ***********************************
     */
    private void login(final String pUserName, final String password) {

        // The dialog stays up until onResponse or onFailure dismisses it.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Authenticating...");
        mProgressDialog.show();

        // Sends the credentials, the Firebase token (null if none has arrived yet), the device
        // maker and model joined by a space, a string literal and the time zone offset in minutes.
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread.
        HttpManager.getInstance().getService().loginWithLimitDevice(pUserName, password, mFirebaseToken, Build.MANUFACTURER + " " + Build.MODEL, "1.29", String.valueOf(Utils.getTimeZoneOffsetInMinute())).enqueue(new Callback<ResultLoginDao>() {
            @Override
            public void onResponse(Call<ResultLoginDao> call, Response<ResultLoginDao> response) {
                // Any exception raised in here, such as from a null body or a null nested DAO,
                // falls through to the catch block, which shows its message in an alert.
                try {
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResultLoginDao loginDao = response.body();
                        // An HTTP success can still carry an application error code; only SUCCESS
                        // counts as a login, and any other code shows the server's error detail.
                        if (loginDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            int userId = loginDao.getLoginDataDao().getUserID();
                            String token = loginDao.getLoginDataDao().getToken();
                            // Server-side changes bundled with the login response are written
                            // locally before the session values are saved.
                            SyncManager.getInstance().writeChangedData(loginDao.getLoginDataDao().getChangedData());

                            mFirebaseAnalytics.setUserId(String.valueOf(userId));

                            // onCreate reads these preferences on later visits, and a non-zero
                            // user id there skips this screen.
                            PreferenceManager.getInstance().setUserId(userId);
                            PreferenceManager.getInstance().setUserName(pUserName);
                            PreferenceManager.getInstance().setToken(token);
                            PreferenceManager.getInstance().setLocalDBChangedVersion(loginDao.getLoginDataDao().getServerVersion());
                            PreferenceManager.getInstance().setLastSyncTime(new Date());
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());
                            // Called after setToken, so the service is recreated once the new
                            // token is stored.
                            HttpManager.getInstance().createService();

                            goMainActivity();
                        } else {
                            // getFragmentManager() is null once the fragment is detached, so the
                            // alert is skipped if the response arrives after leaving the screen.
                            if (getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), loginDao.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            // For a non-2xx HTTP status, the alert shows the reason phrase from
                            // response.message().
                            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red));
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }catch (Exception ex){
                    // Resource lookups need an attached fragment, so the handler first checks that
                    // it is still added.
                    if (getActivity() != null  && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red));
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLoginDao> call, Throwable t) {
                // Covers network or conversion failures; the toast text is read through Contextor
                // rather than through the fragment's own resources.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    private void showDialogForWaitFirebaseToken() {
        // A null token means Firebase has not produced one yet, and the value then arrives later
        // through onMessageEvent.
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if (firebaseToken == null) {
            pgdWaitingFirebaseToken = new ProgressDialog(getContext());
            pgdWaitingFirebaseToken.setIndeterminate(true);
            pgdWaitingFirebaseToken.setMessage("Connecting to server...");
            pgdWaitingFirebaseToken.show();
        } else {
            mFirebaseToken = firebaseToken;
        }
    }

    private void goMainActivity() {
        // Finishing the host activity takes the login screen off the back stack, so Back from
        // MainActivity does not return here.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    protected void checkLocationSettings() {
        // The client is built and connected only once per fragment instance; later calls reuse it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();
        }

        // High accuracy with a 30 s normal interval and a 5 s fastest interval. These values only
        // describe the request checked against the device settings; no location updates are
        // requested here.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true); // this is the key ingredient

        // The check is asynchronous, and the callback runs once the settings state is known.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    // startResolutionForResult is called on the activity with request code 1000,
                    // so the outcome goes to the activity's onActivityResult and not to this
                    // fragment's.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), 1000);

                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });

    }

    private void showPermissionRequest() {
        // Fine and coarse location are checked and requested separately, with codes 100 and 101.
        // Since they are requested through the activity, the results arrive in the activity's
        // permission callback.
        int permissionAccessFineLocation = ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }

        // Coarse location is checked only on API 23 and above, where runtime permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionAccessCoarseLocation = ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void validate() {
        // The button is enabled only while both fields hold at least one character; for example,
        // user "a" with an empty password keeps it disabled.
        if (etUserName.getText().toString().length() == 0 || etPassword.getText().toString().length() == 0)
            btnLogin.setEnabled(false);
        else
            btnLogin.setEnabled(true);
    }

    // This method will be called when a MessageEvent is posted (in the UI thread)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        // Only REFRESH_FIREBASE_TOKEN is handled, and other topics are ignored.
        switch (eventBusMessage.getTopic()) {
            case REFRESH_FIREBASE_TOKEN:
                if (pgdWaitingFirebaseToken != null && pgdWaitingFirebaseToken.isShowing()) {
                    pgdWaitingFirebaseToken.dismiss();
                }
                // Replaces any earlier token, so the latest one is sent on the next login attempt.
                mFirebaseToken = eventBusMessage.getMessage();
                break;

        }
    }

}
