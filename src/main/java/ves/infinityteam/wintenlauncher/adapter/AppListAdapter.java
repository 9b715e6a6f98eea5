/*
 * Backs a list of installed apps, sorted by display label, with a case-insensitive substring
 * search. The constructor sorts the caller's list in place and keeps a full copy in allApps.
 * visibleApps stays the very list handed to ArrayAdapter, so filter empties and refills it and
 * then notifies the view. getView draws each visible entry as label, package name and icon, loaded
 * through the PackageManager on every bind.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ves.infinityteam.wintenlauncher.R;

public class AppListAdapter extends ArrayAdapter {
    /**
     * The same list object the caller passed in and ArrayAdapter holds, so filter rewrites the
     * caller's list in place.
     */
    private List<ApplicationInfo> visibleApps = null;
    /**
     * Sorted snapshot of every app; filter always rebuilds visibleApps from this, so no app is
     * lost by a narrow search.
     */
    List<ApplicationInfo> allApps;

    private Context context;

    private PackageManager packageManager;

    /**
     * apps must be non-null and hold ApplicationInfo entries, since a null list fails at the sort.
     */
    public AppListAdapter(Context context, int textViewResourceId, List apps) {
        super(context, textViewResourceId, apps);
        this.context = context;
        this.visibleApps = apps;
        this.allApps = new ArrayList();
        this.packageManager = context.getPackageManager();
        // Sorting happens before the copy into allApps, so both lists keep the same label order
        // and a restored or filtered list stays alphabetical.
        Collections.sort(apps, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo applicationInfo, ApplicationInfo applicationInfo1) {
                return applicationInfo.loadLabel(AppListAdapter.this.packageManager).toString().compareToIgnoreCase(applicationInfo1.loadLabel(AppListAdapter.this.packageManager).toString());
            }
        });
        this.allApps.addAll(apps);
    }

    public ApplicationInfo getApp(int position) {
        if(this.visibleApps != null)
        {
            return this.visibleApps.get(position);
        }
        else {
            return null;
        }

    }
    /**
     * searchTerm must be non-null. For example, "CA" becomes "ca", which keeps a label like
     * "Camera" and drops "Notes". An empty term puts back the full sorted list.
     */
    public void filter(String searchTerm) {
        searchTerm = searchTerm.toLowerCase(Locale.getDefault());
        visibleApps.clear();
        if (searchTerm.length() == 0) {
            visibleApps.addAll(allApps);
        }
        else
        {
            for (ApplicationInfo info : allApps) {
                if (info.loadLabel(packageManager).toString().toLowerCase(Locale.getDefault())
                        .contains(searchTerm)) {
                    visibleApps.add(info);
                }
            }
        }
        // Without this the ListView keeps drawing the old row count and contents.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(this.visibleApps != null)
        {
            return this.visibleApps.size();
        }
        else{
            return  0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    /**
     * Ids are positions, so after filter the same id can refer to a different app.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled view is offered. With a null root, the
            // layout parameters on the row's XML root are not applied.
            view = inflater.inflate(R.layout.app_list_row,null);
        }
        ApplicationInfo app = visibleApps.get(position);
        // For a null entry the view is returned as given, without resetting its fields.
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
