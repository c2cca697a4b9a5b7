/*
 * Shows one leave request read-only and lets its owner edit or delete it while it is still open.
 * The Leave arrives as a Parcelable argument, and onResume fills the text fields, the requester's
 * avatar and any attachment image each time the screen comes back. Editing opens
 * LeaveDetailActivity, and a RESULT_OK reply reloads the record from the local database. Deleting
 * asks for confirmation, then calls the server and, on success, marks the local row deleted, posts
 * a sticky update event and closes the host activity.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.LeaveDao;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLeaveDao;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the displayed leave in mLeave; every binding, menu and delete step reads from it, and it
 * is swapped for a freshly loaded copy after a successful edit.
 */
public class PreviewLeaveFragment extends Fragment {
    private Leave mLeave;
    private TextView tvReason;
    private TextView tvLeaveType;
    private TextView tvAmountLeaveDay;
    private TextView tvFromDateTime;
    private TextView tvToDateTime;
    private TextView tvStatus;
    private TextView tvNote;
    private TextView tvRequestTime;
    private TextView tvApprovers;
    private TextView tvApprovedTime;
    private TextView tvLeaveUserFullName;
    private ImageView ivContact;
    private ImageView imvLeaveAttnFile;
    private LinearLayout lty_attn_file;
    private LinearLayout lyt_leave_approved_time;
    private LinearLayout lyt_leave_approver;

