/*
 * Lets a signed-in user edit their name, phone and email and replace up to three document images,
 * then sends the result to the server and returns to the profile screen. The current values and
 * image URLs are read from MyPreference and shown, with the images loaded by Picasso. Tapping an
 * image tile opens a dialog offering the camera or the gallery. Either way the image ends up as a
 * JPEG file in the app's pictures folder, and its absolute path is kept in pancardPath, chequePath
 * or addressPath. The update button validates the text, then calls exactly one of eight Retrofit
 * uploads, chosen by which of those paths are set. On success, each upload writes the server's
 * values back to MyPreference and shows ProfileFragment. Static helpers at the end turn picked
 * content Uris into file paths.
 */
package com.elravo.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.models.updateprofile.UpdateProfileModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One fragment serves as the click listener for the update button and for the three image tiles,
 * and tells them apart by view id in onClick. The three path fields link the stages of a pick: the
 * file helpers and onActivityResult set them, and the update handler reads them. A path must
 * therefore be set before the button is pressed for its image to be sent.
 */
public class UpdateProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * getName returns the fully qualified class name, so this holds
     * com.elravo.fragments.UpdateProfileFragment.
     */
    public static final String TAG = UpdateProfileFragment.class.getName();
    /**
     * Request code for the storage permission asked for in initEditProfileView.
     * onRequestPermissionsResult compares against it.
     */
    public static final int REQUEST_PERMISSION = 200;
    private View mView;
    private MyPreference myPreference;
    private EditText mNameEdit,mEmailEdit,mPhoneEdit;
    private Button mUpdateButton;
    private RelativeLayout mUpdateProfileLayout;
    private RelativeLayout mPancardImageLayout,mChequeImageLayout,mUpdateAddressLayout;
    private ProgressBar mProgressBar;
    private LinearLayout mCameraLayout, mGallery;
    private ImageView mPancardImageView,mChequeImageView,mAddressImageView;
    /**
     * A single field shared by all three image tiles, and every tap replaces it. The inner camera
     * and gallery listeners read the field at click time, so they dismiss whichever dialog was
     * built most recently.
     */
    private Dialog myDialog;
    /**
     * Absolute path of the PAN image to upload. Null or empty means no new image was picked.
     * createPanCardImageFile and cases 0 and 3 of onActivityResult set it, and the update branch
     * of onClick reads it.
     */
    private String pancardPath;
    /**
     * Same role as pancardPath for the cheque image. It is set by createChequeImageFile and by
     * cases 1 and 4 of onActivityResult.
     */
    private String chequePath;
    /**
     * Same role as pancardPath for the address image. It is set by createAddressImageFile and by
     * cases 2 and 5 of onActivityResult.
     */
    private String addressPath;
    /**
     * Request code that EnableRuntimePermission passes when it asks for the CAMERA permission.
     */
    public static final int RequestPermissionCode = 1;

    private String userId;
    /**
     * Image URLs read from MyPreference in onCreateView. Picasso shows them, and onClick copies
     * each one to a SAVE_* key when no new image replaces it.
     */
    String PANCARD_URL, CHEQUE_URL,ADDRESS_URL;
    /**
     * Request code that ImageCropFunction passes with the crop intent.
     */
    final int PIC_CROP = 1;
    /**
     * Holds the gallery Uri only in case 3 of onActivityResult. Cases 4 and 5 declare locals with
     * the same name that shadow this field.
     */
    Uri selectedImage;
    /**
     * CamIntent and file are set by ClickImageFromCamera. CropIntent is set by ImageCropFunction.
     */
    Intent CamIntent, CropIntent;
    File file;
    /**
     * Set by ClickImageFromCamera and passed as the crop source by ImageCropFunction. It stays
     * null until ClickImageFromCamera has run.
     */
    Uri uri;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay
     * public and take no arguments.
     */
    public UpdateProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because initEditProfileView looks up every child through
        // mView.
        mView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // myPreference has to exist before the reads below and before initEditProfileView, which
        // reads the name, phone and email from it.
        myPreference = MyPreference.newInstance(getActivity());
        // The four reads run in order. If one throws a NullPointerException, that read and every
        // later one are skipped and their fields stay null, and the exception is only logged.
        try {
            userId = myPreference.getString("USER_ID");
            PANCARD_URL = myPreference.getString("USER_PANCARD");
            CHEQUE_URL = myPreference.getString("USER_CHEQUE");
            ADDRESS_URL = myPreference.getString("USER_ADDRESS");
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }

        // Called after the URL fields are read, because it hands them to Picasso.
        initEditProfileView();
        return mView;
    }

    /**
     * Runs once per view creation. It asks for storage permission, finds the views, registers this
     * fragment as their click listener, and fills the fields and images from MyPreference.
     */
    private void initEditProfileView() {

        // WRITE_EXTERNAL_STORAGE is requested with REQUEST_PERMISSION, which
        // onRequestPermissionsResult checks. The screen still loads while the request is pending.
        int storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // requestPermissions is asynchronous. The dialog appears later and the answer arrives in a
        // callback, so this method carries on setting up the screen straight away.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }

        mProgressBar = mView.findViewById(R.id.idUpdateProfileProgress);
        // The spinner stays hidden until the update button is pressed. onClick shows it and the
        // network callbacks hide it.
        mProgressBar.setVisibility(View.GONE);

        mNameEdit = mView.findViewById(R.id.idUpdateNameEdit);
        mPhoneEdit = mView.findViewById(R.id.idUpdatePhoneEdit);
        mEmailEdit = mView.findViewById(R.id.idUpdateEmailEdit);
        mUpdateButton = mView.findViewById(R.id.idUpdateButton);
        // The fragment itself is the listener. A new clickable view needs both a
        // setOnClickListener(this) here and a matching case in onClick.
        mUpdateButton.setOnClickListener(this);

        mUpdateProfileLayout = mView.findViewById(R.id.idUpdateProfileMainLayout);

        mPancardImageLayout = mView.findViewById(R.id.idUpdatePancardLayout);
        // The three tile layouts, not the image views inside them, receive the taps.
        mPancardImageLayout.setOnClickListener(this);
        mChequeImageLayout = mView.findViewById(R.id.idUpdateChequeLayout);
        mChequeImageLayout.setOnClickListener(this);
        mUpdateAddressLayout = mView.findViewById(R.id.idUpdateAddressLayout);
        mUpdateAddressLayout.setOnClickListener(this);

        mPancardImageView = mView.findViewById(R.id.idUpdatePancardImage);
        mChequeImageView = mView.findViewById(R.id.idUpdateChequeImage);
        // These views show the stored URLs at first. onActivityResult later replaces their content
        // with newly captured or picked images.
        mAddressImageView = mView.findViewById(R.id.idUpdateAddressImage);

        try {
            // The leading space is added to each value for display. The update handler trims it
            // from all three before validation.
            mNameEdit.setText(" " + myPreference.getString("USER_NAME"));
            mPhoneEdit.setText(" " + myPreference.getString("USER_NUMBER"));
            mEmailEdit.setText(" " + myPreference.getString("USER_EMAIL"));
            // Picasso fetches and decodes off the main thread and sets each bitmap when it is
            // ready, so the image views can be empty for a moment after the screen opens.
            Picasso.with(getActivity()).load(PANCARD_URL).into(mPancardImageView);
            Picasso.with(getActivity()).load(CHEQUE_URL).into(mChequeImageView);
            Picasso.with(getActivity()).load(ADDRESS_URL).into(mAddressImageView);
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // There are four ids: the update button and the PAN, cheque and address tiles. A tap on
        // any other view registered with this listener does nothing.
        switch (v.getId()) {
            case R.id.idUpdateButton:

                {
                    // The spinner is shown before any check. Every early return below hides it
                    // again, and the upload callbacks hide it once a response or failure arrives.
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Trimmed like phone and email, so the single leading space put in by
                    // initEditProfileView is not sent as part of the name.
                    String name = mNameEdit.getText().toString().trim();
                    String phone = mPhoneEdit.getText().toString().trim();
                    String emailId = mEmailEdit.getText().toString().trim();

                    // Device IMEI
                    String deviceIdTrack = "";
                    // This handler checks READ_PHONE_STATE but never asks for it. Without the
                    // permission it hides the spinner and returns, with no request sent and no
                    // message shown.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Utility.getDeviceImei supplies the value sent as the device id field in
                    // every upload variant.
                    deviceIdTrack = Utility.getDeviceImei(getActivity());

                    // Text fields must not be blank
                    if (TextUtils.isEmpty(name)) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Please enter name.", mUpdateProfileLayout);
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Please enter phone number.", mUpdateProfileLayout);
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Only the length is checked, after trimming. For example, " 9876543210" trims
                    // to ten characters and passes, while a twelve-character number with a country
                    // prefix fails. The code does not check that each character is a digit.
                    if (phone.length() != 10) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Please enter 10 digits phone number.", mUpdateProfileLayout);
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (TextUtils.isEmpty(emailId)) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Please enter Email-ID.", mUpdateProfileLayout);
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Email validation check
                    if (!Utility.isEmailValid(emailId)) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Please enter valid Email-ID.", mUpdateProfileLayout);
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Each of the three blocks turns a null path into an empty string. The eight
                    // dispatch checks below use TextUtils.isEmpty, which treats null and empty the
                    // same way.
                    if (TextUtils.isEmpty(pancardPath)) {
                        // pancardPath is set as soon as a camera file is created, before the
                        // camera returns; a cancelled capture clears it again.
                        pancardPath = "";
                        // Stores the current URL under SAVE_PAN_URL, a different key from
                        // USER_PANCARD, which a successful upload overwrites with the server's
                        // value.
                        myPreference.saveString("SAVE_PAN_URL",PANCARD_URL);

                    }
                    if (TextUtils.isEmpty(chequePath)) {
                        chequePath = "";
                        // Same as the PAN block: the stored cheque URL is copied to
                        // SAVE_CHEQUE_URL when no new cheque image is set.
                        myPreference.saveString("SAVE_CHEQUE_URL",CHEQUE_URL);
                    }
                    if (TextUtils.isEmpty(addressPath)) {
                        addressPath = "";
                        // Same as the PAN block, for the address URL and the SAVE_ADDRESS_URL key.
                        myPreference.saveString("SAVE_ADDRESS_URL",ADDRESS_URL);
                    }
                    // An empty device id is only logged. The upload still runs and sends the empty
                    // value.
                    if (TextUtils.isEmpty(deviceIdTrack)) {
                        Log.e("Device Imei", deviceIdTrack);
                    }

                    // No image
                    if (TextUtils.isEmpty(pancardPath) && TextUtils.isEmpty(chequePath) && TextUtils.isEmpty(addressPath)) {
                        noImageUpdateProfile(userId, name, phone, emailId,deviceIdTrack);
                    }

                    // Pan card image
                    if (!TextUtils.isEmpty(pancardPath) && TextUtils.isEmpty(chequePath) && TextUtils.isEmpty(addressPath)) {
                        // Sends one file part, field pan_card_image, with the five text fields.
                        panImageUpdateProfile(userId, name, phone, emailId, pancardPath,deviceIdTrack);
                    }

                    // Cheque image
                    if (TextUtils.isEmpty(pancardPath) && !TextUtils.isEmpty(chequePath) && TextUtils.isEmpty(addressPath)) {
                        // Sends one file part, field cheque_number_image, with the five text
                        // fields.
                        chequeImageUpdateProfile(userId, name, phone, emailId, chequePath,deviceIdTrack);
                    }

                    // Address image
                    if (TextUtils.isEmpty(pancardPath) && TextUtils.isEmpty(chequePath) && !TextUtils.isEmpty(addressPath)) {
                        // Sends one file part, field address_proof_image, with the five text
                        // fields.
                        addressImageUpdate(userId, name, phone, emailId, addressPath,deviceIdTrack);
                    }

                    // Pan card and cheque
                    if (!TextUtils.isEmpty(pancardPath) && !TextUtils.isEmpty(chequePath) && TextUtils.isEmpty(addressPath)) {
                        // Sends two file parts, pan_card_image and cheque_number_image.
                        panChequeImageUpdate(userId, name, phone, emailId, pancardPath, chequePath,deviceIdTrack);
                    }

                    // Cheque and address
                    if (TextUtils.isEmpty(pancardPath) && !TextUtils.isEmpty(chequePath) && !TextUtils.isEmpty(addressPath)) {
                        // Sends two file parts, cheque_number_image and address_proof_image.
                        chequeAddressImageUpdate(userId, name, phone, emailId, chequePath, addressPath,deviceIdTrack);
                    }

                    // Pan card and address
                    if (!TextUtils.isEmpty(pancardPath) && TextUtils.isEmpty(chequePath) && !TextUtils.isEmpty(addressPath)) {
                        // Sends two file parts, pan_card_image and address_proof_image.
                        panAddressImageUpdate(userId, name, phone, emailId, pancardPath, addressPath,deviceIdTrack);
                    }

                    // Pan card, cheque and address
                    if (!TextUtils.isEmpty(pancardPath) && !TextUtils.isEmpty(chequePath)&& !TextUtils.isEmpty(addressPath)) {
                        // Prints the address path to standard output just before the three-image
                        // upload starts.
                        System.out.println("PATH:-  "+addressPath);
                        updateProfile(userId, name, phone, emailId, pancardPath, chequePath, addressPath,deviceIdTrack);
                    }

                }
                break;
            // The PAN tile uses request code 0 for the camera and 3 for the gallery.
            // onActivityResult dispatches on these same numbers, so they must stay in step.
            case R.id.idUpdatePancardLayout:
            {
                {
                    myDialog = new Dialog(getActivity());
                    // Android requires window features to be requested before setContentView, so
                    // this call must stay ahead of it.
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    myDialog.setCancelable(true);
                    myDialog.setContentView(R.layout.pop_up_upload_image);

                    mCameraLayout = myDialog.findViewById(R.id.idCameraLayout);
                    mCameraLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // resolveActivity returns null when no installed app can take a
                            // picture. In that case no file is created and the dialog is only
                            // dismissed.
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {

                                File photoFile;
                                try {
                                    // Creating the file before the camera starts also sets
                                    // pancardPath. If createPanCardImageFile throws, the listener
                                    // returns before dismiss and the dialog stays open.
                                    photoFile = createPanCardImageFile();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    return;
                                }
                                // The authority must match a FileProvider declared in the manifest
                                // as the package name plus ".provider". If they differ,
                                // getUriForFile throws IllegalArgumentException.
                                Uri photoURI = FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".provider", photoFile);

                                // fire the intent
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // The camera writes the full image into the file behind photoURI.
                                // Because the fragment's own startActivityForResult is used, the
                                // result comes back to this fragment's onActivityResult as case 0.
                                startActivityForResult(cameraIntent, 0);
                            }
                            // Runs both after the camera starts and when no camera app is found.
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();

                    mGallery = myDialog.findViewById(R.id.idGalleryLayout);
                    mGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);

                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3);
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                }
            }
                break;
            // The cheque tile repeats the PAN dialog, with camera request code 1 and gallery
            // request code 4.
            case R.id.idUpdateChequeLayout:
                myDialog = new Dialog(getActivity());
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setCancelable(true);
                myDialog.setContentView(R.layout.pop_up_upload_image);
                mCameraLayout = myDialog.findViewById(R.id.idCameraLayout);
                mCameraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            File photoFile;
                            try {
                                // Besides returning the file, createChequeImageFile sets
                                // chequePath to it before the camera runs.
                                photoFile = createChequeImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                return;
                            }
                            Uri photoURI = FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".provider", photoFile);

                            // fire the intent
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 1 sends the camera result to the cheque case of
                            // onActivityResult.
                            startActivityForResult(cameraIntent, 1);
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();

                mGallery = myDialog.findViewById(R.id.idGalleryLayout);
                mGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 4 sends the gallery result to the cheque case of
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                break;
            // The address tile repeats the PAN dialog, with camera request code 2 and gallery
            // request code 5.
            case R.id.idUpdateAddressLayout:
                myDialog = new Dialog(getActivity());
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setCancelable(true);
                myDialog.setContentView(R.layout.pop_up_upload_image);
                mCameraLayout = myDialog.findViewById(R.id.idCameraLayout);
                mCameraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            File photoFile;
                            try {
                                // Besides returning the file, createAddressImageFile sets
                                // addressPath to it before the camera runs.
                                photoFile = createAddressImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                return;
                            }
                            Uri photoURI = FileProvider.getUriForFile(getActivity(), getContext().getPackageName()
                                    + ".provider", photoFile);

                            // fire the intent
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 2 sends the camera result to the address case of
                            // onActivityResult.
                            startActivityForResult(cameraIntent, 2);
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();

                mGallery = myDialog.findViewById(R.id.idGalleryLayout);
                mGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 5 sends the gallery result to the address case of
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 5);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                break;
        }
    }

    // Update profile without images
    private void noImageUpdateProfile(String userId, String name, String phone, String emailId,String deviceIdTrack) {
        ApiClient.getClientInstance().getClientService().postNoImageUpdateProfile(userId, name, phone, emailId,deviceIdTrack).enqueue(new Callback<UpdateProfileModel>() {
            @Override
            public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                // The spinner is hidden first, so it goes away on every reply, including the error
                // returns below.
                Log.e("Response", "" + response);
                mProgressBar.setVisibility(View.GONE);
                UpdateProfileModel updateProfileModel = response.body();
                // A 200 is only logged, and processing continues with the body below.
                if(response.code() == 200){
                    Log.e("Response",""+response.code());
                }
                // For 400, 404 and 500 the HTTP reason phrase is shown with a leading space, and
                // the callback stops. Other error codes fall through. Retrofit leaves the body
                // null for non-2xx replies, so a 401, for example, ends at the "Data not found."
                // check below.
                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                // A success reply with no body also lands here, since Retrofit gives a null body
                // for 204 and 205 responses.
                if(updateProfileModel ==  null){
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mUpdateProfileLayout);
                    return;
                }

                if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String error = "";
                    String message = "";
                    // String.valueOf turns a null reference into the text "null", which the
                    // else-if below shows as "Data not found". If a getter throws a
                    // NullPointerException instead, both strings stay empty, no branch below
                    // matches, and no message is shown.
                    try {
                        error = String.valueOf(updateProfileModel.getError());
                        message = String.valueOf(updateProfileModel.getMessage());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    // The comparison ignores case, so "False" and "FALSE" also count as success. A
                    // field missing from the reply is saved as the text "null" through
                    // String.valueOf.
                    if (error.equalsIgnoreCase("false")) {

                        String name = String.valueOf(updateProfileModel.getName());
                        Log.e("Update Name  ", name);
                        String email = String.valueOf(updateProfileModel.getEmail());
                        String phone_no = String.valueOf(updateProfileModel.getPhoneNo());
                        String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                        String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                        String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                        // These are the keys that onCreateView and initEditProfileView read, so
                        // the next time this screen opens it shows the values the server returned.
                        myPreference.saveString("USER_NAME", name);
                        myPreference.saveString("USER_EMAIL", email);
                        myPreference.saveString("USER_NUMBER", phone_no);
                        myPreference.saveString("USER_PANCARD", userPancard);
                        myPreference.saveString("USER_CHEQUE", userCheque);
                        myPreference.saveString("USER_ADDRESS", userAddress);

                        // The snackbar takes the server's message directly from the model rather
                        // than from the message string built above.
                        Utility.getInstance(getActivity()).showSnackBarLong(updateProfileModel.getMessage(), mUpdateProfileLayout);
                        // The back stack is cleared before the profile screen replaces this one,
                        // using clearBackStack and replaceFragment inherited from BaseFragment.
                        clearBackStack();
                        replaceFragment(ProfileFragment.TAG, null, true);
                    }

                    // "true" and "false" cannot both match, so a success never shows this error
                    // snackbar as well.
                    if (error.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                    } else if (error.equalsIgnoreCase("null")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    }

                } else {
                    Utility.getInstance(getActivity()).showSnackBarLong(response.message(), mUpdateProfileLayout);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                }
            }
        });
    }

    // Update profile with pan card image
    private void panImageUpdateProfile(String userId, String name, String phone, String email, String pancardPath, String deviceIdTrack) {
        // The file is not read here. OkHttp opens it only when the request body is written.
        File file = new File(pancardPath);
        // Each text field becomes its own part. With no charset in the media type, OkHttp encodes
        // the string as UTF-8.
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        // A missing or unreadable file fails only while the request is being written, so it
        // reaches onFailure and shows the same "No Internet Connection" text.
        RequestBody mFileBody = RequestBody.create(MediaType.parse("*/*"), file);
        // The form field name is the key the server reads. The filename sent is the local file's
        // name, such as IMG_ followed by the timestamp, random digits and .jpg.
        MultipartBody.Part mPanFileBody = MultipartBody.Part.createFormData("pan_card_image", file.getName(), mFileBody);
        // Arguments follow the service method's parameter order: phone comes before email, then
        // the file part, then the device id.
        ApiClient.getClientInstance().getClientService().postPanImageUpdateProfile(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mPanFileBody,mDeviceIdBody).enqueue(new Callback<UpdateProfileModel>() {
            @Override
            public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                Log.e("Response", "" + response);
                mProgressBar.setVisibility(View.GONE);
                UpdateProfileModel updateProfileModel = response.body();
                if(response.code() == 200){
                    Log.e("Response",""+response.code());
                }
                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mUpdateProfileLayout);
                    return;
                }
                if(updateProfileModel ==  null){
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    return;
                }

                if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String error = "";
                    String message = "";
                    try {
                        error = String.valueOf(updateProfileModel.getError());
                        message = String.valueOf(updateProfileModel.getMessage());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    if (error.equalsIgnoreCase("false")) {

                        String name = String.valueOf(updateProfileModel.getName());
                        String email = String.valueOf(updateProfileModel.getEmail());
                        String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                        String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                        String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                        String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                        myPreference.saveString("USER_NAME", name);
                        myPreference.saveString("USER_EMAIL", email);
                        myPreference.saveString("USER_NUMBER", phone_no);
                        myPreference.saveString("USER_PANCARD", userPancard);
                        myPreference.saveString("USER_CHEQUE", userCheque);
                        myPreference.saveString("USER_ADDRESS", userAddress);

                        // Only this variant waits before leaving the screen. The Handler is bound
                        // to the thread running the callback, which on Android is the main thread
                        // by default.
                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception thrown while changing screens after the delay is
                                // printed and ignored.
                                try {
                                    clearBackStack();
                                    replaceFragment(ProfileFragment.TAG, null, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);

                    }

                    if (error.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                    } else if (error.equalsIgnoreCase("null")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    }

                } else {
                    Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mUpdateProfileLayout);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                }
            }
        });
    }

    // Update profile with cheque image
    private void chequeImageUpdateProfile(String userId, String name, String phone, String email, String chequePath, String deviceIdTrack) {
        File file = new File(chequePath);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mFileBody = RequestBody.create(MediaType.parse("*/*"), file);
        // The cheque image is sent under the cheque_number_image field.
        MultipartBody.Part mChequeFileBody = MultipartBody.Part.createFormData("cheque_number_image", file.getName(), mFileBody);
        ApiClient.getClientInstance().getClientService().postChequeImageUpdateProfile(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mChequeFileBody,mDeviceIdBody).enqueue(new Callback<UpdateProfileModel>() {
            @Override
            public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                Log.e("Response", "" + response);
                mProgressBar.setVisibility(View.GONE);
                UpdateProfileModel updateProfileModel = response.body();
                if(response.code() == 200){
                    Log.e("Response",""+response.code());
                }
                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if(updateProfileModel ==  null){
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    return;
                }

                if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String error = "";
                    String message = "";
                    try {
                        error = String.valueOf(updateProfileModel.getError());
                        message = String.valueOf(updateProfileModel.getMessage());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    if (error.equalsIgnoreCase("false")) {

                        String name = String.valueOf(updateProfileModel.getName());
                        // Logs the name the server returned before it is saved.
                        Log.e("Update Name  ", name);
                        String email = String.valueOf(updateProfileModel.getEmail());
                        String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                        String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                        String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                        String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                        myPreference.saveString("USER_NAME", name);
                        myPreference.saveString("USER_EMAIL", email);
                        myPreference.saveString("USER_NUMBER", phone_no);
                        myPreference.saveString("USER_PANCARD", userPancard);
                        myPreference.saveString("USER_CHEQUE", userCheque);
                        myPreference.saveString("USER_ADDRESS", userAddress);

                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                        clearBackStack();
                        replaceFragment(ProfileFragment.TAG, null, true);
                    }

                    if (error.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                    } else if (error.equalsIgnoreCase("null")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    }

                } else {
                    Utility.getInstance(getActivity()).showSnackBarLong(""+response.message(), mUpdateProfileLayout);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                }
            }
        });
    }

    // Update profile with address proof image
    private void addressImageUpdate(String userId, String name, String phone, String email, String addressPath,String deviceIdTrack) {
        File file = new File(addressPath);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mFileBody = RequestBody.create(MediaType.parse("*/*"), file);
        // The address image is sent under the address_proof_image field.
        MultipartBody.Part mAddressFileBody = MultipartBody.Part.createFormData("address_proof_image", file.getName(), mFileBody);
        // Logs the part object before the call is queued.
        Log.e("Address Proof  ",""+mAddressFileBody);
        ApiClient.getClientInstance().getClientService().postAddressUpdateData(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mAddressFileBody,mDeviceIdBody).enqueue(new Callback<UpdateProfileModel>() {
            @Override
            public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                Log.e("Response", "" + response);
                mProgressBar.setVisibility(View.GONE);
                UpdateProfileModel updateProfileModel = response.body();
                if(response.code() == 200){
                    Log.e("Response",""+response.code());
                }
                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    return;
                }
                if(updateProfileModel ==  null){
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                    return;
                }

                if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String error = "";
                    String message = "";
                    try {
                        error = String.valueOf(updateProfileModel.getError());
                        message = String.valueOf(updateProfileModel.getMessage());
                        // Logs the error text as soon as it has been read.
                        Log.e("Error => ", "" + error);
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    if (error.equalsIgnoreCase("false")) {

                        String name = String.valueOf(updateProfileModel.getName());
                        String email = String.valueOf(updateProfileModel.getEmail());
                        String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                        String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                        String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                        String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                        myPreference.saveString("USER_NAME", name);
                        myPreference.saveString("USER_EMAIL", email);
                        myPreference.saveString("USER_NUMBER", phone_no);
                        myPreference.saveString("USER_PANCARD", userPancard);
                        myPreference.saveString("USER_CHEQUE", userCheque);
                        myPreference.saveString("USER_ADDRESS", userAddress);

                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                        clearBackStack();
                        replaceFragment(ProfileFragment.TAG, null, true);
                    }

                    if (error.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                    } else if (error.equalsIgnoreCase("null")) {
                        // In this variant, an error value of "null" shows the HTTP reason phrase
                        // rather than the fixed "Data not found" text.
                        Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                    }

                } else {
                    Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                }
            }
        });
    }

    /**
     * Builds a camera intent whose output is a file in the root of external storage, named "file"
     * plus the current time in milliseconds plus ".jpg". It stores the intent, the file and its
     * Uri in fields, and ImageCropFunction later reads that Uri.
     */
    public void ClickImageFromCamera() {

        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        file = new File(Environment.getExternalStorageDirectory(),
                "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        uri = Uri.fromFile(file);

        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        CamIntent.putExtra("return-data", true);

        // Starts the capture with request code 0.
        startActivityForResult(CamIntent, 0);
    }

    // Update profile with pan card and cheque images
    private void panChequeImageUpdate(String userId, String name, String phone, String email, String pancardPath, String chequePath, String deviceIdTrack) {
        File panCardFile = new File(pancardPath);
        File chequeNumberFile = new File(chequePath);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mPancardFileBody = RequestBody.create(MediaType.parse("*/*"), panCardFile);
        // The PAN part keeps the pan_card_image field name used by the single-image PAN upload.
        MultipartBody.Part mPanCardImageBody = MultipartBody.Part.createFormData("pan_card_image", panCardFile.getName(), mPancardFileBody);
        RequestBody mChequeFileBody = RequestBody.create(MediaType.parse("*/*"), chequeNumberFile);
        // The cheque part keeps the cheque_number_image field name, so the server receives both
        // images in one request.
        MultipartBody.Part mChequeNumberImageBody = MultipartBody.Part.createFormData("cheque_number_image", chequeNumberFile.getName(), mChequeFileBody);
        // The order after email is PAN, then cheque, then device id, matching the service method's
        // parameters.
        ApiClient.getClientInstance().getClientService().postPanChequeProfileData(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mPanCardImageBody,mChequeNumberImageBody,mDeviceIdBody)
                .enqueue(new Callback<UpdateProfileModel>() {
                    @Override
                    public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        UpdateProfileModel updateProfileModel = response.body();
                        if(response.code() == 200){
                            Log.e("Response",""+response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if(updateProfileModel ==  null){
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                            return;
                        }

                        if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                            String error = "";
                            String message = "";
                            try {
                                error = String.valueOf(updateProfileModel.getError());
                                message = String.valueOf(updateProfileModel.getMessage());
                            } catch (NullPointerException e) {
                                Log.d("Result", "" + e);
                            }

                            if (error.equalsIgnoreCase("false")) {

                                // Logs the returned name twice, here and after it is assigned
                                // below.
                                Log.e("Update Nam  ", String.valueOf(updateProfileModel.getName()));
                                String name = String.valueOf(updateProfileModel.getName());
                                Log.e("Update Name  ", name);
                                String email = String.valueOf(updateProfileModel.getEmail());
                                String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                                String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                                String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                                String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                                myPreference.saveString("USER_NAME", name);
                                myPreference.saveString("USER_EMAIL", email);
                                myPreference.saveString("USER_NUMBER", phone_no);
                                myPreference.saveString("USER_PANCARD", userPancard);
                                myPreference.saveString("USER_CHEQUE", userCheque);
                                myPreference.saveString("USER_ADDRESS", userAddress);

                                Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                                clearBackStack();
                                replaceFragment(ProfileFragment.TAG, null, true);
                            }

                            if (error.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                            } else if (error.equalsIgnoreCase("null")) {
                                // Here an error value of "null" shows the HTTP reason phrase with
                                // a leading space.
                                Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            }

                        } else {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                        }
                    }
                });
    }

    // Update profile with cheque and address proof images
    private void chequeAddressImageUpdate(String userId, String name, String phone, String email, String chequePath, String addressPath, String deviceIdTrack) {
        File chequeNumberFile = new File(chequePath);
        File addressProofFile = new File(addressPath);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mChequeFileBody = RequestBody.create(MediaType.parse("*/*"), chequeNumberFile);
        MultipartBody.Part mChequeNumberImageBody = MultipartBody.Part.createFormData("cheque_number_image", chequeNumberFile.getName(), mChequeFileBody);
        RequestBody mAddressFileBody = RequestBody.create(MediaType.parse("*/*"), addressProofFile);
        // The address part uses the address_proof_image field name, as it does in every other
        // variant.
        MultipartBody.Part mAddressProofImageBody = MultipartBody.Part.createFormData("address_proof_image", addressProofFile.getName(), mAddressFileBody);
        // The order after email is cheque, then address, then device id, matching the service
        // method's parameters.
        ApiClient.getClientInstance().getClientService().postChequeAddressProfileData(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mChequeNumberImageBody, mAddressProofImageBody,mDeviceIdBody)
                .enqueue(new Callback<UpdateProfileModel>() {
                    @Override
                    public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        UpdateProfileModel updateProfileModel = response.body();
                        if(response.code() == 200){
                            Log.e("Response",""+response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if(updateProfileModel ==  null){
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                            return;
                        }

                        if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                            String error = "";
                            String message = "";
                            try {
                                error = String.valueOf(updateProfileModel.getError());
                                message = String.valueOf(updateProfileModel.getMessage());
                            } catch (NullPointerException e) {
                                Log.d("Result", "" + e);
                            }

                            if (error.equalsIgnoreCase("false")) {

                                String name = String.valueOf(updateProfileModel.getName());
                                String email = String.valueOf(updateProfileModel.getEmail());
                                String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                                String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                                String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                                String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                                myPreference.saveString("USER_NAME", name);
                                myPreference.saveString("USER_EMAIL", email);
                                myPreference.saveString("USER_NUMBER", phone_no);
                                myPreference.saveString("USER_PANCARD", userPancard);
                                myPreference.saveString("USER_CHEQUE", userCheque);
                                myPreference.saveString("USER_ADDRESS", userAddress);

                                // As in the no-image variant, the snackbar uses the model's
                                // message directly.
                                Utility.getInstance(getActivity()).showSnackBarLong(updateProfileModel.getMessage(), mUpdateProfileLayout);
                                clearBackStack();
                                replaceFragment(ProfileFragment.TAG, null, true);
                            }
                            if (error.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                            } else if (error.equalsIgnoreCase("null")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(""+response.message(), mUpdateProfileLayout);
                            }

                        } else {
                            Utility.getInstance(getActivity()).showSnackBarLong(""+response.message(), mUpdateProfileLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                        }
                    }
                });
    }

    // Update profile with pan card and address proof images
    private void panAddressImageUpdate(String userId, String name, String phone, String email, String pancardPath, String addressPath, String deviceIdTrack) {
        File panCardFile = new File(pancardPath);
        File addressProofFile = new File(addressPath);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mPanFileBody = RequestBody.create(MediaType.parse("*/*"), panCardFile);
        MultipartBody.Part mPanCardImageBody = MultipartBody.Part.createFormData("pan_card_image", panCardFile.getName(), mPanFileBody);
        RequestBody mAddressFileBody = RequestBody.create(MediaType.parse("*/*"), addressProofFile);
        MultipartBody.Part mAddressProofImageBody = MultipartBody.Part.createFormData("address_proof_image", addressProofFile.getName(), mAddressFileBody);
        // The order after email is PAN, then address, then device id, matching the service
        // method's parameters.
        ApiClient.getClientInstance().getClientService().postPanAddressProfileData(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mPanCardImageBody, mAddressProofImageBody,mDeviceIdBody)
                .enqueue(new Callback<UpdateProfileModel>() {
                    @Override
                    public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        UpdateProfileModel updateProfileModel = response.body();
                        if(response.code() == 200){
                            Log.e("Response",""+response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if(updateProfileModel ==  null){
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mUpdateProfileLayout);
                            return;
                        }

                        if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                            String error = "";
                            String message = "";
                            try {
                                error = String.valueOf(updateProfileModel.getError());
                                message = String.valueOf(updateProfileModel.getMessage());
                                // Logs the error value under the "Message => " tag.
                                Log.e("Message => ", "" + error);
                            } catch (NullPointerException e) {
                                Log.d("Result", "" + e);
                            }

                            if (error.equalsIgnoreCase("false")) {
                                String name = String.valueOf(updateProfileModel.getName());
                                String email = String.valueOf(updateProfileModel.getEmail());
                                String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                                String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                                String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                                String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                                myPreference.saveString("USER_NAME", name);
                                myPreference.saveString("USER_EMAIL", email);
                                myPreference.saveString("USER_NUMBER", phone_no);
                                myPreference.saveString("USER_PANCARD", userPancard);
                                myPreference.saveString("USER_CHEQUE", userCheque);
                                myPreference.saveString("USER_ADDRESS", userAddress);

                                Utility.getInstance(getActivity()).showSnackBarLong("" + message, mUpdateProfileLayout);
                                clearBackStack();
                                replaceFragment(ProfileFragment.TAG, null, true);
                            }
                            if (error.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong("" + message, mUpdateProfileLayout);
                            } else if (error.equalsIgnoreCase("null")) {
                                Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mUpdateProfileLayout);
                            }

                        } else {
                            Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mUpdateProfileLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                        }
                    }
                });
    }

    // Update profile with pan card, cheque and address proof images
    private void updateProfile(String userId, String name, String phone, String email, String pancardImage, String chequeNumberImage, String addressProofImage, String deviceIdTrack) {
        File panCardFile = new File(pancardImage);
        File chequeNumberFile = new File(chequeNumberImage);
        File addressProofFile = new File(addressProofImage);
        RequestBody mUserIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody mNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody mEmailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        RequestBody mPhoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mDeviceIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), deviceIdTrack);
        RequestBody mPanFileBody = RequestBody.create(MediaType.parse("*/*"), panCardFile);
        // The three parts use the same field names as the other variants: pan_card_image,
        // cheque_number_image and address_proof_image.
        MultipartBody.Part mPanCardImageBody = MultipartBody.Part.createFormData("pan_card_image", panCardFile.getName(), mPanFileBody);
        RequestBody mChequeFileBody = RequestBody.create(MediaType.parse("*/*"), chequeNumberFile);
        MultipartBody.Part mChequeNumberImageBody = MultipartBody.Part.createFormData("cheque_number_image", chequeNumberFile.getName(), mChequeFileBody);
        RequestBody mAddressFileBody = RequestBody.create(MediaType.parse("*/*"), addressProofFile);
        MultipartBody.Part mAddressProofImageBody = MultipartBody.Part.createFormData("address_proof_image", addressProofFile.getName(), mAddressFileBody);
        // Logs the address part before the call is queued.
        Log.e("Address Proof  ",""+mAddressProofImageBody);
        // The order after email is PAN, cheque, address, then device id.
        ApiClient.getClientInstance().getClientService().postUpdateProfileData(mUserIdBody, mNameBody, mPhoneBody, mEmailBody, mPanCardImageBody, mChequeNumberImageBody, mAddressProofImageBody,mDeviceIdBody)
                .enqueue(new Callback<UpdateProfileModel>() {
                    @Override
                    public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        UpdateProfileModel updateProfileModel = response.body();
                        if(response.code() == 200){
                            Log.e("Response",""+response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                            return;
                        }
                        if(updateProfileModel ==  null){
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mUpdateProfileLayout);
                            return;
                        }

                        if (updateProfileModel != null && response != null && response.isSuccessful() && response.body() != null) {
                            String error = "";
                            String message = "";
                            try {
                                error = String.valueOf(updateProfileModel.getError());
                                message = String.valueOf(updateProfileModel.getMessage());
                            } catch (NullPointerException e) {
                                Log.d("Result", "" + e);
                            }

                            if (error.equalsIgnoreCase("false")) {
                                String name = String.valueOf(updateProfileModel.getName());
                                String email = String.valueOf(updateProfileModel.getEmail());
                                String phone_no = String.valueOf(updateProfileModel.getPhoneNo());

                                String userPancard = String.valueOf(updateProfileModel.getPanCardImage());
                                String userCheque = String.valueOf(updateProfileModel.getChequeNumberImage());
                                String userAddress = String.valueOf(updateProfileModel.getAddressProofImage());

                                myPreference.saveString("USER_NAME", name);
                                myPreference.saveString("USER_EMAIL", email);
                                myPreference.saveString("USER_NUMBER", phone_no);
                                myPreference.saveString("USER_PANCARD", userPancard);
                                myPreference.saveString("USER_CHEQUE", userCheque);
                                myPreference.saveString("USER_ADDRESS", userAddress);

                                Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                                clearBackStack();
                                replaceFragment(ProfileFragment.TAG, null, true);
                            }

                            if (error.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mUpdateProfileLayout);
                            } else if (error.equalsIgnoreCase("null")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(""+response.message(), mUpdateProfileLayout);
                            }

                        } else {
                            Utility.getInstance(getActivity()).showSnackBarLong(" "+response.message(), mUpdateProfileLayout);
                        }

                    }

                    @Override
                    public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mUpdateProfileLayout);
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class sees every permission result before this fragment checks its own code.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // REQUEST_PERMISSION is the code initEditProfileView used for the storage request. The
        // CAMERA request uses RequestPermissionCode, 1, which is not handled here.
        if (requestCode == REQUEST_PERMISSION) {
            // Android hands back an empty array when the request is interrupted, so the length is
            // checked before index 0 is read. A denial does nothing here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Thanks for granting Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Pan card image file
    private File createPanCardImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The prefix is "IMG_" followed by the local date and time in yyyyMMdd_HHmmss form and an
        // underscore.
        String imageFileName = "IMG_" + timeStamp + "_";
        // This is the app's own pictures folder on external storage. If storage is unavailable it
        // can be null, and createTempFile then falls back to the system temporary directory.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random digits between the prefix and ".jpg" and creates the file.
        // Two images made within the same second therefore still get different names.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Because the field is set here, before any image exists, a later camera cancel has to
        // clear it again.
        pancardPath = image.getAbsolutePath();
        Log.e("Picture Path",pancardPath);

        return image;
    }

    // Cheque image file
    private File createChequeImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The cheque camera and gallery flows both rely on this assignment.
        chequePath = image.getAbsolutePath();
        Log.e("Picture Path",chequePath);
        return image;
    }

    // Address proof image file
    private File createAddressImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The address camera and gallery flows both rely on this assignment.
        addressPath = image.getAbsolutePath();
        Log.e("Picture Path",addressPath);
        return image;
    }

    /**
     * Receives results from the six request codes used on this screen: 0 to 2 for camera captures
     * and 3 to 5 for gallery picks, each trio ordered PAN, cheque, address.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has already written into the file at pancardPath, so the view
                    // shows that file. ImageView reads a Uri with no scheme as a plain file path.
                    mPancardImageView.setImageURI(Uri.parse(pancardPath));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("You cancelled ", "the operation");
                    // Clearing the path means the update button treats the PAN image as not
                    // picked, so the empty file created before the capture is never uploaded. A
                    // result code other than OK or CANCELED leaves the path unchanged.
                    pancardPath = null;
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has already written into the file at chequePath, so the view
                    // shows that file.
                    mChequeImageView.setImageURI(Uri.parse(chequePath));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("You cancelled ", "the operation");
                    // Clearing the path keeps the empty cheque file out of the upload.
                    chequePath = null;
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has already written into the file at addressPath, so the view
                    // shows that file.
                    mAddressImageView.setImageURI(Uri.parse(addressPath));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("You cancelled ", "the operation");
                    // Clearing the path keeps the empty address file out of the upload.
                    addressPath = null;
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen image as a Uri in the result intent's data.
                    selectedImage = data.getData();
                    try {
                        if (null != selectedImage) {
                            // Decodes the whole picked image into memory as a bitmap. That bitmap
                            // is both shown and re-encoded below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            // This value does not last: createPanCardImageFile on the next line
                            // overwrites pancardPath with the new file's path.
                            pancardPath = getFilePath(getContext(), selectedImage);
                            // Creates the destination copy in the app's pictures folder and points
                            // pancardPath at it.
                            File sourceImage = createPanCardImageFile();
                            Log.e("PD- ", "PANCARD_DESTINATION-  " +sourceImage);

                           try {
                               // The picked image is decoded and written as a quality-100 JPEG to
                               // a new file in the app's pictures folder. The upload then sends
                               // that file.
                               sourceImage.createNewFile();
                               FileOutputStream fo = new FileOutputStream(sourceImage);
                               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                               fo.flush();
                               fo.close();
                            } catch (FileNotFoundException e) {
                               e.printStackTrace();
                            } catch (IOException e) {
                               e.printStackTrace();
                             }

                            // Sets the path to the copy again, the same value
                            // createPanCardImageFile already stored.
                            pancardPath = sourceImage.getAbsolutePath();
                            // The view shows the decoded bitmap directly, not the copy written to
                            // disk.
                            mPancardImageView.setImageBitmap(bitmap);
                            // FIT_XY stretches the bitmap to fill the view and ignores its aspect
                            // ratio.
                            mPancardImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        if (resultCode == Activity.RESULT_OK) {
                            Uri resultUri = result.getUri();

                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Exception error = result.getError();
                        }
                    }

                }
                break;
            case 4:
                // Cheque gallery pick. It follows the same decode, copy and show steps as the PAN
                // case, using chequePath and mChequeImageView.
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if (null != selectedImage) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            // The upload is a copy in the app's pictures folder, so a null path
                            // from getFilePath does no harm and the picked file stays as it was.
                            chequePath = getFilePath(getContext(), selectedImage);
                            // Overwrites chequePath with the new copy's path, replacing the
                            // getFilePath result.
                            File sourceImage = createChequeImageFile();

                            //creating a file in SDcard
                            try {
                                sourceImage.createNewFile();
                                FileOutputStream fo = new FileOutputStream(sourceImage);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                                fo.flush();
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The upload will send this copy, not the file the user picked.
                            chequePath = sourceImage.getAbsolutePath();
                            mChequeImageView.setImageBitmap(bitmap);
                            mChequeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5:
                // Address gallery pick. It follows the same decode, copy and show steps, using
                // addressPath and mAddressImageView.
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if (null != selectedImage) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            addressPath = getFilePath(getContext(), selectedImage);
                            // Overwrites addressPath with the new copy's path, replacing the
                            // getFilePath result.
                            File sourceImage = createAddressImageFile();

                            //creating a file in SDcard
                            try {
                                sourceImage.createNewFile();
                                FileOutputStream fo = new FileOutputStream(sourceImage);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                                fo.flush();
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The upload will send this copy.
                            addressPath = sourceImage.getAbsolutePath();

                            // Logs the decoded bitmap object.
                            Log.e("You khush ","bit:-> "+bitmap);
                            mAddressImageView.setImageBitmap(bitmap);
                            mAddressImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (requestCode == PIC_CROP) {
                    Bundle extras = data.getExtras();
                    Bitmap thePic = extras.getParcelable("data");
                    mAddressImageView.setImageBitmap(thePic);
                }
                break;
            // Cropping result
            case 6:
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == Activity.RESULT_OK) {
                        Uri resultUri = result.getUri();

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                }
                break;
        }
    }

    /**
     * Sends the Uri saved by ClickImageFromCamera to the system crop action. It asks for 180 by
     * 180 output at a 3:4 aspect and for the cropped bitmap to come back in the result extras. It
     * uses request code PIC_CROP.
     */
    public void ImageCropFunction() {

        // Image Crop Code
        try {
            CropIntent = new Intent("com.android.camera.action.CROP");

            // uri is null unless ClickImageFromCamera has already run in this fragment instance.
            CropIntent.setDataAndType(uri, "image/*");

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);

            // If no app handles the crop action, ActivityNotFoundException is caught and ignored,
            // and nothing happens.
            startActivityForResult(CropIntent, PIC_CROP);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * If Android says a rationale should be shown, only a toast appears and no request is made.
     * Otherwise the CAMERA permission is requested with RequestPermissionCode.
     */
    public void EnableRuntimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {

            Toast.makeText(getActivity(), "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Looks up the file path of an image document through MediaStore. For example, a document id
     * of "image:42" gives the id "42", which is matched against the images table's _ID to read the
     * DATA column.
     */
    @SuppressLint("NewApi")
    public static String getPathAPI19(final Context context, final Uri uri) {

        final String docId = DocumentsContract.getDocumentId(uri);
        // Index 1 is the text after the first colon. An id with no colon makes this index throw.
        final String id = docId.split(":")[1];

        final String[] column = {MediaStore.Images.Media.DATA};
        final String sel = MediaStore.Images.Media._ID + "=?";

        final Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ id }, null);

        String filePath = "";

        // getColumnIndex gives -1 when the column is absent.
        final int column_index = cursor.getColumnIndex(column[0]);

        // If no row matches, the empty string set above is returned.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(column_index);
        }

        cursor.close();
        return filePath;
    }




    /**
     * Turns a picked image's Uri into a file-system path. It can return null, for example when a
     * content query finds no row or throws.
     */
    @SuppressLint("NewApi")
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs from KITKAT on need resolving to a content or file path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The text after the colon is taken as relative to external storage, and the
                // volume name before it is dropped. For example, "primary:DCIM/a.jpg" becomes the
                // external storage directory followed by "/DCIM/a.jpg".
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must be numeric. Long.valueOf throws NumberFormatException
                // otherwise, and that exception goes to the caller.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // For example, "image:42" selects the images table and the selection below looks
                // for row 42. Any other type leaves uri unchanged but still sets the selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // selection and selectionArgs are used only by the content query below. They stay
                // null for download and plain content Uris.
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this provider the last path segment is returned as the path without any query.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }

            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // query may return null. The next line then throws, and the catch below turns that
                // into a null result.
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // getColumnIndexOrThrow throws when the provider has no DATA column, which also
                // ends in the catch and a null return.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // from inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Each of these four checks compares the Uri's authority with one fixed provider name. A Uri
     * with no authority gives false because the constant is the receiver of equals.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Each CropImage.activity(...).start call opens the library's crop screen. The calls that pass
     * an activity deliver their result to that activity. The last call passes this fragment, so
     * its result comes back to this fragment's onActivityResult.
     */
    private void performCrop(Uri picUri) {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(getActivity());
        CropImage.activity(picUri).start(getActivity());
        CropImage.activity().start(getContext(),this);
    }
}
