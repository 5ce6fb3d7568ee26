package com.ralnoren.weather.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralnoren.weather.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogWriter {

  public static boolean isExternalStorageMounted(){
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * Gets the absolute path of Application's cache data.
   *
   * @param context
   * @return
   */
  public static String getCacheDirPath(Context context) {
    return context.getCacheDir().toString();
  }

  /**
   * Gets the parent directory path of indicated path.
   *
   * @param path
   * @return
   */
  public static String getParentPath(String path) {
    if (TextUtils.isEmpty(path)) {
      return path;
    }
    int pos = path.lastIndexOf(File.separator);
    if (pos == -1) {
      return "";
    }
    return path.substring(0, pos);
  }

  /**
   * Checks whether the parent directory of indicated file exists. If not, the
   * method will try to create it.
   *
   * @param filePath
   * @return
   */
  public static boolean ensureParentDir(String filePath) {
    String parentPath = getParentPath(filePath);
    if (TextUtils.isEmpty(parentPath)) {
      return false;
    }
    File dir = new File(parentPath);
    return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
  }

  /**
   * Reads file and returns string content.
   *
   * @param filePath
   * @return
   */
  public static String readFile(String filePath) {
    File file = new File(filePath);
    StringBuilder fileContents = new StringBuilder("");
    if (file.isFile()) {
      InputStreamReader fr = null;
      BufferedReader br = null;

      try {
        fr = new InputStreamReader(new FileInputStream(file));
        br = new BufferedReader(fr);

        String strReadLine;

        while ((strReadLine = br.readLine()) != null) {
          if (!fileContents.toString().equals("")) {
            fileContents.append("\r\n");
          }
          fileContents.append(strReadLine);
        }

        br.close();
        return fileContents.toString();
      } catch (IOException e) {
        Log.e("IOException occurred. ", e.getMessage(), e);
      } finally {
        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
            Log.e("IOException occurred. ", e.getMessage(), e);
          }
        }
      }
    } else {
      return null;
    }
    return "";
  }

  /**
   * log file logging
   *
   * @param info
   */
  public static void logCrash(final String info) {

    new Thread(new Runnable() {
      @Override
      public void run() {
        LogWriter.writeToFile(LogWriter.getFilesPath("Log") + "/crash.log",
          DateUtils.now() + " : " + info, true);
      }
    }).start();
  }


  public static String getExternalCachePath(Context context) {
    if (context.getExternalCacheDir() == null)
      return null;
    return isExternalStorageMounted() ? context.getExternalCacheDir().toString()
      : null;
  }

  /**
   * Gets the files path of indicated path string. If input is null or empty,
   * will return the files path of application. If it's a relative path, the
   * method will change the relative path to absolute path. If its parent
   * directory does not exist, the method will try to create it in file system.
   *
   * @param pathString
   * @return
   */
  public static String getFilesPath(String pathString) {
    String basePath;
    // Gets files path of application.
    if(isExternalStorageMounted()) {
      basePath =App.getAppContext().getExternalFilesDir("").getAbsolutePath();
    }else{
      basePath =App.getAppContext().getFilesDir().getAbsolutePath();
    }
    // Returns the base path.
    if (TextUtils.isEmpty(pathString)) {
      return basePath;
    }
    String newPathString;
    if (pathString.startsWith(File.separator)) {
      newPathString = basePath + pathString;
    } else {
      newPathString = basePath + File.separator + pathString;
    }
    ensureParentDir(newPathString);
    return newPathString;
  }

  /**
   * 删除相应的文件
   *
   * @param filePath
   * @return
   */
  public static boolean deleteFile(String filePath) {
    return deleteFile(new File(filePath));
  }

  /**
   * 删除相应的文件
   *
   * @param dirFile
   * @return
   */
  public static boolean deleteFile(File dirFile) {
    if (dirFile.isFile()) {
      return dirFile.delete();
    }

    if (dirFile.isDirectory()) {
      File[] dirFiles = dirFile.listFiles();
      if (dirFiles == null || dirFiles.length == 0) {
        return dirFile.delete();
      }
      for (File file : dirFiles) {
        deleteFile(file);
      }
      return dirFile.delete();
    } else {
      return false;
    }
  }

  /**
   * Writes string to file
   *
   * @param filePath
   * @param content
   * @return If the method failed, it will return false.
   */
  public static boolean writeToFile(String filePath, String content,
                                    boolean append) {
    if (TextUtils.isEmpty(content)) {
      return false;
    }
    FileWriter fw = null;
    try {
      ensureParentDir(filePath);
      fw = new FileWriter(filePath, append);
      fw.write(content);
      fw.write("\r\n");
      fw.write("\r\n");
      fw.close();
      return true;
    } catch (IOException e) {
      Log.e("IOException occurred. ", e.getMessage(), e);
    } finally {
      if (fw != null) {
        try {
          fw.close();
        } catch (IOException e) {
          Log.e("IOException occurred. ", e.getMessage(), e);
        }
      }
    }
    return false;
  }
}
