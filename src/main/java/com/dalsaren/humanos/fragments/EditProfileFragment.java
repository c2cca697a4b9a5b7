/*
 * Shows the signed-in user's stored Contact as an editable form, lets the user change the photo,
 * birthday and coded fields, and sends the result to the server in one call. onCreate loads the
 * profile before onCreateView binds it, because the binding reads mProfile. Pickers and dialogs
 * write straight into mProfile or into the enum fields, and save() later copies everything back.
 * On save, each contact field is compared with its stored ContactDetail row to build an
 * insert/update list and a delete list, and updateContactAll receives both. Only after the server
 * reports success are the local DAO rows changed, the host activity told, and a sticky EventBus
 * message posted.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ChangePasswordActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumBloodType;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.constants.enumFamilyStatus;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.constants.enumMilitaryStatus;
import com.dalsaren.humanos.constants.enumSex;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;
import com.dalsaren.humanos.models.result.ResultContactAllDao;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends Fragment implements CalendarDatePickerDialogFragment.OnDateSetListener{

    /**
     * Tag for the birthday date picker. The tvBirthday click shows the picker with the literal
     * "date", and onDateSet acts only when the dialog tag equals this value, so the two must stay
     * the same.
     */
    private static final String BIRTHDAY_PICKER = "date";

    /**
     * Loaded once in onCreate and may be null, in which case the form is left unfilled. onDateSet,
     * the crop result and save() all change it in place. submit then serialises it to JSON and, on
     * success, writes it to the local Contact DAO.
     */
    private Contact mProfile;
    /**
     * Set to true only when a crop result arrives. save() uploads the photo file only when this is
     * true, so an unchanged photo is never sent again.
     */
    private Boolean mHasChangedPhoto = false;

    /**
     * Created in initInstances. It is shown at the start of submit and dismissed on every response
     * path, on network failure, and in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    // Picture Input
    private RelativeLayout lyt_photo;
    private ImageView image;

    private TextView btnChangePassword;
    private TextView btnChangeLanguage;

    private EditText etPrimaryName;
    private EditText etPrimaryLastName;
    private EditText etSecondaryName;
    private EditText etSecondaryLastName;
    private EditText etNickName;
    private TextView tvBirthday;
    private EditText etAge;
    private EditText etHeight;
    private EditText etWeight;
    private EditText etRace;
    private EditText etNationality;
    private EditText etReligion;
    private TextView tvBloodType;
    private TextView tvFamilyStatus;
    private TextView tvMilitaryStatus;
    private TextView tvSex;
    private EditText etAddress;
    private EditText etReferencePerson;
    private EditText etReferencePersonPhone;
    private EditText etMobile;
    private EditText etTelephone;
    private TextView tvEMail;
    private EditText etGMail;
    private EditText etLine;
    private EditText etSkype;
    private EditText etFacebook;
    private EditText etAppleId;

    /**
     * Current coded selections. They start from the profile's stored codes, are replaced by the
     * selection dialogs, and are written back in save(). They stay null when no profile was
     * loaded, and save() then falls back to NA.
     */
    private enumBloodType bloodType;
    private enumFamilyStatus familyStatus;
    private enumMilitaryStatus militaryStatus;
    private enumSex sex;
    /**
     * Holds the picked image URI while the storage permission request is pending.
     * onRequestPermissionsResult uses it to start cropping.
     */
    private Uri mCropImageUri;

    /**
     * Callback the host activity must implement. After a successful save, submit casts
     * getActivity() to this type to call it.
     */
    public interface FragmentListener {
        void onItemSaved(Contact profile);
    }
    /**
     * Creates the fragment with an empty argument bundle. No arguments are read, because the
     * profile comes from DBUtils.loadProfile.
     */
    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public EditProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init(savedInstanceState);

        // Loaded here rather than in onCreateView, so the profile already exists when the view is
        // bound and the same object survives a view rebuild.
        mProfile = DBUtils.loadProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        this.initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void initInstances(View view) {
        // Needed so that onCreateOptionsMenu runs and adds the save action.
        setHasOptionsMenu(true);

        this.lyt_photo                  = (RelativeLayout) view.findViewById(R.id.lyt_photo);
        this.image                      = (ImageView)     view.findViewById(R.id.image);

        // Details
        this.etPrimaryName              = (EditText)           view.findViewById(R.id.etPrimaryName);
        this.etPrimaryLastName          = (EditText)           view.findViewById(R.id.etPrimaryLastName);
        this.etSecondaryName            = (EditText)           view.findViewById(R.id.etSecondaryName);
        this.etSecondaryLastName        = (EditText)           view.findViewById(R.id.etSecondaryLastName);
        this.etNickName                 = (EditText)           view.findViewById(R.id.etNickName);
        this.tvBirthday                   = (TextView)           view.findViewById(R.id.tvBirthday);
        this.etAge                      = (EditText)           view.findViewById(R.id.etAge);
        this.etHeight                   = (EditText)           view.findViewById(R.id.etHeight);
        this.etWeight                   = (EditText)           view.findViewById(R.id.etWeight);
        this.etRace                     = (EditText)           view.findViewById(R.id.etRace);
        this.etNationality              = (EditText)           view.findViewById(R.id.etNationality);
        this.etReligion                 = (EditText)           view.findViewById(R.id.etReligion);
        this.tvBloodType                  = (TextView)           view.findViewById(R.id.tvBloodType);
        this.tvFamilyStatus               = (TextView)           view.findViewById(R.id.tvFamilyStatus);
        this.tvMilitaryStatus             = (TextView)           view.findViewById(R.id.tvMilitaryStatus);
        this.etAddress                  = (EditText)           view.findViewById(R.id.etAddress);
        this.etReferencePerson          = (EditText)           view.findViewById(R.id.etReferencePerson);
        this.etReferencePersonPhone     = (EditText)           view.findViewById(R.id.etReferencePersonPhone);

        // contact details
        this.etMobile                   = (EditText)           view.findViewById(R.id.etMobile);
        this.etTelephone                = (EditText)           view.findViewById(R.id.etTelephone);
        this.tvEMail                      = (TextView)           view.findViewById(R.id.tvEMail);
        this.etGMail                    = (EditText)           view.findViewById(R.id.etGMail);
        this.etLine                     = (EditText)           view.findViewById(R.id.etLine);
        this.etSkype                    = (EditText)           view.findViewById(R.id.etSkype);
        this.etFacebook                 = (EditText)           view.findViewById(R.id.etFacebook);
        this.etAppleId                  = (EditText)           view.findViewById(R.id.etAppleId);

        this.btnChangePassword   = (TextView) view.findViewById(R.id.btnChangePassword);
        this.btnChangeLanguage   = (TextView) view.findViewById(R.id.btnChangeLanguage);

        // Looks up the same three selection views again and also assigns tvSex, which is set only
        // here. initInstances later reads tvSex, so this must come before the profile binding.
        tvMilitaryStatus = (TextView) view.findViewById(R.id.tvMilitaryStatus);
        tvFamilyStatus = (TextView) view.findViewById(R.id.tvFamilyStatus);
        tvBloodType = (TextView) view.findViewById(R.id.tvBloodType);
        tvSex =(TextView) view.findViewById(R.id.tvSex);

        if (mProfile != null) {
            this.bindPhoto();

            // Each stored code is used as a position in values(): a stored 2 selects values()[2],
            // and a null code selects the NA position. A stored code outside 0 to values().length
            // - 1 throws ArrayIndexOutOfBoundsException here.
            bloodType = enumBloodType.values()[mProfile.getBloodType() != null ? mProfile.getBloodType().intValue() : enumBloodType.NA.getValue()];
            familyStatus = enumFamilyStatus.values()[mProfile.getFamilyStatus() != null ? mProfile.getFamilyStatus().intValue() : enumFamilyStatus.NA.getValue()];
            militaryStatus = enumMilitaryStatus.values()[mProfile.getMilitaryStatus() != null ? mProfile.getMilitaryStatus().intValue() : enumMilitaryStatus.NA.getValue()];
            sex =  enumSex.values()[mProfile.getSex() != null ? mProfile.getSex().intValue() : enumSex.NA.getValue()];

            this.etPrimaryName.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getFName()));
            this.etPrimaryLastName.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getLName()));
            this.etSecondaryName.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getFNameOption()));
            this.etSecondaryLastName.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getLNameOption()));
            this.etNickName.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getNickName()));
            // The birthday is formatted with Utils.getDate4Leave and falls back to blank text
            // through getBlankIfStringNullOrEmpty.
            this.tvBirthday.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mProfile.getBirthday())));
            this.etAge.setText(Utils.getBlankIfStringNullOrEmpty(String.valueOf(mProfile.getAge())));
            this.etHeight.setText(Utils.getBlankIfStringNullOrEmpty(String.valueOf(mProfile.getHeight())));
            this.etWeight.setText(Utils.getBlankIfStringNullOrEmpty(String.valueOf(mProfile.getWeight())));
            this.etRace.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getRace()));
            this.etNationality.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getNationality()));
            this.etReligion.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getReligion()));
            this.etAddress.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getAddress()));
            this.etReferencePerson.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getReferencePerson()));
            this.etReferencePersonPhone.setText(Utils.getBlankIfStringNullOrEmpty(mProfile.getReferencePersonPhone()));

            // An NA selection is shown as empty text instead of its name, so an unset field looks
            // blank until the user picks a value.
            this.tvBloodType.setText(bloodType != enumBloodType.NA ? bloodType.getName() : "");
            this.tvFamilyStatus.setText(familyStatus != enumFamilyStatus.NA ? familyStatus.getName() : "");
            this.tvMilitaryStatus.setText(militaryStatus != enumMilitaryStatus.NA ? militaryStatus.getName() : "");
            this.tvSex.setText(sex != enumSex.NA ? sex.getName() : "");

            // Each field gets the description of the first stored ContactDetail of its type. A
            // field stays empty when no row of that type exists.
            this.setUri(etMobile, enumContactType.Mobile);
            this.setUri(etTelephone, enumContactType.Telephone);

            this.setUri(etGMail, enumContactType.GMail);
            this.setUri(etLine, enumContactType.Line);
            this.setUri(etSkype, enumContactType.Skype);
            this.setUri(etFacebook, enumContactType.Facebook);
            this.setUri(etAppleId, enumContactType.AppleID);

            // E-mail is bound to a TextView, not an EditText. save() still passes it through the
            // same change comparison, which normally matches the stored value and yields no
            // change.
            List<ContactDetail> contactDetails = DBUtils.getContactDetails(mProfile, enumContactType.EMail);
            if (contactDetails.size() > 0) {
                this.tvEMail.setText(contactDetails.get(0).getContactDesc());
            }
        }

        // A server environment setting, read with default "N". When it equals "Y", the four name
        // fields are disabled. save() still reads them, so their loaded values are sent back
        // unchanged.
        String setNotEditablePersonalPayrollInfo = DBUtils.getStringEnvironment("SetNotEditablePersonalPayrollInfo", "N");
        if (setNotEditablePersonalPayrollInfo.equals("Y")) {
            this.etPrimaryName.setEnabled(false);
            this.etPrimaryLastName.setEnabled(false);
            this.etSecondaryName.setEnabled(false);
            this.etSecondaryLastName.setEnabled(false);
        }


        this.mProgressDialog = new ProgressDialog(this.getContext());

        // The language button shows the name of the language in use, Thai or English, chosen by
        // the current locale.
        if (Utils.isThaiCurrentLocale()) {
            this.btnChangeLanguage.setText(getString(R.string.thai));
        } else  {
            this.btnChangeLanguage.setText(getString(R.string.english));
        }

        // set listeners
        this.lyt_photo.setOnClickListener(clickListener);
        // All clickable views share one listener, which branches on which view was clicked.
        this.btnChangePassword.setOnClickListener(clickListener);
        this.btnChangeLanguage.setOnClickListener(clickListener);

        this.tvBirthday.setOnClickListener(clickListener);
        this.tvEMail.setOnClickListener(clickListener);
        this.tvMilitaryStatus.setOnClickListener(clickListener);
        this.tvBloodType.setOnClickListener(clickListener);
        this.tvFamilyStatus.setOnClickListener(clickListener);
        this.tvSex.setOnClickListener(clickListener);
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
    public void onDestroy() {
        dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //region Menu Handling Section
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_save. Its action_save item is handled in onOptionsItemSelected by calling
        // save().
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save:
                this.save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the image chooser on the host activity. The picked result comes back as
            // PICK_IMAGE_CHOOSER_REQUEST_CODE in onActivityResult.
            if (v == lyt_photo) { // Seek and select picture
                CropImage.startPickImageActivity(getActivity());
            } else
            if (v == btnChangePassword) { // change password pressed
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
            } else if (v == btnChangeLanguage) { // change language pressed
                // On a positive result, the callback only shows a notice that a restart is needed.
                // This fragment restarts nothing itself.
                ChooseLanguageDialog dlg = ChooseLanguageDialog.newInstance();
                dlg.setOnDialogResultListener(new ChooseLanguageDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        AlertDialog.newInstance(
                                getString(R.string.require_restart),
                                getString(R.string.restart_for_new_language)
                        ).show(getFragmentManager(), "AlertDialog");
                    }
                });

                dlg.show(getFragmentManager(), "Dialog");
            } else if (v == tvBirthday && mProfile != null) {
                // Preselects the stored birthday, or today when none is stored. Calendar.MONTH is
                // zero-based and is passed to the picker unchanged.
                Calendar today = Utils.getToday();
                if (mProfile.getBirthday() != null) {
                    today = Utils.makeCalendar(mProfile.getBirthday());
                }
                CalendarDatePickerDialogFragment datePickerDialog = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(EditProfileFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(today.get(Calendar.YEAR), (today.get(Calendar.MONTH)), today.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show(getFragmentManager(), "date");
            }

            // These checks are separate ifs rather than an else-if chain. Each compares v with one
            // view, so at most one branch runs per click.
            if (v == tvMilitaryStatus) {
                // The dialog preselects the current code, or 0 when nothing is selected. The key
                // returned by the dialog is used as a position in values(), so keys must stay
                // within the enum's range.
                TypeSelectionDialogFragment dialog = TypeSelectionDialogFragment.newInstance(militaryStatus != null ? militaryStatus.getValue() : 0, getString(R.string.militaryStatus));
                dialog.setOnDialogResultListener(new TypeSelectionDialogFragment.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(KeyValuePair selected) {
                        militaryStatus = enumMilitaryStatus.values()[selected.getKey().intValue()];
                        tvMilitaryStatus.setText(selected.getValue());
                    }
                });
                dialog.show(getFragmentManager(), "MilitaryStatusDialog");
            }
            if (v == tvBloodType) {
                // Same flow as military status. The chosen key replaces bloodType, and the label
                // text comes from the selected pair's value.
                TypeSelectionDialogFragment dialog = TypeSelectionDialogFragment.newInstance(bloodType != null ? bloodType.getValue() : 0, getString(R.string.bloodType));
                dialog.setOnDialogResultListener(new TypeSelectionDialogFragment.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(KeyValuePair selected) {
                        bloodType = enumBloodType.values()[selected.getKey().intValue()];
                        tvBloodType.setText(selected.getValue());
                    }
                });
                dialog.show(getFragmentManager(), "BloodTypeDialog");
            }

            if (v == tvFamilyStatus) {
                // Same flow for family status. The selection is kept only in the field until
                // save() copies it to the profile.
                TypeSelectionDialogFragment dialog = TypeSelectionDialogFragment.newInstance(familyStatus != null ? familyStatus.getValue() : 0, getString(R.string.familyStatus));
                dialog.setOnDialogResultListener(new TypeSelectionDialogFragment.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(KeyValuePair selected) {
                        familyStatus = enumFamilyStatus.values()[selected.getKey().intValue()];
                        tvFamilyStatus.setText(selected.getValue());
                    }
                });
                dialog.show(getFragmentManager(), "FamilyStatus");
            }

            if (v == tvSex) {
                // Same flow for sex, using the gender title. The result updates both the sex field
                // and tvSex.
                TypeSelectionDialogFragment dialog = TypeSelectionDialogFragment.newInstance(sex != null ? sex.getValue() : 0, getString(R.string.gender));
                dialog.setOnDialogResultListener(new TypeSelectionDialogFragment.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(KeyValuePair selected) {
                        sex = enumSex.values()[selected.getKey().intValue()];
                        tvSex.setText(selected.getValue());
                    }
                });
                dialog.show(getFragmentManager(), "FamilyStatus");
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result returns here, so a dismissed chooser or cropper leaves
        // the profile and photo untouched.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        Uri imageUri = null;

        switch (requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE : // for result of Select Image
                Context context = Contextor.getInstance().getContext();
                // Turns the chooser result into the URI of the picked image, whether it came from
                // the camera or the gallery.
                imageUri = CropImage.getPickImageResultUri(context, data);

                // For API >= 23 reading the picked URI may require the external storage permission
                boolean requirePermissions = false;
                // When reading this URI needs the storage permission, the URI is kept and
                // permission is requested with code 0. Cropping then starts from
                // onRequestPermissionsResult instead of here.
                if (CropImage.isReadExternalStoragePermissionsRequired(context, imageUri)) {

                    // request permissions and handle the result in onRequestPermissionsResult()
                    requirePermissions = true;
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }

                if (!requirePermissions) {
                    this.startCropImageActivity(imageUri);
                }

                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE : // for cropper
                // The cropped image was written by startCropImageActivity to a UUID-named file in
                // the cache directory.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode ==  Activity.RESULT_OK)
                {
                    // Only the file name is stored on the profile, not the full path. bindPhoto
                    // then finds the file in the cache directory before it has been uploaded.
                    mProfile.setPhotoFile(Utils.getFileNameFromUri(result.getUri()));
                    this.mHasChangedPhoto = true;

                    bindPhoto();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cropping starts only when a URI is pending and the first permission was granted. Any
        // other outcome, including an empty grant array, shows a cancellation toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Utils.showToast("Cancelling, required permissions are not granted");
        }
    }

    /**
     * bind photo to user interface
     */
    private void bindPhoto() {
        // With no photo file name, the image view is left as the layout set it. Otherwise a
        // same-named file in the cache directory, such as a fresh crop, is preferred over the
        // server copy.
        if (!Utils.isStringNullOrEmpty(this.mProfile.getPhotoFile())) {
            Context context = Contextor.getInstance().getContext();
            File cacheDir = context.getCacheDir();

            File out = new File(cacheDir, mProfile.getPhotoFile());
            if (out.exists()) { // use the locally cached photo
                // Loads the cached file circle-cropped. The unknown avatar is shown while loading
                // and if loading fails.
                Glide.with(this)
                        .load(out.getAbsoluteFile())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.unknown_avatar)
                        .dontAnimate()
                        .error(R.drawable.unknown_avatar)
                        .into(this.image);
            } else {
                // No local copy exists, so the URL is built by appending the file name to
                // Constant.PhotoContactUrl. For example, a file "a.jpg" gives that prefix followed
                // by "a.jpg".
                String url = Constant.PhotoContactUrl + mProfile.getPhotoFile();
                Glide.with(this)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.unknown_avatar)
                        .dontAnimate()
                        .error(R.drawable.unknown_avatar)
                        .into(this.image);
            }
        }
    }

    /**
     * Set the first stored contact detail of the given type into the text field
     */
    private void setUri(EditText textTitle, enumContactType contactType) {
        // Only the first stored row of the type is shown. Any further rows of the same type are
        // ignored here and in the change comparison.
        List<ContactDetail> contactDetails = DBUtils.getContactDetails(mProfile, contactType);
        if (contactDetails.size() > 0) {
            textTitle.setText(contactDetails.get(0).getContactDesc());
        }
    }

    /**
     * get contact detail's changed type based on contact detail change status
     */
    private enumLocalChangedType getChangedType(String newValue, enumContactType contactType) {
        enumLocalChangedType changedType;
        // Compares the new text with the first stored row of the type. Empty text with no row
        // gives NA, empty text with a row gives DELETE, text with no row gives CREATE, and text
        // with a row gives NA or UPDATE depending on exact equality. For example, stored "0812"
        // against new "0899" gives UPDATE.
        List<ContactDetail> contactDetails = DBUtils.getContactDetails(mProfile, contactType);
        if (Utils.isStringNullOrEmpty(newValue) && contactDetails.size() == 0) {
            changedType = enumLocalChangedType.NA; // no change, skip
        } else if (Utils.isStringNullOrEmpty(newValue) && contactDetails.size() > 0) {
            changedType = enumLocalChangedType.DELETE; // delete
        } else if (!Utils.isStringNullOrEmpty(newValue) && contactDetails.size() == 0) {
            changedType = enumLocalChangedType.CREATE; // create
        } else if (!Utils.isStringNullOrEmpty(newValue) && contactDetails.size() > 0) {
            // Equality is exact and case-sensitive. Callers trim the input first, so spaces added
            // around an unchanged value do not count as an update.
            if (newValue.equals(contactDetails.get(0).getContactDesc())) {
                changedType = enumLocalChangedType.NA; // no change
            } else {
                changedType = enumLocalChangedType.UPDATE; // update
            }
        } else {
            changedType = enumLocalChangedType.NA;
        }

        return changedType;
    }

    /**
     * this will update data on server and local device
     */
    private void save() {
        // Copies the text fields back into the profile, turning null or empty text into blank
        // strings.
        this.mProfile.setFName(Utils.getBlankIfStringNullOrEmpty(this.etPrimaryName.getText().toString()));
        this.mProfile.setLName(Utils.getBlankIfStringNullOrEmpty(this.etPrimaryLastName.getText().toString()));
        this.mProfile.setFNameOption(Utils.getBlankIfStringNullOrEmpty(this.etSecondaryName.getText().toString()));
        this.mProfile.setLNameOption(Utils.getBlankIfStringNullOrEmpty(this.etSecondaryLastName.getText().toString()));
        this.mProfile.setNickName(Utils.getBlankIfStringNullOrEmpty(this.etNickName.getText().toString()));

        // Empty numeric fields are saved as 0.0. Text Double.valueOf cannot parse, such as "abc",
        // throws NumberFormatException here, which is not caught in this method, so save stops
        // before anything is submitted.
        this.mProfile.setAge(Double.valueOf(!Utils.isStringNullOrEmpty(this.etAge.getText().toString()) ? this.etAge.getText().toString() : "0"));
        this.mProfile.setHeight(Double.valueOf(!Utils.isStringNullOrEmpty(this.etHeight.getText().toString()) ? this.etHeight.getText().toString() : "0"));
        this.mProfile.setWeight(Double.valueOf(!Utils.isStringNullOrEmpty(this.etWeight.getText().toString()) ? this.etWeight.getText().toString() : "0"));
        this.mProfile.setRace(Utils.getBlankIfStringNullOrEmpty(this.etRace.getText().toString()));
        this.mProfile.setNationality(Utils.getBlankIfStringNullOrEmpty(this.etNationality.getText().toString()));
        this.mProfile.setReligion(Utils.getBlankIfStringNullOrEmpty(this.etReligion.getText().toString()));
        this.mProfile.setAddress(Utils.getBlankIfStringNullOrEmpty(this.etAddress.getText().toString()));
        this.mProfile.setReferencePerson(Utils.getBlankIfStringNullOrEmpty(this.etReferencePerson.getText().toString()));
        this.mProfile.setReferencePersonPhone(Utils.getBlankIfStringNullOrEmpty(this.etReferencePersonPhone.getText().toString()));

        // A null selection is saved as the NA code.
        this.mProfile.setBloodType((bloodType != null ? bloodType : enumBloodType.NA).getValue());
        this.mProfile.setFamilyStatus(familyStatus != null ? familyStatus.getValue() : enumFamilyStatus.NA.getValue());
        this.mProfile.setMilitaryStatus((militaryStatus != null ? militaryStatus : enumMilitaryStatus.NA).getValue());
        this.mProfile.setSex((sex != null ? sex : enumSex.NA).getValue());

        // Both lists come from the same getChangedType comparison, so each contact type appears in
        // at most one of them. For example, clearing Mobile and editing Line puts Line's detail in
        // the first list and Mobile's row id in the second.
        List<ContactDetail> contactDetails = makeInsertAndUpdateList();
        List<Long> pDeletedContactDetailIdList = makeDeleteList();

        this.submit(contactDetails, pDeletedContactDetailIdList);

        // The photo upload is queued right after the request is sent, without waiting for the
        // server response. The profile JSON already carries the new file name.
        if (mHasChangedPhoto && this.mProfile.getPhotoFile() != null) {
            SyncManager.getInstance().uploadFile(this.mProfile.getPhotoFile(), Constant.FolderContactPhoto);
        }
    }

    /**
     * upload data
     */
    private void submit(List<ContactDetail> contactDetails, List<Long> pDeletedContactDetailIdList) {
        // The indeterminate progress dialog stays up until a response or failure callback
        // dismisses it.
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setMessage(getString(R.string.submitting));
        this.mProgressDialog.show();
        // All three arguments are JSON strings: the whole profile, the created or updated details,
        // and the ids of the rows to delete.
        Call<ResultContactAllDao> call = HttpManager.getInstance().getService().updateContactAll(
                HttpManager.getInstance().getGson().toJson(mProfile),
                HttpManager.getInstance().getGson().toJson(contactDetails),
                HttpManager.getInstance().getGson().toJson(pDeletedContactDetailIdList)
        );

        call.enqueue(new Callback<ResultContactAllDao>() {
            @Override
            public void onResponse(Call<ResultContactAllDao> call, Response<ResultContactAllDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultContactAllDao resultDao = response.body();

                        // Local changes are made only when the server reports SUCCESS. Any other
                        // code shows the server's error detail and changes nothing locally.
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getContactDao().update(mProfile);

                            // Contact details returned by the server are stored with
                            // insertOrReplace. The local delete list is then removed by key, so
                            // local rows match the server.
                            dismissProgressDialog();

                            // insert or replace the contact details returned by the server
                            for (ContactDetail detail : resultDao.getData().getContactDetailList())
                            {
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getContactDetailDao().insertOrReplace(detail);
                            }

                            for (Long contactDetailId : pDeletedContactDetailIdList)
                            {
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getContactDetailDao().deleteByKey(contactDetailId);
                            }

                            if (getActivity() != null) {
                                ((FragmentListener) getActivity()).onItemSaved(mProfile);
                            }

                            // Posted as sticky, so subscribers that register later still receive
                            // the profile update.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.PROFILE_UPDATED, ""));
                        } else {
                            dismissProgressDialog();

                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    resultDao.getResultDao().getErrorDetail(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)
                            ).show(getFragmentManager(), "AlertDialog");
                        }

                    } else {
                        // The HTTP call failed at the transport level, so its status message is
                        // shown in a red error dialog.
                        dismissProgressDialog();

                        AlertDialog.newInstance(
                                getString(R.string.error),
                                response.message(),
                                getString(R.string.close),
                                getResources().getColor(R.color.red)
                        ).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    // Catches any exception thrown while handling the response, such as a missing
                    // body or data, and shows its message.
                    dismissProgressDialog();

                    if (isAdded()) {
                        AlertDialog.newInstance(
                                getString(R.string.error),
                                ex.getMessage(),
                                getString(R.string.close),
                                getResources().getColor(R.color.red)
                        ).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultContactAllDao> call, Throwable t) {
                // Runs only while the fragment is still attached, so getString and the toast have
                // a valid context.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();

                    String msg = Contextor.getInstance().getContext().getResources().getString(R.string.error_network);
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * Checks the eight contact types in a fixed order using trimmed field text. Types with no
     * insert or update return null and are left out.
     */
    private List<ContactDetail> makeInsertAndUpdateList() {
        List<ContactDetail> contactDetails = new ArrayList<>();

        ContactDetail contactDetailItem = getInsertOrUpdateContactDetailItem(etMobile.getText().toString().trim(), enumContactType.Mobile);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etTelephone.getText().toString().trim(), enumContactType.Telephone);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(tvEMail.getText().toString().trim(), enumContactType.EMail);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etGMail.getText().toString().trim(), enumContactType.GMail);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etLine.getText().toString().trim(), enumContactType.Line);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etSkype.getText().toString().trim(), enumContactType.Skype);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etFacebook.getText().toString().trim(), enumContactType.Facebook);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        contactDetailItem = getInsertOrUpdateContactDetailItem(etAppleId.getText().toString().trim(), enumContactType.AppleID);
        if (contactDetailItem != null) contactDetails.add(contactDetailItem);

        return contactDetails;
    }

    /**
     * Same fixed order and trimming as the insert/update list. Only types whose text was cleared
     * while a stored row exists add their row id.
     */
    private List<Long> makeDeleteList() {
        List<Long> pDeletedContactDetailIdList = new ArrayList<>();

        Long deleteContactDetailId = getDeleteContactDetailItem(etMobile.getText().toString().trim(), enumContactType.Mobile);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etTelephone.getText().toString().trim(), enumContactType.Telephone);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(tvEMail.getText().toString().trim(), enumContactType.EMail);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etGMail.getText().toString().trim(), enumContactType.GMail);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etLine.getText().toString().trim(), enumContactType.Line);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etSkype.getText().toString().trim(), enumContactType.Skype);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etFacebook.getText().toString().trim(), enumContactType.Facebook);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        deleteContactDetailId = getDeleteContactDetailItem(etAppleId.getText().toString().trim(), enumContactType.AppleID);
        if (deleteContactDetailId != null) pDeletedContactDetailIdList.add(deleteContactDetailId);

        return pDeletedContactDetailIdList;
    }

    /**
     * get contact detail item to insert or update
     */
    private ContactDetail getInsertOrUpdateContactDetailItem(String desc, enumContactType contactType) {
        // UPDATE changes the description on the stored first row and returns that row, keeping its
        // existing id. CREATE returns a new detail with no detail id, owned by the preference user
        // id. DELETE and NA return null.
        enumLocalChangedType changedType = getChangedType(desc, contactType);

        ContactDetail detail = null;

        switch (changedType) {
            case UPDATE: // this will update existing key value pair
                // The list is read again here rather than reused from getChangedType. The size
                // check covers a row that is missing on the second read.
                List<ContactDetail> contactDetails = DBUtils.getContactDetails(mProfile, contactType);
                if (contactDetails.size() != 0)
                {
                    detail = contactDetails.get(0);
                    detail.setContactDesc(desc);
                }
                break;

            case CREATE:
                detail = new ContactDetail();
                // The owning contact id comes from the preference user id, not from mProfile.
                detail.setContactId((long) PreferenceManager.getInstance().getUserId());
                detail.setContactType(contactType.getValue());
                detail.setContactDesc(desc);
                break;
        }

        return detail;
    }

    /**
     * get contact detail item to delete
     */
    private Long getDeleteContactDetailItem(String desc, enumContactType contactType) {
        // Returns the id of the first stored row only when the change is DELETE. Every other case
        // returns null, and the caller skips it.
        enumLocalChangedType changedType = getChangedType(desc, contactType);
        Long deleteItemId = null;
        switch (changedType) {
            case DELETE:
                List<ContactDetail> contactDetails = DBUtils.getContactDetails(mProfile, contactType);
                if (contactDetails.size() != 0)
                {
                    deleteItemId = contactDetails.get(0).getContactDetailId();
                }
                break;
        }

        return deleteItemId;
    }

    /**
     * Does nothing when the dialog was never created or is no longer showing, so every callback
     * path and onDestroy can call it.
     */
    private void dismissProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Writes the crop output to a new UUID-named .jpg in the cache directory. That name later
        // becomes the profile's photo file, and bindPhoto finds it there.
        Context context = Contextor.getInstance().getContext();
        File cacheDir = context.getCacheDir();

        // With no cache directory, no output file can be made, so the crop is silently not
        // started.
        if (cacheDir == null) return;

        File out = new File(cacheDir, UUID.randomUUID() + ".jpg");
        // Square crop (1:1), requested at 600 by 600 pixels, JPEG output. Started on the host
        // activity, which returns CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(600, 600)
                .setAspectRatio(1, 1)
                .setGuidelinesThickness(1)
                .setOutputUri(Uri.fromFile(out))
                .start(getActivity());
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // Acts only on the birthday picker's tag. The date is built in the default time zone, and
        // monthOfYear is zero-based like Calendar.MONTH.
        if (dialog.getTag().equals(BIRTHDAY_PICKER)) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The time of day is cleared before storing. The birthday is set on mProfile right
            // away but is persisted only when save() submits it.
            Calendar fixedCalendar = Utils.removeTime(calendar);
            this.mProfile.setBirthday(fixedCalendar.getTime());
            this.tvBirthday.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mProfile.getBirthday())));
        }
    }
}
