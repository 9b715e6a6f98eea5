/*
 * Supplies the rows of a file browser from a list of File objects, in a detailed list layout or a
 * grid layout chosen by viewMode. getView picks an icon for each file through getFileIconResId. If
 * that fails it uses the icon inside an APK via getApkIcon, or a generic icon, and it hands image
 * files to the shared ImageLoader for thumbnails. The list layout also fills in size and
 * modification time through formatSize and formatDate. The list is held by reference, so the
 * caller edits it and then calls notifyDataSetChanged; a setViewMode change also shows only after
 * that refresh.
 */
package ves.infinityteam.wintenlauncher.infinityexplorerutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ves.infinityteam.wintenlauncher.R;

public class FileListAdapter extends BaseAdapter
{
    /**
     * This is the caller's loader and is used only for image thumbnails, so it must be non-null
     * whenever an image file is shown.
     */
    private ImageLoader imageLoader=null;
    /**
     * Starts at 1, so rows are built as grid cells until setViewMode(0) is called. Any value other
     * than 0 or 1 makes getView return convertView untouched.
     */
    private int viewMode=0x01;//0 show listview, 1 show gridview.
    private Context context=null;
    /**
     * Not copied: the adapter reads the caller's list directly, and a null list counts as empty.
     */
    private List<File> files=null;

    public FileListAdapter(Context context, List<File> files,ImageLoader imageLoader)
    {
        super();
        this.context = context;
        this.files = files;
        this.imageLoader=imageLoader;
    }

    public int getViewMode()
    {
        return viewMode;
    }

    /**
     * Returns -1 when FileTypeUtils has no icon name for the file, which getView reads as an
     * unknown type. Otherwise the name is looked up as a drawable in this package. getIdentifier
     * gives 0 for a name with no such drawable, so that case yields icon_file rather than -1. On a
     * hit the lookup runs twice.
     */
    public int getFileIconResId(File file)
    {
        int resId = -1;
        String iconTag = FileTypeUtils.getIconName(file);
        if(iconTag == null)
        {
            return resId;
        }

        return context.getResources().getIdentifier(iconTag,"drawable",context.getPackageName()) > 0 ? 
               context.getResources().getIdentifier(iconTag,"drawable",context.getPackageName()) : R.drawable.icon_file ;
    }