    public PreviewLeaveFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the leave under the "LEAVE" key, which onCreate reads back, so the two keys must stay
     * identical.
     */
    public static PreviewLeaveFragment newInstance(Leave leave) {
        PreviewLeaveFragment fragment = new PreviewLeaveFragment();
        Bundle args = new Bundle();
        args.putParcelable("LEAVE", leave);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        // getArguments() is only populated when the fragment was built through newInstance; the
        // Leave comes back from the bundle rather than being shared with the caller.
        mLeave= getArguments().getParcelable("LEAVE");

        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preview_leave, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(final View view){
        // Without this flag onCreateOptionsMenu is never called, so the edit and delete actions
        // would not appear.
        setHasOptionsMenu(true);

        tvReason=(TextView)view.findViewById(R.id.tvReason);
        tvLeaveType=(TextView)view.findViewById(R.id.tvLeaveType);
        tvAmountLeaveDay=(TextView)view.findViewById(R.id.tvAmountLeaveDay);
        tvFromDateTime=(TextView)view.findViewById(R.id.tvFromDateTime);
        tvToDateTime=(TextView)view.findViewById(R.id.tvToDateTime);
        tvStatus=(TextView)view.findViewById(R.id.tvStatus);
        tvNote=(TextView)view.findViewById(R.id.tvNote);
        tvRequestTime=(TextView)view.findViewById(R.id.tvRequestTime);
        tvApprovers=(TextView)view.findViewById(R.id.tvApprovers);
        tvApprovedTime=(TextView)view.findViewById(R.id.tvApprovedTime);
        ivContact=(ImageView)view.findViewById(R.id.ivContact);
        tvLeaveUserFullName=(TextView)view.findViewById(R.id.tvLeaveUserFullName);
        imvLeaveAttnFile=(ImageView)view.findViewById(R.id.imvLeaveAttnFile);
        lty_attn_file=(LinearLayout)view.findViewById(R.id.lty_attn_file);
    }

    private void bindData(){
        // The numeric leave status is used as an index into the enum's declaration order, so
        // enumLeaveStatus constants must be declared in the same order as the stored values; the
        // TextView returned by the helper replaces the field.
        tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[mLeave.getLeaveStatus()],tvStatus);
        tvRequestTime.setText(Utils.getDate4Leave(mLeave.getCreateTime())+"   "+ Utils.getTimeFullHour(mLeave.getCreateTime()));

        // The leave type name is looked up locally; if no matching type exists the field keeps
        // whatever the layout shows.
        MasLeaveType masLeaveType = DBUtils.getLeaveType(mLeave);
        if(masLeaveType!=null)
            tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));

        tvReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getReason()));
        tvNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getNote()));

        // All-day leaves show dates only; otherwise each end shows the date, three spaces, then
        // the time, matching the request-time format above.
        if(mLeave.getIsAllDayLeave().equals("Y")){
            tvFromDateTime.setText(Utils.getDate4Leave(mLeave.getStartDate()));
            tvToDateTime.setText(Utils.getDate4Leave(mLeave.getEndDate()));
        }
        else{
            tvFromDateTime.setText(Utils.getDate4Leave(mLeave.getStartDate())+
                    "   "+ Utils.getTimeFullHour(mLeave.getStartDate()));
            tvToDateTime.setText(Utils.getDate4Leave(mLeave.getEndDate())+
                    "   "+ Utils.getTimeFullHour(mLeave.getEndDate()));
        }

        tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeave.getLeaveText()));

        // Approver name and time are filled only when an approver id is set and that contact
        // exists in the local database; otherwise those views are left untouched.
        if(mLeave.getApproveUserId()!=null){
            Contact approver = DBUtils.getContact(mLeave.getApproveUserId());
            if(approver!=null){
                tvApprovers.setText(approver.getFullNameByLocale());
                tvApprovedTime.setText(Utils.getDate4Leave(mLeave.getApproveTime())+ "   "+
                        Utils.getTimeFullHour(mLeave.getApproveTime()));
            }
        }

        // The requester's name comes from the local contact table keyed by the leave's userId;
        // with no contact the name view is left as is.
        MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
        Contact contact = app.getDaoSession().getContactDao().load(mLeave.getUserId());

        if (contact == null) return;
        tvLeaveUserFullName.setText(contact.getFullNameByLocale());

    }

    private void bindPhoto(){
        MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
        Contact contact = app.getDaoSession().getContactDao().load(mLeave.getUserId());

        // With no contact or no photo file the URL is just the base photo address, and Glide then
        // falls back to the unknown_avatar error image.
        String imageUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact != null ? contact.getPhotoFile() : null);

        Glide.with(this)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)       // cache both original & resized image
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

        // The attachment block is shown only when the leave names a file and hidden otherwise, so
        // an empty attachment never leaves a blank image area.
        if(!Utils.isStringNullOrEmpty(mLeave.getAttnFile())) {
            lty_attn_file.setVisibility(View.VISIBLE);

            Context context = Contextor.getInstance().getContext();
            // A file with the attachment's name in the app cache directory is preferred, which
            // avoids a download when the image was already stored locally.
            File imageFile = new File(context.getCacheDir(), mLeave.getAttnFile());
            if(imageFile!=null && imageFile.exists()){
                Glide.with(this)
                        .load(imageFile.getAbsoluteFile())                   //load from local cached file
                        .diskCacheStrategy(DiskCacheStrategy.ALL)       // cache both original & resized image
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);
            }
            else {
                // Without a local copy the attachment is fetched from the server by appending the
                // file name to the attachment base URL.
                imageUrl = Constant.AttachFileUrl + mLeave.getAttnFile();
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)       // cache both original & resized image
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);
            }
        }
        else{
            lty_attn_file.setVisibility(View.GONE);
        }
    }

    private void init(Bundle savedInstanceState){

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState){

    }

    /**
     * Rebinding on every resume keeps the screen in step with local database changes made while
     * another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindData();
        bindPhoto();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Leaves that are Approved or Rejected are final, so both actions are hidden; any other
        // status shows them.
        inflater.inflate(R.menu.menu_edit, menu);

        if(mLeave.getLeaveStatus() == enumLeaveStatus.Approved.getValue() ||
           mLeave.getLeaveStatus() == enumLeaveStatus.Rejected.getValue()){
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        else {
            menu.findItem(R.id.action_delete).setVisible(true);
            menu.findItem(R.id.action_edit).setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Deletion runs only after the user confirms in the dialog; cancelling does nothing.
            case R.id.action_delete:
                String title = getString(R.string.confirm_delete_leave_header);
                String msg = getString(R.string.confirm_delete_leave_info);
                ConfirmDialog dialog =
                        ConfirmDialog.newInstance(title, msg, getResources().getColor(R.color.blue_bayoux),
                                getResources().getColor(R.color.red));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submitDelete();
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
                return true;

            case R.id.action_edit:
                // The current leave is passed under the same "LEAVE" key, and request code 5 is
                // what onActivityResult matches to reload it.
                Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
                intent.putExtra("LEAVE", mLeave);
                startActivityForResult(intent, 5);
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including cancel, exits early so the displayed leave
        // stays unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            case Activity.RESULT_CANCELED:
                return;
            default:
                return;
        }

        switch (requestCode) {
            case 5:
                MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
                LeaveDao leaveDao = app.getDaoSession().getLeaveDao();

                // The edited record is reloaded by id from the local database instead of being
                // read from the returned Intent, and only bindData runs, so the avatar and
                // attachment are not refreshed here.
                Leave leave = leaveDao.load(mLeave.getLeaveId());

                mLeave = leave;
                bindData();
                break;
        }
    }

    /**
     * Dismisses only when the dialog is showing, so the several error paths can call it without
     * checking first.
     */
    private void hideProgressDialog(ProgressDialog dialog){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void submitDelete(){
        // The indeterminate progress dialog stays up until one of the response or failure branches
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        HttpManager httpManager = HttpManager.getInstance();
        Call<ResultLeaveDao> resultCall = httpManager.getService().deleteLeave(mLeave.getLeaveId());

        resultCall.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(Call<ResultLeaveDao> call, Response<ResultLeaveDao> response) {
                try{
                    if(response.isSuccessful()){
                        ResultLeaveDao mResultLeaveDao = response.body();

                        // The HTTP call can succeed while the server still reports an error code,
                        // so only SUCCESS counts as a completed delete.
                        if(mResultLeaveDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){
                            // The row is kept locally but flagged with "Y" and written back
                            // through insertOrReplace, so the local copy records the deletion.
                            mLeave.setIsDeleted("Y");
                            MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
                            app.getDaoSession().getLeaveDao().insertOrReplace(mLeave);

                            hideProgressDialog(progressDialog);
                            String info = Contextor.getInstance().getContext().getString(R.string.submit_successfully);
                            Utils.showToast(info);
                            // The event is sticky so a subscriber that registers after this screen
                            // closes still receives the DATA_LEAVE_UPDATED topic with the leave id
                            // as a string.
                            EventBus.getDefault().postSticky((new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED,
                                    String.valueOf(mLeave.getLeaveId()))));
                            // The host activity may already be gone when the callback arrives, so
                            // finish is called only when one is attached.
                            if (getActivity() != null) getActivity().finish();
                        }
                        else{
                            hideProgressDialog(progressDialog);
                            // A server-side rejection shows the error detail text the server
                            // returned.
                            AlertDialog.newInstance(getString(R.string.error),
                                    mResultLeaveDao.getResultDao().getErrorDetail(), getString(R.string.close),
                                    getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                            return;
                        }
                    }
                    else{
                        hideProgressDialog(progressDialog);
                        // A non-2xx HTTP reply shows the HTTP status message instead of a server
                        // error detail.
                        AlertDialog.newInstance(getString(R.string.error),
                                response.message(), getString(R.string.close),
                                getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        return;
                    }
                }
                catch(Exception ex){
                    // The dialog is dismissed first; if the fragment is no longer attached,
                    // getString and getFragmentManager cannot be used, so the error is dropped.
                    hideProgressDialog(progressDialog);
                    if (!isAdded()) {
                        return;
                    }
                    AlertDialog.newInstance(getString(R.string.error),
                            ex.getMessage(), getString(R.string.close),
                            getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    return;
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveDao> call, Throwable t) {
                // Network-level failures show a fixed network error string, with the same attached
                // check before touching resources.
                hideProgressDialog(progressDialog);
                if (!isAdded()) {
                    return;
                }
                AlertDialog.newInstance(getString(R.string.error),
                        getString(R.string.error_network), getString(R.string.close),
                        getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                return;
            }
        });
    }
}
