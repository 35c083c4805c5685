/*
 * Launch screen that shows a fading logo, makes sure three runtime permissions are held, then
 * routes the user after a fixed delay. The user id read from MyPreference in onCreate picks the
 * next screen: a real id opens HomeActivity, while an empty id or the text "null" opens
 * LoginActivity. Before routing, and only when the network is up, it saves this build's version
 * name and starts an asynchronous server version lookup. That lookup's reply is written to
 * MyPreference under the APP_*_VERSION keys. Without a network a dialog is shown whose buttons
 * close the activity.
 */
package com.elravo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.models.appversion.AppVersionModel;
import com.elravo.permission.PermissionsActivity;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends PermissionsActivity {

    /**
     * Sent as the package name in the version lookup in place of getPackageName(); the installed
     * app's own name is used only by getAppVersionInfo.
     */
    private  static  String PACKAGE_NAME = "com.loanmoney_associate";

    /**
     * Stays null if reading preferences fails in onCreate; callHandler treats null, empty and the
     * literal text "null" alike as no logged-in user.
     */
    private  String mUserId;
    private String mUserApiKey;
    private MyPreference myPreference;

    /**
     * Delay in milliseconds before routing, counted from when callHandler runs, so after
     * permissions are settled rather than from launch.
     */
    private static int SPLASH_TIME_OUT = 2500;
    /**
     * Request code handed to requestAppPermissions; onPermissionsGranted does not compare it.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Anchor view for the snackbar shown once permissions arrive.
     */
    private LinearLayout mSplashLayout;
    private final Handler mHandler = new Handler();
    public  static  final String TAG = SplashActivity.class.getSimpleName();

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        myPreference = MyPreference.newInstance(this);

        // A NullPointerException here is only logged; the ids stay null and the user is later
        // routed to login.
        try
        {
            mUserId=myPreference.getString("USER_ID");
            mUserApiKey = myPreference.getString("USER_API_KEY");
        }
        catch (NullPointerException ne)
        {
            Log.e("NullPointerException",""+ne);
        }

        getSupportActionBar().hide();
        ImageView imageView=(ImageView)findViewById(R.id.imageView);
        Animation myAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade);
        imageView.startAnimation(myAnimation);
        mSplashLayout = (LinearLayout) findViewById(R.id.idSplashLayout);

        // Routing waits for permissions: with all three held it is scheduled now, otherwise only
        // when onPermissionsGranted calls callHandler.
        if(!checkPermission())
        {
            super.requestAppPermissions(new String[]{ Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
        }
        else
        {
              callHandler();
        }
    }

    private void callHandler()
    {
        // Runs after SPLASH_TIME_OUT on the thread that created the Handler, here the main thread,
        // so starting activities and showing dialogs from it is allowed. onDestroy drops it when
        // the user leaves first.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(Utility.isNetworkConnected(SplashActivity.this))
                    {
                        // Both version steps run before navigating, but the server lookup is
                        // enqueued and returns at once, so the next screen opens without waiting
                        // for its reply.
                        getAppVersionInfo();
                        getJsonAppVersion(PACKAGE_NAME);

                        // The two conditions are exact opposites, so exactly one branch starts a
                        // screen and finishes this one; e.g. USER_ID "42" goes home, while a null
                        // USER_ID goes to login.
                        if (!TextUtils.isEmpty(mUserId)&&!mUserId.equalsIgnoreCase("null"))
                        {
                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        if(TextUtils.isEmpty(mUserId)|| mUserId.equalsIgnoreCase("null"))
                        {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        // No navigation happens offline; the dialog's buttons end the activity.
                        popupMessageDialog("Please check your internet connection and try again.");
                    }
                }
                catch (Exception e)
                {
                    // Any exception while routing is printed and swallowed, leaving the splash
                    // screen on display.
                    e.printStackTrace();
                }
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Posts the package name to the version endpoint and handles the reply in the Retrofit
     * callback; only a successful response with a body whose error text is "false" updates
     * APP_NEW_VERSION and APP_OLD_VERSION, anything else just logs.
     */
    private void getJsonAppVersion(String packageName)
    {
        Call<AppVersionModel> call = ApiClient.getClientInstance().
                getClientService().postAppVersion(packageName);
        call.enqueue(new Callback<AppVersionModel>()
        {
            @Override
            public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response)
            {
                Log.e("Response",""+response);
                AppVersionModel mAppVersionModel=response.body();

                // These status checks only log; the outcome is decided by isSuccessful and the
                // body further down.
                if(response.code()==200)
                {
                    Log.e("Response",""+response.code());
                }

                if(response.code()==400)
                {
                    Log.e("Response",""+response.code());
                }

                if(response.code()==404)
                {
                    Log.e("Response",""+response.code());
                }

                if(response.code()==500)
                {
                    Log.e("Response",""+response.code());
                }

                if(mAppVersionModel == null)
                {
                    Log.e("Response",""+mAppVersionModel);
                }
                if(mAppVersionModel != null && response != null &&
                        response.isSuccessful() && response.body() != null)
                {
                    String mAppError =  "";
                    try
                    {
                        // String.valueOf renders a null error as "null", which the last branch
                        // logs, and a true value as "true"; only "false" stores versions.
                        mAppError = String.valueOf(mAppVersionModel.getError());
                    }
                    catch (NullPointerException ne)
                    {
                        Log.d("Result",""+ne);
                    }

                    if(mAppError.equalsIgnoreCase("false"))
                    {

                        // Stored as the String.valueOf text of whatever the model returns.
                        String newVersion =  String.valueOf(mAppVersionModel.getNewVersion());
                        if(newVersion != null)
                        {
                            myPreference.saveString("APP_NEW_VERSION",newVersion);
                        }
                        else
                        {
                            myPreference.saveString("APP_NEW_VERSION","0.0");
                        }

                        String oldVersion =  String.valueOf(mAppVersionModel.getOldVersion());
                        if(oldVersion != null)
                        {
                            myPreference.saveString("APP_OLD_VERSION",oldVersion);
                        }
                        else
                        {
                            myPreference.saveString("APP_OLD_VERSION","0.0");
                        }
                    }

                    if(mAppError.equalsIgnoreCase("true"))
                    {
                        Log.e("Error ","true");
                    }

                    if(mAppError.equalsIgnoreCase("null"))
                    {
                        Log.e("Error ","null");
                    }
                }
                else
                {
                    Log.e("Response",response.toString());
                }
            }

            @Override
            public void onFailure(Call<AppVersionModel> call, Throwable t)
            {
                // A network or parse failure only logs its message; nothing is retried or stored.
                if(SplashActivity.this != null)
                {
                    Log.e("Error",""+t.getMessage());
                }
            }
        });
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so each "> DENIED" test holds only for
     * a granted permission, and the result is true only when all three are granted.
     */
    private boolean checkPermission()
    {
        int phoneStatePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE);
        int storagePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA);
        return cameraPermission > PackageManager.PERMISSION_DENIED && phoneStatePermission > PackageManager.PERMISSION_DENIED  && storagePermission > PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void onDestroy()
    {
        // Passing null matches every token, so all pending posts of mHandler are removed, not just
        // the routing runnable.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode)
    {
        Utility.getInstance(SplashActivity.this).showSnackBarLong("Permissions has been Received.",mSplashLayout);
        callHandler();
    }

    /**
     * Builds a one-off dialog from dialog_message; both the close text and OK dismiss it and
     * finish this activity, leaving the splash without opening another screen.
     */
    private  void popupMessageDialog(String  message)
    {
        final Dialog mMessageDialog = new Dialog(this);
        mMessageDialog.setContentView(R.layout.dialog_message);
        TextView messageText=(TextView)  mMessageDialog.findViewById(R.id.idMessage_Text);
        messageText.setText(message);
        TextView mCloseText =(TextView) mMessageDialog.findViewById(R.id.idClose_Text);
        Button mOkButton = (Button) mMessageDialog.findViewById(R.id.idOK);

        mCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mMessageDialog.dismiss();
                finish();
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mMessageDialog.dismiss();
                finish();
            }
        });
        mMessageDialog.show();
    }

    /**
     * Stores this installation's versionName under APP_CURRENT_VERSION, using "0.0" when the
     * manifest gives none; if the package lookup fails nothing is stored.
     */
    private void getAppVersionInfo()
    {
        try
        {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appVersion = pInfo.versionName;
            if(appVersion != null)
            {
                myPreference.saveString("APP_CURRENT_VERSION",appVersion);
            }
            else
            {
                myPreference.saveString("APP_CURRENT_VERSION","0.0");
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