    /**
     * Reads the archive with getPackageArchiveInfo, which returns null for a file it cannot parse
     * as a package, so any non-APK file gives null here.
     */
    public Drawable getApkIcon(String apkPath)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 
                                                    PackageManager.GET_ACTIVITIES);
        if(info == null)
        {
            return null;
        }

        // Pointing sourceDir and publicSourceDir at the archive path lets loadIcon read the icon
        // from the uninstalled file itself.
        ApplicationInfo appInfo = info.applicationInfo;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            appInfo.sourceDir      = apkPath;
            appInfo.publicSourceDir = apkPath;
        }

        return appInfo.loadIcon(pm);
    }

    /**
     * Gives null for any position outside 0..getCount()-1, including every position when the list
     * is null; getView then skips filling the row.
     */
    public File getFile(int position)
    {
        File retFile = null;
        if(position >= 0 && position < getCount())
        {
            retFile = files.get(position);
        }

        return retFile;
    }

    /**
     * A new formatter is built on each call, so no formatter state is shared between rows.
     */
    public String formatDate(long dateMillis)
    {
        // "HH" is the 0-23 hour field. Uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(dateMillis));
    }

    /**
     * Picks the largest unit the size reaches, stepping by 1024, and prints two decimals through
     * "#.00". Example: 1536 bytes fails the first test, passes 1536 < 1048576, and 1536 / 1024.0 =
     * 1.5 prints "1.50 K". Sizes under 1024, including 0 and negatives, print as whole bytes, such
     * as "512 B".
     */
    public String formatSize(long sizeByteCount)
    {
        final String defaultFmt  = "#.00";

        DecimalFormat    decFmt  = new DecimalFormat(defaultFmt);
        StringBuffer     buffer  = new StringBuffer();
        // 1 KiloByte(KB) = 1024 Byte(B)
        // 1 MegaByte(MB) = 1024 KiloByte(KB)
        // 1 GigaByte(GB) = 1024 MegaByte(MB)
        if(sizeByteCount < 1024)
        {
            buffer.append(sizeByteCount);
            buffer.append(" B");
        }
        else if(sizeByteCount < 1024 * 1024 )
        {
            buffer.append(decFmt.format(sizeByteCount / 1024.0));
            buffer.append(" K");
        }
        else if(sizeByteCount < 1024 * 1024 * 1024)
        {
            buffer.append(decFmt.format(sizeByteCount / (1024.0 * 1024) ));
            buffer.append(" M");
        }
        else
        {
            buffer.append(decFmt.format(sizeByteCount / (1024.0 * 1024 * 1024) ));
            buffer.append(" G");
        }

        return buffer.toString();
    }

    public void setViewMode(int viewMode)
    {
        this.viewMode = viewMode;
    }

    @Override
    public int getCount()
    {
        int count = 0;
        if(files != null)
        {
            count = files.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return getFile(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes order or size.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Builds or reuses a row for the current viewMode. A row is inflated only when convertView is
     * null, and its subviews are cached in a holder stored as the view's tag, so recycled rows
     * skip findViewById. Icon order: the type icon from getFileIconResId, replaced by a loaded
     * thumbnail for image MIME types; for unknown types the APK icon is tried, else icon_file.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int iconId = -1;
        View retView = convertView;
        switch(viewMode)
        {
            case 0:
            {
                ListViewHolder holder = null;
                if(convertView == null)
                {
                    // With a null parent, the row root's layout_* attributes are not applied.
                    retView = LayoutInflater.from(context).inflate(R.layout.exploror_item_listview,
                                                                   null);
                    holder  = new ListViewHolder();
                    holder.icon  = (ImageView)retView.findViewById(R.id.listview_fileicon);
                    holder.name  = (TextView)retView.findViewById(R.id.listview_filename);
                    holder.size  = (TextView)retView.findViewById(R.id.listview_filesize);
                    holder.time  = (TextView)retView.findViewById(R.id.listview_filetime);
                    retView.setTag(holder);
                }
                else
                {
                    holder = (ListViewHolder)convertView.getTag();
                }

                File file = getFile(position);
                if(file != null)
                {
                    iconId = getFileIconResId(file);
                    if(iconId == -1)
                    {
                        // Unknown file type: try the APK icon, else the generic file icon.
                        Drawable drawable = getApkIcon(file.getAbsolutePath());
                        if(drawable != null)
                        {
                            holder.icon.setImageDrawable(drawable);
                        }
                        else
                        {
                            holder.icon.setImageResource(R.drawable.icon_file);
                        }
                    }
                    else
                    {
                        // Images are loaded as thumbnails through the image loader.
                        String mimeType = FileTypeUtils.getMimeType(file);
                        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image"))
                        {
                            // The type icon serves as the placeholder while loading. The decoded
                            // image is kept in the memory cache and downsampled by powers of two
                            // to fit the view, so large photos are not decoded at full size.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(iconId)
                                    .cacheInMemory(true)
                                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                            .bitmapConfig(Bitmap.Config.ARGB_8888)    //位图质量
                                    .displayer(new FadeInBitmapDisplayer(100)).build();
                            imageLoader.displayImage("file://" + file.getAbsoluteFile(),
                                    holder.icon, options, null);
                        }
                        else
                        {
                            holder.icon.setImageResource(iconId);
                        }
                    }

                    holder.name.setText(file.getName());
                    // Directories show an empty size. The time comes from lastModified, which is 0
                    // when the file can't be read, giving the epoch instant in local time.
                    holder.size.setText(file.isFile() ? formatSize(file.length()) :"");
                    holder.time.setText(formatDate(file.lastModified()));
                }

                break;
            }
            // Grid cells hold only icon and name, and the thumbnail fades in over 300 ms instead
            // of 100 ms.
            case 1:
            {
                GridViewHolder holder = null;
                if(convertView == null)
                {
                    retView = LayoutInflater.from(context).inflate(R.layout.exploror_item_gridview,
                                                                   null);
                    holder  = new GridViewHolder();
                    holder.icon  = (ImageView)retView.findViewById(R.id.gridview_fileicon);
                    holder.name  = (TextView)retView.findViewById(R.id.gridview_filename);
                    retView.setTag(holder);
                }
                else
                {
                    holder = (GridViewHolder)convertView.getTag();
                }

                File file = getFile(position);
                if(file != null)
                {
                    iconId = getFileIconResId(file);
                    if(iconId == -1)
                    {
                        // Unknown file type: try the APK icon, else the generic file icon.
                        Drawable drawable = getApkIcon(file.getAbsolutePath());
                        if(drawable != null)
                        {
                            holder.icon.setImageDrawable(drawable);
                        }
                        else
                        {
                            holder.icon.setImageResource(R.drawable.icon_file);
                        }
                    }
                    else
                    {
                        // Images are loaded as thumbnails through the image loader.
                        String mimeType = FileTypeUtils.getMimeType(file);
                        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image"))
                        {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(iconId)
                                    .cacheInMemory(true)
                                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                    .bitmapConfig(Bitmap.Config.ARGB_8888)    //位图质量
                                    .displayer(new FadeInBitmapDisplayer(300)).build();
                            imageLoader.displayImage("file://" + file.getAbsoluteFile(),
                                    holder.icon, options, null);
                        }
                        else
                        {
                            holder.icon.setImageResource(iconId);
                        }
                    }

                    holder.name.setText(file.getName());
                }

                break;
            }
            // Any other mode returns the incoming row as it is.
            default:
            {
                break;
            }
        }

        return retView;
    }

    /**
     * Only delegates to BaseAdapter, which tells attached views to rebind; call it after editing
     * the list or calling setViewMode.
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    /**
     * Holds the list row's subviews, found once when the row is inflated and attached as its tag.
     */
    static class ListViewHolder
    {
        ImageView icon; 
        TextView  name;
        TextView  size;
        TextView  time;
    }

    /**
     * Grid counterpart with only icon and name; a row's tag holds whichever holder type matches
     * the mode it was inflated in.
     */
    static class GridViewHolder
    {
        ImageView icon;
        TextView  name;
    }
}
