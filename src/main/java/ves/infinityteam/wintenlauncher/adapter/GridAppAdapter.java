/*
 * Adapts a caller-supplied list of ApplicationInfo to grid cells that show label, package name and
 * icon. It keeps the list in the order given and never changes it. getView loads the label and
 * icon through the PackageManager each time a cell is bound.
 */
package ves.infinityteam.wintenlauncher.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ves.infinityteam.wintenlauncher.R;

public class GridAppAdapter extends ArrayAdapter {
    /**
     * The same list passed to ArrayAdapter, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private List<ApplicationInfo> apps = null;
    private Context context;
    private PackageManager packageManager;

    public GridAppAdapter(Context context, int textViewResourceId, List apps) {
        super(context, textViewResourceId, apps);
        this.context = context;
        this.apps = apps;
        this.packageManager = context.getPackageManager();
    }

    public ApplicationInfo getApp(int position) {
        if(this.apps != null)
        {
            return this.apps.get(position);
        }
        else {
            return null;
        }

    }

    @Override
    public int getCount() {
        if(this.apps != null)
        {
            return this.apps.size();
        }
        else{
            return  0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and follow the list order, not the app.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A cell is inflated only when no recycled view is offered, and the null root means
            // the XML root's layout parameters are not applied.
            view = inflater.inflate(R.layout.homapp_gride_row,null);
        }
        ApplicationInfo app = apps.get(position);
        // For a null entry the cell is returned untouched.
        if (app != null) {
            TextView appPackage = (TextView) view.findViewById(R.id.app_paackage);
            ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
            TextView appName = (TextView) view.findViewById(R.id.app_name);
            appName.setText(app.loadLabel(packageManager));
            appPackage.setText(app.packageName);
            appIcon.setImageDrawable(app.loadIcon(packageManager));
        }
        return view;
    }
}
