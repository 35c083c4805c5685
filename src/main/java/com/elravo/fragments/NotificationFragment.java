/*
 * Loads the stored user's notifications from the server into a RecyclerView and lets single items
 * be hidden. onCreateView reads the API key and user id from MyPreference, then
 * initNotificationView sets up the list and starts getNotificationListResult. The fragment hands
 * itself to each NotificationsAdapter as NotificationInterface; onHideNotification forwards to
 * hideNotification, whose reply carries the list that replaces the one shown. Both callbacks save
 * the reply's notification count under NOTIFICATION_COUNT and broadcast it with action
 * "my.action.string", then show either the list layout or the empty layout with a snackbar.
 */
package com.elravo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.adapter.NotificationsAdapter;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.interfaces.NotificationInterface;
import com.elravo.models.notification.NotificationModel;
import com.elravo.models.notification.Notificationlist;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements NotificationInterface so the adapters it creates can send hide requests back here.
 */
public class NotificationFragment extends BaseFragment
        implements NotificationInterface {

    public static final String TAG = NotificationFragment.class.getName();
    private View mView;
    private MyPreference myPreference;
    /**
     * Stay null if the preference read throws; the list request is still sent with them.
     */
    private String mToken, mUserId;
    private RelativeLayout mNotificationLayout;
    private LinearLayout mNotificationRecyclerLayout, mEmptyNotificationLayout;
    private RecyclerView mNotificationRecycler;
    /**
     * Holds this fragment and is passed to every adapter created here, so it must be set before
     * any reply arrives.
     */
    private NotificationInterface iNotificationInterface;
    /**
     * Replaced by a new adapter on each successful reply rather than updated in place.
     */
    private NotificationsAdapter mNotificationsAdapter;
    private ProgressBar mProgressBar;
    /**
     * Points at the list from the latest successful reply; each reply swaps in a new list.
     */
    private ArrayList<Notificationlist> mNotificationlist;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_notification, container, false);
        myPreference = MyPreference.newInstance(getActivity());
        try {
            // Both reads share one try, so if the first throws, the user id is not read either.
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
        initNotificationView();
        return mView;
    }

    private void initNotificationView() {
        // Set first, since the callbacks started below pass this field to each new adapter.
        iNotificationInterface = this;
        mNotificationLayout = mView.findViewById(R.id.idNotificationLayout);
        mNotificationRecyclerLayout = mView.findViewById(R.id.idNotificationRecyclerLayout);
        mEmptyNotificationLayout = mView.findViewById(R.id.idEmptyNotificationLayout);
        mProgressBar = mView.findViewById(R.id.idNotificationProgressbar);
        mProgressBar.setVisibility(View.GONE);
        mNotificationRecycler = mView.findViewById(R.id.idNotificationRecycler);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes skip a full relayout.
        mNotificationRecycler.setHasFixedSize(true);
        // Default LinearLayoutManager lays the items out in one vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mNotificationRecycler.setLayoutManager(layoutManager);

        // Called last, after every view is found, because the callback writes into them.
        getNotificationListResult(mToken, mUserId);
    }

    /**
     * Parameters shadow the fields of the same names; the caller passes those fields in.
     */
    private void getNotificationListResult(String mToken, String mUserId) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The call is queued, so this method returns before any reply arrives.
        Call<NotificationModel> notificationCall = ApiClient.getClientInstance().getClientService().getNotificationList(mToken, mUserId);
        notificationCall.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // Hidden before the activity check here, while ManagerFragment hides it after that
                // check.
                mProgressBar.setVisibility(View.GONE);
                // As in onFailure, a reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                NotificationModel mResponse = response.body();

                // This branch only logs and does not return, so a 200 reply falls through to the
                // body checks below.
                if (response.code() == 200) {
                    //If response is successful.... 200 is default response code
                    Log.e("Response", "" + response.code());
                }
                // 400, 404 and 500 each show the empty layout with the server's status message;
                // other codes go on to the null-body check.
                if (response.code() == 400) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                } else if (response.code() == 404) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                } else if (response.code() == 500) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                }
                // Retrofit gives no body for a non-2xx reply, so a code not listed above, e.g.
                // 401, ends here with "Data not found".
                if (mResponse == null) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mNotificationLayout);
                    return;
                }
                if (mResponse != null && response != null && response.isSuccessful() && response.body() != null) {

                    String responseError = "";
                    String notificationCount="";
                    try {
                        // String.valueOf turns a null error into "null", matched by the third
                        // check below; if a step here throws first, responseError stays empty and
                        // no check matches.
                        responseError = String.valueOf(mResponse.getError());
                        String.valueOf(mResponse.getMessage());
                        // A count of 3 becomes "3"; a null count becomes the text "null", which is
                        // then saved and broadcast as is.
                        notificationCount = String.valueOf(mResponse.getNotificationCount());
                        // Saved before the error flag is checked, so an error reply still
                        // overwrites the stored count.
                        myPreference.saveString("NOTIFICATION_COUNT",notificationCount);
                        mResponse.setNotificationsCounter(notificationCount);
                        Intent intent = new Intent("my.action.string");
                        // Other parts of the app read the count from this extra.
                        intent.putExtra("badge_counter", notificationCount);
                        // Any part of the app that listens for "my.action.string" gets the count
                        // in the "badge_counter" extra.
                        getActivity().sendBroadcast(intent);
                    } catch (NullPointerException e) {
                        // A NullPointerException ends the rest of the block, e.g. the broadcast is
                        // skipped if saving throws, and the error checks below still run.
                        Log.d("Result", "" + e);
                    }

                    if (responseError.equalsIgnoreCase("false")) {
                        mEmptyNotificationLayout.setVisibility(View.GONE);
                        mNotificationRecyclerLayout.setVisibility(View.VISIBLE);

                        // The cast requires the returned list to be an ArrayList at run time,
                        // otherwise it throws ClassCastException.
                        mNotificationlist = (ArrayList<Notificationlist>) mResponse.getNotificationlist();
                        mNotificationsAdapter = new NotificationsAdapter(getActivity(), mNotificationlist, iNotificationInterface);
                        mNotificationRecycler.setAdapter(mNotificationsAdapter);

                    }
                    // A reply flagged as error empties the whole screen and shows the snackbar.
                    if (responseError.equalsIgnoreCase("true")) {
                        mNotificationRecyclerLayout.setVisibility(View.GONE);
                        mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mNotificationLayout);
                        return;
                    }
                    if (responseError.equalsIgnoreCase("null")) {
                        mNotificationRecyclerLayout.setVisibility(View.GONE);
                        mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mNotificationLayout);
                        return;
                    }
                } else {
                    //Unsuccessful response
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(response.message(), mNotificationLayout);
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                // Retrofit calls this for transport or parsing failures, all shown as no internet
                // connection.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    //If failure comes in network request.
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mNotificationLayout);
                    return;
                }
            }
        });
    }

    /**
     * Reached through NotificationInterface from the adapter; the ids come from the caller.
     */
    @Override
    public void onHideNotification(String notificationId, String userId) {
        // The session token comes from onCreateView.
        hideNotification(mToken, notificationId, userId);
    }

    /**
     * Hides one notification for its user. A success response carries the full updated
     * list, which replaces the one on screen.
     */
    private void hideNotification(String mTokenKey, String notificationId, String userId) {
        // Shown while the hide request is open; each callback path hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        // Sends the given item and user ids, not the stored mUserId; the call is queued, so this
        // returns at once.
        Call<NotificationModel> hideCall = ApiClient.getClientInstance().getClientService().hideNotifications(mTokenKey, notificationId, userId);
        hideCall.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // Hidden before the activity check, as in getNotificationListResult.
                mProgressBar.setVisibility(View.GONE);
                // As in onFailure, a reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                NotificationModel mResponse = response.body();

                if (response.code() == 200) {
                    //If response is successful.... 200 is default response code
                    Log.e("Response", "" + response.code());
                }
                // An error status empties the whole list on screen, not only the item being
                // hidden.
                if (response.code() == 400) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                } else if (response.code() == 404) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                } else if (response.code() == 500) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mNotificationLayout);
                    return;
                }
                // As in the list request, a non-2xx code not listed above ends here because
                // Retrofit gives no body.
                if (mResponse == null) {
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mNotificationLayout);
                    return;
                }
                if (mResponse != null && response != null && response.isSuccessful() && response.body() != null) {

                    String responseError = "";
                    String notificationCount="";
                    try {
                        // A null error becomes "null" and falls to the third check; an exception
                        // here leaves it empty so no check matches.
                        responseError = String.valueOf(mResponse.getError());
                        String.valueOf(mResponse.getMessage());
                        notificationCount = String.valueOf(mResponse.getNotificationCount());
                        myPreference.saveString("NOTIFICATION_COUNT",notificationCount);
                        // The saved and broadcast count is plain while the value set on the
                        // response has an asterisk, e.g. "4" is saved and broadcast and "4*" is
                        // set on mResponse.
                        mResponse.setNotificationsCounter(notificationCount+"*");
                        Intent intent = new Intent("my.action.string");
                        intent.putExtra("badge_counter", notificationCount);
                        getActivity().sendBroadcast(intent);
                    } catch (NullPointerException e) {
                        // A NullPointerException ends the rest of the block, so the broadcast may
                        // be skipped while the list checks below still run.
                        Log.d("Result", "" + e);
                    }

                    if (responseError.equalsIgnoreCase("false")) {
                        mEmptyNotificationLayout.setVisibility(View.GONE);
                        mNotificationRecyclerLayout.setVisibility(View.VISIBLE);

                        // The list on screen is replaced by the one in this reply, so the hidden
                        // item goes away only if the server leaves it out.
                        mNotificationlist = (ArrayList<Notificationlist>) mResponse.getNotificationlist();
                        mNotificationsAdapter = new NotificationsAdapter(getActivity(), mNotificationlist, iNotificationInterface);
                        mNotificationRecycler.setAdapter(mNotificationsAdapter);

                    }
                    // A reply flagged as error clears the whole list, even though the hide request
                    // was for one item.
                    if (responseError.equalsIgnoreCase("true")) {
                        mNotificationRecyclerLayout.setVisibility(View.GONE);
                        mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mNotificationLayout);
                        return;
                    }
                    if (responseError.equalsIgnoreCase("null")) {
                        mNotificationRecyclerLayout.setVisibility(View.GONE);
                        mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mNotificationLayout);
                        return;
                    }
                } else {
                    //Unsuccessful response
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mNotificationLayout);
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                // Any network failure during a hide also empties the list on screen, not only the
                // item.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    //If failure comes in network request.
                    mNotificationRecyclerLayout.setVisibility(View.GONE);
                    mEmptyNotificationLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mNotificationLayout);
                    return;
                }
            }
        });
    }
}
