/*
 * Shows the signed-in user's profile from values cached in MyPreference, and lets the user preview
 * three document photos, change the company name and change the address through dialogs that post
 * to the server. onCreateView reads the identity values and initProfileView binds the views and
 * fills them from the cache, with no network call; every later action starts in onClick. For an
 * address edit, onClick clears STATE_ID and CITY_ID, starts the state lookup and opens the dialog.
 * Each state pick saves STATE_ID and starts a city lookup, each city pick saves CITY_ID, and the
 * submit button reads both back from preferences before posting. MyPreference is the shared state:
 * it carries the spinner picks to the submit handler, and successful updates are written back to
 * it so the next screen load shows them.
 */
package com.elravo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.models.LoginModel;
import com.elravo.models.loancities.Citylist;
import com.elravo.models.loancities.LoanCityModel;
import com.elravo.models.loanstates.LoanStatesModel;
import com.elravo.models.loanstates.Statelist;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for every tappable view bound in initProfileView; the dialogs
 * it opens install their own anonymous listeners.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Fully qualified class name, used here as the log tag in the lookup failure handlers.
     */
    public static final String TAG = ProfileFragment.class.getName();
    /**
     * Profile fields, each filled from preferences with a ": " prefix, so text read back from them
     * would include that prefix.
     */
    private EditText mJoiningDate,mName,mEmail,mMobile,mStatus,mLoginDate,mCountryEdit;
    private TextView mCompanyText,mAddressTextView,mClickhere;
    private EditText mStateEdit,mCityEdit;
    private ImageView mPancardImage,mChequeImage,mAddressImage,mEditImageView,mCompanyEditImage;
    private ImageView mAddressEditImage;
    /**
     * Tap targets that open the full-size preview of the matching document photo.
     */
    private RelativeLayout mPancardImageLayout,mChequeImageLayout,mAddressImageLayout;
    private MyPreference myPreference;
    /**
     * Filled once in onCreateView; mUserID and mImeiNumber are sent with both update requests.
     */
    private String userApiKey,mUserID,mImeiNumber;
    /**
     * Root layout that anchors every snackbar this fragment shows.
     */
    private RelativeLayout mProfileLayout;
    /**
     * Made visible for the address lookups and both update requests, and hidden in their
     * callbacks.
     */
    private ProgressBar mProgressBar;
    /**
     * Inflated root; initProfileView finds all of its views through it, so it must be set first.
     */
    private View mView;
    /**
     * These belong to the address dialog and are reassigned each time it opens; the lookup
     * callbacks fill whichever dialog was opened last.
     */
    private Spinner mStateSpinner,mCitySpinner;
    /**
     * Rebuilt from scratch on each successful lookup reply.
     */
    private ArrayAdapter<String> mStateAdapter,mCityAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_profile, container, false);

        myPreference = MyPreference.newInstance(getActivity());
        // If one read throws NullPointerException, it is logged and the later reads in this block
        // are skipped, leaving those fields null.
        try {
            userApiKey = myPreference.getString("USER_API_KEY");
            mUserID = myPreference.getString("USER_ID");
            mImeiNumber = myPreference.getString("IMEI_NUMBER");
        } catch (NullPointerException ne) {
            Log.e("NullPointerException", "" + ne);
        }
        // Must follow the inflate and the preference setup above, because it uses both mView and
        // myPreference.
        initProfileView();

        return mView;
    }

    /**
     * Binds every view and fills it from cached preferences only; the server-backed edits update
     * these same views later.
     */
    private void initProfileView(){

        mProfileLayout = (RelativeLayout) mView.findViewById(R.id.idProfileLayout);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.idProfileProgress);
        // The three photo layouts, the edit icons and the click-here text all route taps to
        // onClick below.
        mPancardImageLayout = (RelativeLayout) mView.findViewById(R.id.idPancardImageLayout);
        mPancardImageLayout.setOnClickListener(this);
        mChequeImageLayout = (RelativeLayout) mView.findViewById(R.id.idChequeImageLayout);
        mChequeImageLayout.setOnClickListener(this);
        mAddressImageLayout = (RelativeLayout) mView.findViewById(R.id.idAddressImageLayout);
        mAddressImageLayout.setOnClickListener(this);
        mEditImageView = (ImageView) mView.findViewById(R.id.idEditImageView);
        mEditImageView.setOnClickListener(this);
        mCompanyEditImage = (ImageView) mView.findViewById(R.id.idCompanyEditImage);
        mCompanyEditImage.setOnClickListener(this);
        mAddressEditImage = (ImageView) mView.findViewById(R.id.idAddressEditImage);
        mAddressEditImage.setOnClickListener(this);

        mName = (EditText) mView.findViewById(R.id.idNameEdit);
        mEmail = (EditText) mView.findViewById(R.id.idEmailEdit);
        mMobile = (EditText) mView.findViewById(R.id.idMobileEdit);
        mStatus = (EditText) mView.findViewById(R.id.idStatusEdit);
        mJoiningDate = (EditText) mView.findViewById(R.id.idJoiningDateEdit);
        mLoginDate = (EditText) mView.findViewById(R.id.idLoginDateEdit);
        mCompanyText = (TextView)mView.findViewById(R.id.idCompanyText);
        mCountryEdit = (EditText) mView.findViewById(R.id.idCountryEdit);
        mStateEdit = (EditText) mView.findViewById(R.id.idStateEdit);
        mCityEdit = (EditText) mView.findViewById(R.id.idCityEdit);
        mAddressTextView = (TextView) mView.findViewById(R.id.idAddressTextView);
        mPancardImage = (ImageView) mView.findViewById(R.id.idPancardImage);
        mChequeImage = (ImageView) mView.findViewById(R.id.idChequeImage);
        mAddressImage = (ImageView) mView.findViewById(R.id.idAddressImage);
        mClickhere = (TextView)mView.findViewById(R.id.idClickhere);
        mClickhere.setOnClickListener(this);

        // A single try wraps every read, so a NullPointerException part way leaves the later
        // fields and all three photos unfilled.
        try {
            //Get Name
            String mGetName=myPreference.getString("USER_NAME");
            mName.setText(": "+mGetName);

            //Get Email
            String mGetEmail=myPreference.getString("USER_EMAIL");
            mEmail.setText(": "+mGetEmail);

            //Get Mobile Number
            String mGetMobile=myPreference.getString("USER_NUMBER");
            mMobile.setText(": "+mGetMobile);

            //Get Status
            String mGetStatus=myPreference.getString("USER_STATUS");
            mStatus.setText(": "+mGetStatus);

            //Get Joining Date
            String mGetJoiningDate=myPreference.getString("JOINING_DATE");
            mJoiningDate.setText(": "+mGetJoiningDate);

            //Get Login Date
            String mGetLoginDate=myPreference.getString("LOGIN_DATE");
            mLoginDate.setText(": "+mGetLoginDate);

            //Get Company Name
            String mGetCompanyName=myPreference.getString("COMPANY_NAME");
            mCompanyText.setText(": "+mGetCompanyName);

            //Country is fixed
            mCountryEdit.setText(": "+"India");

            //Get State Name
            String mGetStateName=myPreference.getString("STATE_NAME");
            mStateEdit.setText(": "+mGetStateName);

            //Get City Name
            String mGetCityName=myPreference.getString("CITY_NAME");
            mCityEdit.setText(": "+mGetCityName);

            //Get Address Text
            String mGetAddressText=myPreference.getString("USER_ADDRESS_TEXT");
            mAddressTextView.setText(": "+mGetAddressText);

            // Stored image URLs; Picasso loads each one asynchronously and sets it on its view
            // when ready.
            String mGetPancardImage=myPreference.getString("USER_PANCARD");
            String mGetChequeImage=myPreference.getString("USER_CHEQUE");
            String mGetAddressImage=myPreference.getString("USER_ADDRESS");
            Picasso.with(getActivity()).load(mGetPancardImage).into(mPancardImage);
            Picasso.with(getActivity()).load(mGetChequeImage).into(mChequeImage);
            Picasso.with(getActivity()).load(mGetAddressImage).into(mAddressImage);

        }catch (NullPointerException ne){
            Log.e("NullPointerException",""+ne);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.idPancardImageLayout:
                // The URL is copied to SAVE_CARD_URL and read straight back, so the dialog shows
                // the stored value, and SAVE_CARD_URL keeps the URL of the last photo opened.
                String mPancardUrl=myPreference.getString("USER_PANCARD");
                myPreference.saveString("SAVE_CARD_URL",mPancardUrl);
                String getCardUrl=myPreference.getString("SAVE_CARD_URL");
                popupCardPhotoDialog(getCardUrl);
                break;
            case R.id.idChequeImageLayout:
                String mChequeUrl=myPreference.getString("USER_CHEQUE");
                myPreference.saveString("SAVE_CARD_URL",mChequeUrl);
                String getChequeUrl=myPreference.getString("SAVE_CARD_URL");
                popupCardPhotoDialog(getChequeUrl);
                break;
            case R.id.idAddressImageLayout:
                String mAddressUrl=myPreference.getString("USER_ADDRESS");
                myPreference.saveString("SAVE_CARD_URL",mAddressUrl);
                String getAddressUrl=myPreference.getString("SAVE_CARD_URL");
                popupCardPhotoDialog(getAddressUrl);

                break;
            case R.id.idEditImageView:
                // The edit icon and the click-here text both open UpdateProfileFragment with no
                // arguments.
                addFragment(UpdateProfileFragment.TAG, null, true);
                break;
            case R.id.idClickhere:
                addFragment(UpdateProfileFragment.TAG, null, true);
                break;
            case R.id.idCompanyEditImage:
                popupEditCompany();
                break;
            case R.id.idAddressEditImage:
                // The bar stays up during the address lookups; its hiding cases are set out in the
                // city lookup.
                mProgressBar.setVisibility(View.VISIBLE);
                // The same literal is posted as countryId on submit, so the state list comes from
                // the country that is sent.
                String initialCountryId="101";
                // Ids kept from an earlier dialog are cleared; only this dialog's picks are sent.
                myPreference.saveString("STATE_ID", "");
                myPreference.saveString("CITY_ID", "");
                // The lookup is only enqueued here; Retrofit delivers its callback on the main
                // thread after this handler returns, so popupEditAddress has already set
                // mStateSpinner by the time the reply fills it.
                selectState(initialCountryId);
                popupEditAddress();
                break;

        }
    }

    /**
     * Shows one photo in a dialog; Picasso loads the URL into the dialog's image view, and the
     * close icon dismisses it.
     */
    private void popupCardPhotoDialog(String mCardUrl){
        final Dialog mUpdateDialog = new Dialog(getContext());
        mUpdateDialog.setContentView(R.layout.dialog_show_photo);
        ImageView mShowPhotoImageView=(ImageView)mUpdateDialog.findViewById(R.id.idShowPhotoImageView);
        Picasso.with(getActivity()).load(mCardUrl).into(mShowPhotoImageView);
        ImageView mShowPhotoCloseImage = (ImageView)mUpdateDialog.findViewById(R.id.idShowPhotoCloseImage);
        mShowPhotoCloseImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }
    /**
     * Asks for a new company name; an empty entry shows a snackbar and keeps the dialog open,
     * while whitespace such as "  " is not empty to TextUtils and is posted.
     */
    private void popupEditCompany(){
        final Dialog mUpdateDialog = new Dialog(getContext());
        mUpdateDialog.setContentView(R.layout.dialog_edit_company);
        final EditText mChangeCompanyNameEdit = (EditText) mUpdateDialog.findViewById(R.id.idChangeCompanyNameEdit);
        TextView mChangeCompanyCloseText = (TextView) mUpdateDialog.findViewById(R.id.idChangeCompanyCloseText);
        Button mUpdateCompanyBtn = (Button) mUpdateDialog.findViewById(R.id.idSubmitCompanyBtn);
        mChangeCompanyCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateCompanyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mGetCompanyName = mChangeCompanyNameEdit.getText().toString();
                // The keyboard is hidden before validation, so it closes whether or not the input
                // passes.
                hideKeyboard(v);
                if (TextUtils.isEmpty(mGetCompanyName)) {
                    Utility.getInstance(getActivity()).
                            showSnackBarLong("Please enter company name.", mProfileLayout);
                    return;
                }
                // The dialog closes right after the request is enqueued; the result arrives later
                // as a snackbar on mProfileLayout.
                postEditCompany(mUserID, mGetCompanyName, mImeiNumber);
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }
    /**
     * Builds the address dialog; its spinners start empty and are filled when selectState and
     * selectCity get their replies.
     */
    private void popupEditAddress(){
        final Dialog mUpdateDialog = new Dialog(getContext());
        mUpdateDialog.setContentView(R.layout.edit_address_dialog);
        TextView mEditAddresCloseText = (TextView) mUpdateDialog.findViewById(R.id.idEditAddresCloseText);
        TextView mCountryTextView = (TextView) mUpdateDialog.findViewById(R.id.idCountryTextView);
        // Kept in fields rather than locals so the asynchronous lookup callbacks can reach them.
        mStateSpinner = (Spinner) mUpdateDialog.findViewById(R.id.idStateAddressSpinner);
        mCitySpinner = (Spinner) mUpdateDialog.findViewById(R.id.idCityAddressSpinner);
        final EditText mAddressEdit = (EditText) mUpdateDialog.findViewById(R.id.idAddressEdit);
        Button mUpdateAddressBtn = (Button) mUpdateDialog.findViewById(R.id.idSubmitAddressBtn);
        mEditAddresCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String countryId="101";
                // STATE_ID and CITY_ID come from preferences, cleared when the dialog opened. The
                // checks below reject an empty value and the "0" placeholder.
                String mGotStateId=myPreference.getString("STATE_ID");
                Log.e("State Id :",""+mGotStateId);
                String mGotCityId=myPreference.getString("CITY_ID");
                Log.e("City Id :",""+mGotCityId);

                String mGetAddressText = mAddressEdit.getText().toString();
                hideKeyboard(v);
                // Checks run in order state, city, address, and only the first failure is shown;
                // with state "12" and city "0" the user sees "Please select City." and the dialog
                // stays open.
                if (TextUtils.isEmpty(mGotStateId) || mGotStateId.equals("0")) {
                    Utility.getInstance(getActivity()).
                            showSnackBarLong("Please select State.", mProfileLayout);
                    return;
                }else if(TextUtils.isEmpty(mGotCityId) || mGotCityId.equals("0")){
                    Utility.getInstance(getActivity()).
                            showSnackBarLong("Please select City.", mProfileLayout);
                    return;
                }else if(TextUtils.isEmpty(mGetAddressText)){
                    Utility.getInstance(getActivity()).
                            showSnackBarLong("Please enter address.", mProfileLayout);
                    return;
                }
                // Only reached when all three checks pass; the dialog then closes without waiting
                // for the server.
                postEditAddress(mUserID,mGetAddressText,countryId,mGotStateId,mGotCityId,mImeiNumber);
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }

    /**
     * Fetches the states for the given country and loads them into the state spinner behind a
     * placeholder; each state pick saves STATE_ID and calls selectCity, so changing state replaces
     * the city list, and CITY_ID keeps its old value until the new city spinner reports a
     * selection.
     */
    private void selectState(final String mGotCountryId) {
        ApiClient.getClientInstance().getClientService().getLoanStates(mGotCountryId).
                enqueue(new Callback<LoanStatesModel>() {
                    @Override
                    public void onResponse(Call<LoanStatesModel> call, Response<LoanStatesModel> response) {
                        // A reply that comes after the user left the screen is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status codes are only logged here; what happens next depends on the body
                        // alone.
                        Log.e("Response", "" + response);
                        LoanStatesModel model = response.body();
                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 400) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 404) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 500) {
                            Log.e("Response", "" + response.code());
                        }
                        // Retrofit gives a null body for a non-2xx reply, so an error status only
                        // hides the progress bar and leaves the spinner empty.
                        if (model == null) {
                            mProgressBar.setVisibility(View.GONE);
                            Log.e("Response", "" + model);
                        } else if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                                // The placeholder with id "0" goes at index 0 of the model's own
                                // list, so list and spinner positions match: a reply [A id 5, B id
                                // 9] becomes [hint 0, A 5, B 9], and picking position 2 saves "9".
                                Statelist mStatesResult = new Statelist("0", getString(R.string.hint_state));
                                model.getStatelist().add(0, mStatesResult);
                                // The raw cast needs getStatelist to return an ArrayList; the
                                // listener below captures this same list to map positions to ids.
                                final ArrayList<Statelist> mStatesList = (ArrayList) model.getStatelist();
                                ArrayList<String> mGotStateList = new ArrayList<String>();
                                for (int i = 0; i < mStatesList.size(); i++) {
                                    mGotStateList.add(mStatesList.get(i).getStateName());
                                }
                                mStateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                                        mGotStateList);
                                mStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mStateSpinner.setAdapter(mStateAdapter);
                                mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Position i indexes mStatesList directly, because the
                                        // adapter's names were built from it in the same order.
                                        String mGetSelectedStateId = mStatesList.get(i).getId();
                                        myPreference.saveString("STATE_ID", mGetSelectedStateId);
                                        Log.e("State Result", mGetSelectedStateId);
                                        // Choosing the placeholder also runs here, saving "0" and
                                        // looking up cities for state "0"; submit rejects that id.
                                        selectCity(""+mGetSelectedStateId);


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        Log.e("Nothing Selected ", "");
                                    }
                                });

                            }

                    }
                    @Override
                    public void onFailure(Call<LoanStatesModel> call, Throwable t) {
                        // A failed lookup hides the bar and leaves the state spinner empty, so
                        // submit cannot pass the state check.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Log.d(TAG, ""+t.getMessage());
                        }
                    }
                });

    }

    /**
     * Fetches the cities of one state and fills the city spinner the same way the state list is
     * filled, with a placeholder of id "0" at index 0.
     */
    private void selectCity(final String mGotStateId) {

        ApiClient.getClientInstance().getClientService().getLoanCities(mGotStateId).
                enqueue(new Callback<LoanCityModel>() {
                    @Override
                    public void onResponse(Call<LoanCityModel> call, Response<LoanCityModel> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("Response", "" + response);
                        LoanCityModel model = response.body();
                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 400) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 404) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 500) {
                            Log.e("Response", "" + response.code());
                        }
                        // A null body, as with any error status, hides the bar and leaves the
                        // previous city list in the spinner.
                        if (model == null) {
                            mProgressBar.setVisibility(View.GONE);
                            Log.e("Response", "" + model);

                        } else if (response != null && response.isSuccessful() && response.body() != null) {
                            // With the placeholder at index 0, a reply [X id 3] becomes [hint 0, X
                            // 3], and position 1 saves "3".
                            Citylist mCitiesResult = new Citylist("0", getString(R.string.hint_city));
                            model.getCitylist().add(0, mCitiesResult);
                            final ArrayList<Citylist> mCitiesList = (ArrayList) model.getCitylist();
                            ArrayList<String> mCitiesResultList = new ArrayList<String>();
                            for (int j = 0; j < mCitiesList.size(); j++) {
                                mCitiesResultList.add(mCitiesList.get(j).getCityName());
                            }
                            mCityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                                    mCitiesResultList);
                            mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySpinner.setAdapter(mCityAdapter);
                            mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                                    // Position j maps to the id at the same index of mCitiesList,
                                    // placeholder included.
                                    String mGetSelectedCityId = mCitiesList.get(j).getId();

                                    myPreference.saveString("CITY_ID", mGetSelectedCityId);
                                    Log.e("City Result", mGetSelectedCityId);
                                    // The progress bar shown when the address edit icon was tapped
                                    // is hidden here, on a reply without a list, or in an onFailure.
                                    mProgressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    Log.e("Nothing Selected ", "");
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(Call<LoanCityModel> call, Throwable t) {
                        // Only the bar is hidden; CITY_ID keeps its last value, which is empty
                        // after the dialog opened.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Log.d(TAG, ""+t.getMessage());
                        }
                    }
                });
    }
    /**
     * Posts the new company name; on success the name is saved to preferences and shown on the
     * label, and every other outcome ends in a snackbar.
     */
    private void postEditCompany(String mUserId,String mCompanyName,String mImeiNumberNo){

        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().updateProfileCompany(mUserId,mCompanyName,mImeiNumberNo).
                enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        Log.e("Response", "" + response);
                        // Hidden before any status is examined, so it goes away on every reply.
                        mProgressBar.setVisibility(View.GONE);
                        LoginModel model = response.body();

                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        // An error status first shows its reason phrase; its body is null, so the
                        // null-model branch then requests a "Data not found" snackbar as well.
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);

                        }
                        if (model == null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mProfileLayout);
                            return;
                        } else if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                            // Both default to empty, so if a getter throws, no branch below
                            // matches and no message is shown.
                            String mGetMessage = "";
                            String mGetError = "";

                            try {
                                // If getError returns null, String.valueOf yields the text "null",
                                // which the third check catches.
                                mGetError = String.valueOf(model.getError());
                                mGetMessage = String.valueOf(model.getMessage());
                            } catch (NullPointerException ne) {
                                Log.d("Result", "" + ne);
                            }


                            // Error "false" means success; any error value other than "false",
                            // "true" or "null" matches no branch and shows nothing.
                            if (mGetError.equalsIgnoreCase("false")) {
                                String mGetCompanyName = model.getCompanyName();
                                Log.d("Update company name", "" + mGetCompanyName);
                                // Saved so the next initProfileView also shows the new name.
                                myPreference.saveString("COMPANY_NAME", mGetCompanyName);
                                mCompanyText.setText(": " + mGetCompanyName);
                                Utility.getInstance(getActivity()).showSnackBarLong(mGetMessage, mProfileLayout);
                                return;
                            }
                            if (mGetError.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(mGetMessage, mProfileLayout);
                                return;
                            }
                            if (mGetError.equalsIgnoreCase("null")) {
                                Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mProfileLayout);
                                return;
                            }
                        } else {
                            // Reached when a body exists but the reply is not successful; it shows
                            // the HTTP reason phrase.
                            Utility.getInstance(getActivity()).showSnackBarLong(response.message(), mProfileLayout);
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        // Retrofit calls this for network and response-parsing failures alike, and
                        // both show the same message.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mProfileLayout);
                            return;
                        }
                    }
                });
    }
    /**
     * Posts the state id, city id, address text and country id; on success the returned state,
     * city and address are saved and shown.
     */
    private void postEditAddress(String mUserId,String mAddressText,String mCountryId,String mStateId,String mCityId,String mImeiNumberNo){
        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().updateProfileAddress(mUserId,mAddressText,mCountryId,mStateId,mCityId,mImeiNumberNo).
                enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        LoginModel model = response.body();

                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mProfileLayout);

                        }
                        // Unlike postEditCompany, there is no return here, so a null model also
                        // falls through to the else branch below and shows the reason phrase as
                        // well.
                        if (model == null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("Data not found ", mProfileLayout);

                        }
                        if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                            String mGetMessage = "";
                            String mGetError = "";

                            try {
                                // As in postEditCompany, a null error field becomes "null" and a
                                // throwing getter leaves it empty, which matches nothing.
                                mGetError = String.valueOf(model.getError());
                                mGetMessage = String.valueOf(model.getMessage());
                            } catch (NullPointerException ne) {
                                Log.d("Result", "" + ne);
                            }


                            if (mGetError.equalsIgnoreCase("false")) {
                                // Names come from the server reply, not the spinner text;
                                // String.valueOf stores a null name as "null".
                                String mGetStateName=String.valueOf(model.getStateName());
                                myPreference.saveString("STATE_NAME", mGetStateName);
                                String mGetCityName=String.valueOf(model.getCityName());
                                myPreference.saveString("CITY_NAME", mGetCityName);


                                // The labels are set from the model directly, so a null name shows
                                // as ": null", matching what was saved.
                                mStateEdit.setText(": "+model.getStateName());
                                mCityEdit.setText(": "+model.getCityName());

                                // The address is saved and shown as the server returned it, not as
                                // typed.
                                String mGetAddressText=model.getAddress();
                                myPreference.saveString("USER_ADDRESS_TEXT", mGetAddressText);
                                mAddressTextView.setText(": "+mGetAddressText);

                                Utility.getInstance(getActivity()).showSnackBarLong(mGetMessage, mProfileLayout);
                                 return;
                            }
                            if (mGetError.equalsIgnoreCase("true")) {
                                Utility.getInstance(getActivity()).showSnackBarLong(mGetMessage, mProfileLayout);
                                return;
                            }
                            if (mGetError.equalsIgnoreCase("null")) {
                                Utility.getInstance(getActivity()).showSnackBarLong("Data not found ", mProfileLayout);
                                return;
                            }
                        } else {
                            Utility.getInstance(getActivity()).showSnackBarLong(response.message(), mProfileLayout);
                            return;
                        }

                    }
                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        // The dialog has already closed by this point, so the user must reopen it
                        // to try again.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mProfileLayout);
                            return;
                        }
                    }
                });

    }
    /**
     * Hides the soft keyboard for the window of the given view; HIDE_NOT_ALWAYS leaves it up if it
     * was shown forced, and getContext requires the fragment to be attached.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
