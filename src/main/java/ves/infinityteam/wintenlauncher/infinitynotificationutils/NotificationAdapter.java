/*
 * Shows NotificationInfo items as rows with title, text and an optional icon bitmap. It reads the
 * caller's list directly, so edits to that list appear after notifyDataSetChanged.
 */
package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ves.infinityteam.wintenlauncher.R;

public class NotificationAdapter extends BaseAdapter{

    Context context;
    ArrayList<NotificationInfo> notifications;
    public NotificationAdapter(Context context, ArrayList<NotificationInfo> notifications)
    {
        this.context=context;
        this.notifications = notifications;
    }
    @Override
    public int getCount() {
        return this.notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return this.notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index serves as the id, so ids follow list order.
        return i;
    }

    /**
     * Inflates a new row on every call without reusing the passed-in view, so each row is built
     * from scratch.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.notification_list_item, null, true);
        TextView txtSub = (TextView) rowView.findViewById(R.id.ItemSub);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);

        NotificationInfo info=notifications.get(i);
        TextView title = (TextView) rowView.findViewById(R.id.Itemname);
        title.setText(info.getTitle());
        txtSub.setText(info.getText());

        if (info != null) {
            // A row whose info has no icon keeps whatever image the layout defines.
            if (info.getIcon() != null) {

                imageView.setImageBitmap(info.getIcon());
            }
        }
        return rowView;
    }
}
