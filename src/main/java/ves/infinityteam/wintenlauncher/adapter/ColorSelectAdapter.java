/*
 * Shows one RecyclerView row per color, drawn by tinting a shared asset image with that color,
 * plus a check mark whose visibility follows the checked list. colorIds and checked are indexed by
 * the same position, so checked must cover every color. A tap on the color image goes to the
 * ColorSelectListener set through setListener, with the position, the tapped view, an empty id,
 * true and LauncherConfig.secondaryMode, in that order.
 */
package ves.infinityteam.wintenlauncher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ves.infinityteam.wintenlauncher.R;
import ves.infinityteam.wintenlauncher.infinityutils.LauncherConfig;

public class ColorSelectAdapter extends  RecyclerView.Adapter{
    public ColorSelectAdapter(Context context, List<Integer> colorIds, List<Boolean> checked)
    {
        this.context = context;
        this.colorIds = colorIds;
        this.checked = checked;
    }
    /**
     * Null until setListener runs, and a tap with no listener does nothing.
     */
    ColorSelectListener listener = null;
    Context context;
    List<Integer> colorIds;
    List<Boolean> checked;

    /**
     * Tints in place. The multiply term is the bitmap's own pixel at (0,0), the add term is color,
     * and each channel is clamped to 255. Example: pixel 0x808080 with color 0x400000 turns a red
     * of 0xFF into 255*128/255 + 64 = 192. The input must be mutable and is returned as the same
     * object.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        paint.setColorFilter(new LightingColorFilter(bitmap.getPixel(0, 0), color));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    public ColorSelectViewHolder createHolder(ViewGroup parent, int viewType){
        return new ColorSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false));
    }

    public void bindHolder(ColorSelectViewHolder holder, int position) {
        if (checked.get(position))
        {
            holder.checkView.setVisibility(View.GONE);
        }
        else
        {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        // The listener's argument order differs from ColorClickListener, with the view second and
        // the mode last.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onColorSelect(position,v,"",true, LauncherConfig.secondaryMode);
                }
            }
        });
        // The asset is decoded afresh for each bind. An IOException is only printed, leaving
        // whatever image the recycled view already had.
        try {
            InputStream is = context.getAssets().open("1_color-for-change.png");
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            // A mutable ARGB_8888 copy is needed because drawing through a Canvas requires a
            // mutable bitmap.
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            bmp = tintBitmap(bmp, colorIds.get(position));
            holder.colorView.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return colorIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ColorSelectViewHolder.
        bindHolder((ColorSelectViewHolder)holder,position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class ColorSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView colorView;
        ImageView checkView;

        public ColorSelectViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.color_Iv);
            checkView = (ImageView) itemView.findViewById(R.id.colorCheck);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
