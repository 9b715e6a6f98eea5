/*
 * Orders File objects for sorting: compare casts both arguments to File and passes them to
 * compareFiles, so any other element type throws ClassCastException.
 */
package ves.infinityteam.wintenlauncher.infinityexplorerutils;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts directories before files, then by case-insensitive name.
 */
public class FileComparator implements Comparator
{
    public int compareFiles(File lhs, File rhs)
    {
        if(lhs.isDirectory() && !rhs.isDirectory())
        {
            // Only the sign matters to callers. Two directories, or two files, fall through to the
            // name comparison.
            return -1000;
        }
        else if(!lhs.isDirectory() && rhs.isDirectory())
        {
            return 1000;
        }
        else
        {
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareFiles((File)lhs,(File)rhs);
    }
}
