/*
 * Displays notifications in a RecyclerView, one notification_itemview row each, with title,
 * message and sent date. Each row's hide text passes the notification's id and user id to the
 * NotificationInterface given to the constructor. The adapter itself neither removes the row nor
 * changes its list. Any hiding therefore depends on the receiver updating the list and notifying
 * the adapter.
 */
package com.elravo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.interfaces.NotificationInterface;
import com.elravo.models.notification.Notificationlist;
import com.elravo.utility.MyPreference;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder>
{
    private Context mContext;
    private MyPreference myPreference;
    private NotificationInterface iNotificationInterface;
    private ArrayList<Notificationlist> mNotificationsList;

    public NotificationsAdapter(Context context, ArrayList<Notificationlist> list,NotificationInterface notificationInterface)
    {
        this.mContext=context;
        this.mNotificationsList=list;
        this.iNotificationInterface=notificationInterface;
        myPreference=new MyPreference(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_itemview,parent,false);
        final ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        // A leading space pads each value; the concatenation also shows a null field as the word
        // null.
        holder.mTitleNotification.setText(" "+mNotificationsList.get(position).getTitle());
        holder.mMsgNotification.setText(" "+mNotificationsList.get(position).getMessage());
        holder.mTimeNotification.setText(" "+mNotificationsList.get(position).getSentDate());


        // The ids are read at click time using the position captured at this bind, and the
        // listener is replaced on every bind so a recycled row reports its current item.
        holder.mHideNotificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String  mNotificationId=mNotificationsList.get(position).getId();
                String mNotificationUserId=mNotificationsList.get(position).getUserId();
                iNotificationInterface.onHideNotification(mNotificationId,mNotificationUserId);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return (mNotificationsList != null?mNotificationsList.size():0);
    }

    /**
     * Holds the row's views, found once at inflation; binding only sets text and the hide listener
     * on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mItemView;
        public TextView mTitleNotification,mMsgNotification,mTimeNotification,mHideNotificationText,mShareDataNotification;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.mItemView = itemView;
            mHideNotificationText=(TextView)itemView.findViewById(R.id.idHideNotification);
            mTitleNotification=(TextView)itemView.findViewById(R.id.idTitleNotification);
            mMsgNotification=(TextView)itemView.findViewById(R.id.idMsgNotification);
            mTimeNotification=(TextView)itemView.findViewById(R.id.idTimeNotification);
        }
    }
}
