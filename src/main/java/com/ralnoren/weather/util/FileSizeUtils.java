/*
 * Sums the byte sizes of the given paths, walking directories recursively, and formats the total
 * as a readable string with Android's Formatter.
 */
package com.ralnoren.weather.util;

import android.text.format.Formatter;
import android.util.Log;

import com.ralnoren.weather.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSizeUtils {

  public static String getTotalSize(String... args) {
    long totalsize = 0;
    for(String fileName:args){
      File file = new File(fileName);
      long size = 0;
      try {
        // A failure on one path is logged and counts as zero, so the remaining paths are still
        // summed.
        size = file.isDirectory() ? dirSize(file) : fileSize(file);
      } catch (Exception e) {
        e.printStackTrace();
      }
      totalsize += size;
    }
    return Formatter.formatFileSize(App.getAppContext(), totalsize);
  }

  private static long dirSize(File dir) throws IOException {
    long result = 0;
    File[] fileList = dir.listFiles();
    for (int i = 0; i < fileList.length; i++) {
      // Recursive call if it's a directory
      if (fileList[i].isDirectory()) {
        // An exception from any entry stops this whole directory, which getTotalSize then counts
        // as zero.
        result += dirSize(fileList[i]);
      } else {
        // Sum the file size in bytes
        result += fileSize(fileList[i]);
      }
    }
    return result;
  }
  private static long fileSize(File file) throws IOException {
    long size = 0;
    if (file.exists()) {
      FileInputStream fis = null;
      fis = new FileInputStream(file);
      // The size is taken from available() on a freshly opened stream.
      size = fis.available();
      fis.close();
    } else {
      // A path that does not exist is created as an empty file and counts as zero bytes.
      file.createNewFile();
      Log.e("获取文件大小", "文件不存在!");
    }
    return size;
  }
}
