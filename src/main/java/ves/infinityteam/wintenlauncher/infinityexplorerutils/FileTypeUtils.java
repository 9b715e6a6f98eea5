/*
 * Maps a file to a MIME type and an icon name through a case-insensitive lookup of its last
 * extension in one fixed table. Folders never match the table; only getIconName gives them a name
 * of their own.
 */
package ves.infinityteam.wintenlauncher.infinityexplorerutils;

import java.io.File;
import java.util.Locale;

/**
 * MIME types and icon names of files, from the extension of their name.
 */
public class FileTypeUtils
{
    // extension, MIME type, icon drawable name
    private static final String[][] TYPES = {
            {"png", "image/png", "icon_image"},
            {"jpg", "image/jpeg", "icon_image"},
            {"jpeg", "image/jpeg", "icon_image"},
            {"gif", "image/gif", "icon_image"},
            {"bmp", "image/bmp", "icon_image"},
            {"webp", "image/webp", "icon_image"},
            {"mp3", "audio/mpeg", "icon_audio"},
            {"wav", "audio/x-wav", "icon_audio"},
            {"ogg", "audio/ogg", "icon_audio"},
            {"mp4", "video/mp4", "icon_video"},
            {"3gp", "video/3gpp", "icon_video"},
            {"mkv", "video/x-matroska", "icon_video"},
            {"txt", "text/plain", "icon_text"},
            {"html", "text/html", "icon_text"},
            {"xml", "text/xml", "icon_text"},
    };

    /**
     * Returns null for a folder and for a name with no known extension.
     */
    private static String[] getType(File file)
    {
        String name = file.getName();
        // lastIndexOf takes only the final extension: archive.tar.gz looks up gz, which is not
        // listed.
        int dot = name.lastIndexOf('.');
        // The folder check comes first, so a folder named Shots.png still gets no type.
        if(file.isDirectory() || dot < 0)
        {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device language, so Photo.JPG gives jpg
        // and the image/jpeg row; a name ending in a dot gives an empty extension, which no row
        // matches.
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        // A linear scan in which the first match wins; jpg and jpeg both lead to image/jpeg.
        for(String[] type : TYPES)
        {
            if(type[0].equals(extension))
            {
                return type;
            }
        }
        return null;
    }

    public static String getMimeType(File file)
    {
        String[] type = getType(file);
        // Column 1 holds the MIME type; a null lookup passes straight through to the caller.
        return type == null ? null : type[1];
    }

    /**
     * A folder gives icon_folder; a file of no known type, APKs included, gives null.
     */
    public static String getIconName(File file)
    {
        if(file.isDirectory())
        {
            return "icon_folder";
        }
        String[] type = getType(file);
        return type == null ? null : type[2];
    }
}
