/*
 * Shows the signed-in user's profile read-only and lets the user replace the profile photo. On
 * view creation it shows the copy stored in Realm at once. It then asks the server for fresh
 * details and writes them into the stored user; these appear the next time the view is built.
 * Tapping the photo checks read-storage permission, opens an image picker, then a circular crop
 * into a temp file, and finally uploads the crop as JPEG and shows and stores the returned URL.
 * The request codes tie each activity or permission request to its branch in the result callbacks.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.camera.CropImageIntentBuilder;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ProfilePhoto;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.transformation.CropCircleTransformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;
import net.dorrimex.getmefit.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Tags the logger with the runtime class name; the system needs this public no-argument
     * constructor to recreate the fragment.
     */
    public ProfileFragment() {
        log = new Logger(getClass().toString());
    }

    /**
     * The seven text fields are display-only: showUserInfo turns off focus, clicks and input on
     * each one.
     */
    @BindView(R.id.edit_text_first_name)
    EditText firstNameEditText;
    @BindView(R.id.edit_text_last_name)
    EditText lastNameEditText;
    @BindView(R.id.edit_text_email)
    EditText emailEditText;
    @BindView(R.id.edit_text_sex)
    EditText sexEditText;
    @BindView(R.id.edit_text_date_of_birth)
    EditText dateOfBirthEditText;
    @BindView(R.id.edit_text_event_name)
    EditText eventNameEditText;
    @BindView(R.id.edit_text_team_name)
    EditText teamNameEditText;
    /**
     * Tapping this image starts photo selection through chooseProfilePhoto.
     */
    @BindView(R.id.image_view_profile)
    ImageView profileImageView;

    /**
     * A final constant, so it can serve as the case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 4;

    private Logger log;
    /**
     * The picker and crop request codes differ from each other, so onActivityResult can tell the
     * two results apart.
     */
    private int pickImageRequestCode = 2;
    private int cropRequestCode = 3;
    /**
     * Loaded in onCreateView; its ID and token go with the fetch and upload requests.
     */
    private UserInformation user;
    /**
     * Opened in onCreateView and closed in onDestroyView; the fetch callback checks isClosed
     * before using it.
     */
    Realm realm;

    /**
     * Builds the upload's file name from a random int, which may be negative, for example
     * -12345_profile.jpg.
     */
    private String generateFileName() {
        Random random = new Random();
        return random.nextInt() + "_profile.jpg";
    }

    /**
     * Opens the crop screen on the picked image, asking for a 500 by 500 circular crop written to
     * tempFile; the result returns to onActivityResult under cropRequestCode.
     */
    private void cropImage(Uri imageUri, File tempFile) {
        Uri destinationUri = Uri.fromFile(tempFile);

        CropImageIntentBuilder options = new CropImageIntentBuilder(500, 500, destinationUri);
        options.setOutlineColor(0xFF03A9F4);
        options.setCircleCrop(true);
        options.setSourceImage(imageUri);
        Intent intent = options.getIntent(getContext());
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Copies the user's fields into the views and locks every text field. A null or empty team
     * name is shown as a single space, and the photo is loaded only when a URL is present.
     */
    private void showUserInfo(UserInformation user) {
        firstNameEditText.setText(user.getFirstName());
        lastNameEditText.setText(user.getLastName());
        emailEditText.setText(user.getEmail());
        sexEditText.setText(user.getSex());
        eventNameEditText.setText(user.getEventName());
        if (user.getTeamName() != null && !user.getTeamName().isEmpty()) {
            teamNameEditText.setText(user.getTeamName());
        } else {
            teamNameEditText.setText(" ");
        }

        if (!StringUtils.isNullOrEmpty(user.getProfilePhotoURL())) {
            // The placeholder shows while the image loads, and the loaded image is cropped to a
            // circle.
            Glide.with(this).load(user.getProfilePhotoURL())
                    .placeholder(R.drawable.ic_default_user)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(profileImageView);

        }

        // Reformats the stored birth date, for example 1990-04-07 becomes 07 Apr 1990, with the
        // month name in the device locale; a date that fails to parse is printed and the field is
        // left unchanged.
        DateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat output = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = input.parse(user.getDateOfBirth());
            dateOfBirthEditText.setText(output.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each field gets the same three calls, so none of them can take focus, clicks or input.
        firstNameEditText.setFocusable(false);
        firstNameEditText.setClickable(false);
        firstNameEditText.setEnabled(false);

        lastNameEditText.setFocusable(false);
        lastNameEditText.setClickable(false);
        lastNameEditText.setEnabled(false);

        emailEditText.setFocusable(false);
        emailEditText.setClickable(false);
        emailEditText.setEnabled(false);

        sexEditText.setFocusable(false);
        sexEditText.setClickable(false);
        sexEditText.setEnabled(false);

        dateOfBirthEditText.setFocusable(false);
        dateOfBirthEditText.setClickable(false);
        dateOfBirthEditText.setEnabled(false);

        eventNameEditText.setFocusable(false);
        eventNameEditText.setClickable(false);
        eventNameEditText.setEnabled(false);

        teamNameEditText.setFocusable(false);
        teamNameEditText.setClickable(false);
        teamNameEditText.setEnabled(false);
    }

    /**
     * Asks the server for the user's current details and copies them onto the stored user in one
     * transaction. Nothing happens offline, and a failure or non-success answer changes nothing.
     */
    private void fetchUserInfo() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiService retrofitInterface = RetrofitClient.createService();
            retrofitInterface.getMyInfo(user.getUserID(), user.getToken())
                    .enqueue(new Callback<UserInformation>() {
                        @Override
                        public void onResponse(Call<UserInformation> call, Response<UserInformation> response) {
                            // The view may be gone when the answer arrives, and a closed Realm
                            // throws on any query, so the callback stops here.
                            if (realm.isClosed()) return;
                            if (response.isSuccessful()) {
                                UserInformation fetchedUser = response.body();
                                // The stored row is found by the ID the server returned, not
                                // through the local user field.
                                UserInformation savedUser = realm.where(UserInformation.class)
                                        .equalTo("userID", fetchedUser.getUserID()).findFirst();
                                // All eight fields change inside one transaction, so they are
                                // committed together.
                                realm.beginTransaction();
                                savedUser.setFirstName(fetchedUser.getFirstName());
                                savedUser.setLastName(fetchedUser.getLastName());
                                savedUser.setEmail(fetchedUser.getEmail());
                                savedUser.setDateOfBirth(fetchedUser.getDateOfBirth());
                                savedUser.setProfilePhotoURL(fetchedUser.getProfilePhotoURL());
                                savedUser.setEventName(fetchedUser.getEventName());
                                savedUser.setTeamName(fetchedUser.getTeamName());
                                savedUser.setSex(fetchedUser.getSex());
                                log.logInfo("updated user info");
                                realm.commitTransaction();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserInformation> call, Throwable t) {
                            log.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Re-encodes the cropped file and sends it, with the user's ID and token, as a multipart
     * request. On success the photo view shows the returned URL and the URL is saved on the user.
     * A null path does nothing; an IOException while creating or writing the temp file is printed
     * and nothing is sent.
     */
    private void uploadProfilePhoto(String photoPath) {
        if (photoPath != null) {
            log.logInfo(" photo path " + photoPath);

            try {
                // Re-encode the cropped image as JPEG into a temp file before upload
                File imageFile = File.createTempFile("temp", ".tmp");
                FileOutputStream out = new FileOutputStream(imageFile);
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                // If the crop cannot be decoded, nothing is written and the empty temp file is
                // still sent.
                if (bitmap != null) {
                    // Quality 69 on JPEG's 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 69, out);
                }

                // The stream is closed before the body is built, so the whole file is on disk when
                // it is read for the upload.
                out.close();

                RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                // For a file body, contentLength is the temp file's size in bytes.
                log.logInfo(" size " + photo.contentLength());
                MultipartBody.Part photoPart = MultipartBody.Part.createFormData("profile_photo", generateFileName(), photo);

                // The ID and token are sent as plain-text parts next to the photo part named
                // profile_photo.
                RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), user.getUserID());
                RequestBody token = RequestBody.create(MediaType.parse("text/plain"), user.getToken());

                FirebaseInstanceId.getInstance().getToken();

                ApiService retrofitInterface = RetrofitClient.createService();
                retrofitInterface.uploadProfilePhoto(userId, token, photoPart).enqueue(new Callback<ProfilePhoto>() {
                    @Override
                    public void onResponse(Call<ProfilePhoto> call, Response<ProfilePhoto> response) {
                        log.logInfo(" on response ");
                        // The request has been sent, so its temp file is no longer needed.
                        imageFile.delete();
                        if (response.isSuccessful()) {
                            ProfilePhoto profilePhoto = response.body();
                            log.logInfo(" success " + profilePhoto.getPhotoUrl());
                            // The view changes only when a URL came back, but the stored URL is
                            // overwritten in either case, even with an empty one.
                            if (!StringUtils.isNullOrEmpty(profilePhoto.getPhotoUrl())) {
                                Glide.with(ProfileFragment.this).load(profilePhoto.getPhotoUrl())
                                        .bitmapTransform(new CropCircleTransformation(getContext()))
                                        .into(profileImageView);
                            }
                            // A separate default Realm is opened for this one write and closed
                            // right after; the fragment's realm field is not used.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            user.setProfilePhotoURL(profilePhoto.getPhotoUrl());
                            realm.commitTransaction();
                            realm.close();
                        } else {
                            log.logInfo(" failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfilePhoto> call, Throwable t) {
                        log.logInfo(" on failure " + t.getMessage());
                        // A failed send also removes the temp file.
                        imageFile.delete();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the stored user before starting the request, so the screen fills at once; the fetch
     * itself only updates Realm.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // Realm must be open before the signed-in user can be read from it.
        realm = Realm.getDefaultInstance();
        user = AppStatusHelper.getSignedInUser(realm);
        showUserInfo(user);
        fetchUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }


    /**
     * Handles the two steps of photo selection in turn: a picked image goes to the crop screen,
     * and a finished crop goes to the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and crops are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                if (data != null) {
                    try {
                        // This temp file becomes the crop screen's output, which comes back later
                        // under cropRequestCode.
                        File imageFile = File.createTempFile("temp", ".tmp");
                        Uri photoUri = data.getData();
                        cropImage(photoUri, imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (requestCode == cropRequestCode) {
                // The crop result carries the saved file as a URI string in the intent's action;
                // the path from that URI is what gets uploaded.
                if (data != null && data.getAction() != null) {
                    String photoPath = Uri.parse(data.getAction()).getPath();
                    log.logInfo(" cropped " + photoPath);
                    uploadProfilePhoto(photoPath);
                }
            }
        }
    }

    /**
     * Without read-storage permission it asks for the permission first, and the picker opens from
     * onRequestPermissionsResult once it is granted; with the permission, the picker opens
     * directly. Both paths start the same ACTION_PICK intent for any image type.
     */
    @OnClick(R.id.image_view_profile)
    void chooseProfilePhoto() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionRequestCode);
        } else {
            Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
            choosePictureIntent.setType("image/*");
            startActivityForResult(choosePictureIntent, pickImageRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode: {
                // An empty result array means the request was interrupted; in that case, and on
                // denial, nothing opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
                    choosePictureIntent.setType("image/*");
                    startActivityForResult(choosePictureIntent, pickImageRequestCode);
                }
                return;
            }
        }
    }
}
