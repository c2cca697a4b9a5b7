/*
 * Lets the user create or edit one project's name, active status and square icon, starting from
 * the project passed in through newInstance, or from a new active project when none is given. To
 * pick an icon, the user chooses an image and may be asked for a storage permission; the image is
 * then cropped, and the crop result records the icon file name and redraws the icon. Saving
 * validates the name, copies the view values into mProject and sends it as JSON to the create or
 * update endpoint. On success the returned project is stored locally, a sticky DATA_UPDATED event
 * is posted and the host activity is finished. A changed icon is handed to SyncManager for upload
 * as soon as the request is sent, not after the server replies.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultProjectDao;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMasterProjectFragment extends Fragment {
    public static final String FRAGMENT_NAME = "EDIT_MASTER_PROJECT_FRAGMENT";

    /**
     * Set only by a crop result, so save uploads the icon only when the user actually picked a new
     * one in this session.
     */
    private Boolean mHasChangedPhoto = false;
    private RelativeLayout lyt_photo;
    private MasProject mProject;
    private ImageView ivProjectIcon;
    /**
     * Keeps the picked image URI while the permission request is pending, so
     * onRequestPermissionsResult can still start cropping; it stays null when no permission was
     * needed.
     */
    private Uri mCropImageUri;
    private Switch swStatus;
    private EditText etProjectName;
    private TextView lblStatus;

    /**
     * The project is stored under the "PROJECT" key that onCreate reads back, so the two keys must
     * match; passing null puts the screen in create mode.
     */
    public static EditMasterProjectFragment newInstance(MasProject project) {
        EditMasterProjectFragment fragment = new EditMasterProjectFragment();
        Bundle args = new Bundle();
        args.putParcelable("PROJECT", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // Reads the arguments unconditionally, so the fragment has to be created through
        // newInstance.
        mProject = getArguments().getParcelable("PROJECT");
        if(mProject == null){
            // A missing project becomes a blank one marked active, which the switch then shows as
            // enabled.
            mProject = new MasProject();
            mProject.setIsActive(DBUtils.IsActive(true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_master_project, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {}

    private void initInstances(View rootView) {
        // Needed so onCreateOptionsMenu is called and the save action appears.
        setHasOptionsMenu(true);

        lyt_photo = (RelativeLayout) rootView.findViewById(R.id.lyt_photo);
        lblStatus = (TextView) rootView.findViewById(R.id.lblStatus);
        swStatus = (Switch) rootView.findViewById(R.id.swStatus);
        etProjectName = (EditText) rootView.findViewById(R.id.etLocationName);
        ivProjectIcon = (ImageView) rootView.findViewById(R.id.ivProjectIcon);

        // The label is also set directly below, because setChecked fires this listener only when
        // the checked state actually changes.
        swStatus.setOnCheckedChangeListener(checkedChangeListener);
        lyt_photo.setOnClickListener(clickListener);

        // DBUtils.IsActive converts both ways here: from the stored flag to a boolean for the
        // switch, and from a boolean back to the stored form in onCreate and save.
        swStatus.setChecked(DBUtils.IsActive(mProject.getIsActive()));
        lblStatus.setText(DBUtils.IsActive(mProject.getIsActive()) ? getActivity().getResources().getString(R.string.status_enabled) : getActivity().getResources().getString(R.string.status_disabled));
        etProjectName.setText(Utils.getBlankIfStringNullOrEmpty(mProject.getProjectName()));

        bindPhoto();
    }

    /**
     * Does nothing when no icon name is set, leaving the layout's default image. A file with that
     * name in the cache directory is preferred over the server copy; both paths circle-crop the
     * image and fall back to ic_unnamed_project on error.
     */
    private void bindPhoto() {
        if(!Utils.isStringNullOrEmpty(mProject.getIconFileName())){
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            // Crop output is written into this same cache directory, so a freshly cropped icon is
            // shown from disk before it has been uploaded.
            File file = new File(cacheDir, mProject.getIconFileName());
            if(file.exists()){
                Glide.with(this)
                        .load(file.getAbsoluteFile())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_unnamed_project)
                        .into(ivProjectIcon);
            }else{
                // The server copy is addressed by appending the stored file name to
                // Constant.ProjectIconUrl and is kept in Glide's disk cache.
                String url = Constant.ProjectIconUrl + mProject.getIconFileName();
                Glide.with(this)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_unnamed_project)
                        .into(ivProjectIcon);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Checks the empty name first and the duplicate name second, and saves only if both
            // pass. Returning true consumes the tap even when validation fails.
            case R.id.action_save:
                if (!validateRequiredData())
                    return true;
                if (!validateData())
                    return true;
                save();
                return true;
            case android.R.id.home:
                // The Up button closes the whole host activity without saving.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks or crops return here, so the project and mHasChangedPhoto stay
        // untouched.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch(requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                Uri imageUri = CropImage.getPickImageResultUri(Contextor.getInstance().getContext(), intent);

                // Check whether reading the picked image needs the external storage permission.
                if (CropImage.isReadExternalStoragePermissionsRequired(Contextor.getInstance().getContext(), imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    // Request code 0 is not checked in onRequestPermissionsResult, which reacts to
                    // any permission result.
                    requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                } else {
                    startCropImageActivity(imageUri);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Only the file name is recorded and the photo is marked changed; the actual
                // upload waits for save.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                mProject.setIconFileName(Utils.getFileNameFromUri(result.getUri()));
                mHasChangedPhoto = true;
                bindPhoto();
                break;
        }
    }

    /**
     * Each crop writes to a new random-UUID .jpg in the cache directory, so earlier crops are
     * never overwritten. Output is JPEG with a 1:1 aspect ratio and a requested size of 300 by
     * 300. If there is no cache directory, the method returns silently.
     */
    private void startCropImageActivity(Uri imageUri) {
// Use cache path
        File cacheDir = Contextor.getInstance().getContext().getCacheDir();
        if (cacheDir == null)
            return;
        File file = new File(cacheDir, UUID.randomUUID().toString().concat(".jpg"));
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(300, 300)
                .setAspectRatio(1, 1)
                .setGuidelinesThickness(1)
                .setOutputUri(Uri.fromFile(file))
                .start(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cropping starts only when a URI was stored and the first permission was granted; any
        // other result shows the cancel toast.
        if (mCropImageUri != null &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // required permissions granted, start crop image activity
            startCropImageActivity(mCropImageUri);
        } else {
            Utils.showToast("Cancelling, required permissions are not granted");
        }
    }

    private boolean validateRequiredData() {
        boolean isValid = true;
        // A name that is empty or made only of spaces is rejected here, matching the trimmed
        // duplicate check.
        if (etProjectName.getText().toString().trim().length() == 0) {
            etProjectName.setError(getText(R.string.error_message_required_project_name));
            isValid = false;
        }
        return isValid;
    }

    private boolean validateData() {
        // The current project's id is passed with the trimmed name. For a new project this is
        // whatever id the blank MasProject holds.
        long projectId = mProject.getProjectId();
        if(DBUtils.existProjectName(etProjectName.getText().toString().trim(), projectId)){
            AlertDialog.newInstance(getString(R.string.error),
                    getString(R.string.error_location_name_exist),
                    getString(R.string.close), getResources().getColor(R.color.red))
                    .show(getFragmentManager(), "AlertDialog");
            return false;
        }else
            return true;
    }

    private void hideProgressDialog(ProgressDialog progressDialog) {
        // Guards against dismissing a dialog that is already gone.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        return;
    }

    private void save() {
        // Copies the switch and text into mProject before submit, because submit serializes
        // mProject as it is. The name is stored untrimmed.
        mProject.setIsActive(DBUtils.IsActive(swStatus.isChecked()));
        mProject.setProjectName(etProjectName.getText().toString());
        submit();
        // The upload is requested right after the call is enqueued, so it runs whether or not the
        // create or update later succeeds.
        if(mHasChangedPhoto && mProject.getIconFileName() != null)
            SyncManager.getInstance().uploadFile(mProject.getIconFileName(), Constant.FolderProjectIcon);
    }

    private void submit() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        progressDialog.show();

        Call<ResultProjectDao> call;
        // A project id of 0 means the project has no server record yet, so createProject is used;
        // any other id goes to updateProject. Both receive the whole project as Gson JSON.
        if(mProject.getProjectId() == 0)
            call = HttpManager.getInstance().getService().createProject(HttpManager.getInstance().getGson().toJson(mProject));
        else
            call  = HttpManager.getInstance().getService().updateProject(HttpManager.getInstance().getGson().toJson(mProject));
        call.enqueue(new Callback<ResultProjectDao>() {
            @Override
            public void onResponse(Call<ResultProjectDao> call, Response<ResultProjectDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultProjectDao resultProjectDao = response.body();
                        // An HTTP success can still carry an application error code. Only SUCCESS
                        // stores the server's copy of the project, which may hold server-assigned
                        // values.
                        if(resultProjectDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){
                            MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
                            app.getDaoSession().getMasProjectDao().insertOrReplace(resultProjectDao.getData().getProject());
                            // The event is sticky, so subscribers that register after this
                            // fragment finishes still receive it.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));
                            // The progress dialog is not dismissed on this path; finishing the
                            // activity ends the screen instead.
                            if (getActivity() != null) getActivity().finish();
                        }
                        else{
                            hideProgressDialog(progressDialog);
                            AlertDialog.newInstance(getString(R.string.error),
                                    resultProjectDao.getResultDao().getErrorDetail(),
                                    getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }else {
                        hideProgressDialog(progressDialog);
                        AlertDialog.newInstance(getString(R.string.error),
                                response.message(),
                                getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    hideProgressDialog(progressDialog);
                    if (!isAdded()) {
                        return;
                    }
                    AlertDialog.newInstance(getString(R.string.error),
                            ex.getMessage(),
                            getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultProjectDao> call, Throwable t) {
                hideProgressDialog(progressDialog);
                if (!isAdded()) {
                    return;
                }
                AlertDialog.newInstance(getString(R.string.error),
                        getString(R.string.error_network),
                        getString(R.string.close), getResources().getColor(R.color.red))
                        .show(getFragmentManager(), "AlertDialog");
            }
        });
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Keeps the status label in step with every switch change made by the user.
            lblStatus.setText(isChecked ? getActivity().getResources().getString(R.string.status_enabled) : getActivity().getResources().getString(R.string.status_disabled));
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is shared, so it compares the clicked view; only the photo area opens
            // the image chooser, whose result returns through onActivityResult.
            if (view == lyt_photo) {
                CropImage.startPickImageActivity(getActivity());
            }
        }
    };

}
