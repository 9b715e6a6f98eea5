/*
 * Shows one RecyclerView row per color, drawn by tinting a shared asset image with that color,
 * plus a check mark whose visibility follows the checked list. colorIds and checked are read at
 * the same position, so checked must be at least as long as colorIds. A tap on the color image
 * reports to the ColorClickListener set through setListener, passing the position, an empty id,
 * true and LauncherConfig.primaryMode.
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

public class ColorAdapter extends RecyclerView.Adapter {
    public ColorAdapter(Context context, List<Integer> colorIds, List<Boolean> checked)
    {
        this.context = context;
        this.colorIds = colorIds;
        this.checked = checked;
    }
    /**
     * Stays null until setListener is called, and taps before then are ignored.
     */
    ColorClickListener listener = null;
    Context context;
    List<Integer> colorIds;
    List<Boolean> checked;

    /**
     * Draws the bitmap over itself through a LightingColorFilter. Per channel, the result is the
     * value times the pixel at (0,0) over 255, plus color, clamped to 255. Example: with that
     * pixel 0x808080 and color 0x400000, a red of 0xFF becomes 255*128/255 + 64 = 192. The bitmap
     * must be mutable; it is changed and returned, not copied.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        paint.setColorFilter(new LightingColorFilter(bitmap.getPixel(0, 0), color));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    public ColorViewHolder createHolder(ViewGroup parent, int viewType){
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false));
    }

    public void bindHolder(ColorViewHolder holder, int position) {
        if (checked.get(position))
        {
            holder.checkView.setVisibility(View.GONE);
        }
        else
        {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onColorClick(position,"",true, LauncherConfig.primaryMode,v);
                }
            }
        });
        // The asset is reopened and decoded on every bind. A failed open is only logged, which
        // leaves the view's previous image in place.
        try {
            InputStream is = context.getAssets().open("1_color-for-change.png");
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            // A decoded bitmap may be immutable, and the mutable ARGB_8888 copy lets tintBitmap
            // draw on it through a Canvas.
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            bmp = tintBitmap(bmp, colorIds.get(position));
            holder.colorView.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public void setListener(ColorClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return colorIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces ColorViewHolder.
        bindHolder((ColorViewHolder)holder,position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView colorView;
        ImageView checkView;

        public ColorViewHolder(View itemView) {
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
