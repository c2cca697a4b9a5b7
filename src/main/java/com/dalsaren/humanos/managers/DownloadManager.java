/*
 * Downloads a file from a URL on a background thread, saves it as a PDF under the app's download
 * folder, then offers it to a viewer app. onPreExecute shows a horizontal progress dialog that
 * can't be cancelled. doInBackground streams the bytes and publishes whole-number percentages,
 * which onProgressUpdate applies to the dialog. onPostExecute dismisses the dialog and passes the
 * returned string to openDownloadedFile. The URL is the first argument to execute. Because
 * doInBackground appends to fileName, and AsyncTask runs an instance only once, each download
 * needs a new instance.
 */
package com.dalsaren.humanos.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalsaren.humanos.constants.Constant;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadManager extends AsyncTask<String, String, String> {
    private Context ctx;
    private String fileName;
    private String folder;
    private ProgressDialog progressDialog;
    /**
     * Set only after the whole stream has been written and closed, which lets onPostExecute tell a
     * saved path from the error text.
     */
    private  boolean isDownloaded;

    public DownloadManager(Context ctx, String fileName) {
        this.ctx = ctx;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        int count;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // A missing argument or a malformed URL throws here, and the catch block turns that
            // into the error string.
            URL url = new URL(strings[0]);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            // This returns -1 when the server does not send a length, in which case no percentage
            // is published below.
            int fileLength = urlConnection.getContentLength();

            // The bytes are read from a second stream opened on the URL, while urlConnection
            // supplies only the length.
            inputStream = new BufferedInputStream(url.openStream(), 8192);
            String timeStamp = new SimpleDateFormat(Constant.JsonDateTimeFormat).format(new Date());
            // With a constructor fileName of "report", this becomes report_ followed by the
            // current time in Constant.JsonDateTimeFormat and then .pdf.
            fileName += "_" + timeStamp + ".pdf";
            folder = Constant.dirDownload + File.separator + Constant.FolderWarningFile + File.separator;
            File directory = new File(folder);
            if (!directory.exists()) {
                directory.mkdirs();
            }


            outputStream = new FileOutputStream(folder + fileName);
            byte[] data = new byte[1024];
            long total = 0;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {
                    // For example, 512 of 2048 bytes gives 512*100/2048 = 25. Because total is a
                    // long, the multiplication by 100 does not overflow on large files.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    Log.d("Progress", "Progress: " + (int) ((total * 100) / fileLength));
                }
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            isDownloaded = true;
            return folder + fileName;

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            // This string is passed to onPostExecute like a path, so openDownloadedFile handles
            // it as a missing file.
            return "Something went wrong, Can not download file.";
        } finally {
            // Runs on both success and failure. Closing a stream already closed above does
            // nothing, and close errors are swallowed so they can't replace the returned value.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {

        // values[0] is always the decimal string built by publishProgress above, so parsing it
        // does not fail.
        progressDialog.setProgress(Integer.parseInt(values[0]));

    }

    @Override
    protected void onPostExecute(String message) {

        progressDialog.dismiss();
        // The success toast is shown only when the download completed.
        if (isDownloaded) {
            Toast.makeText(ctx, "File downloaded successful.", Toast.LENGTH_LONG).show();
        }

        openDownloadedFile(message);

    }


    private void openDownloadedFile(String path) {

        File file = new File(path);

        if (!file.exists()) {
            Toast.makeText(ctx, "Right now there is no directory. Please download some file first.", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("Uri From File: ", Uri.fromFile(file).toString());
            Log.d("File Storage Path: ", file.getPath());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this provider authority.
            Uri uri = FileProvider.getUriForFile(ctx, "com.humanos.boonthavorn.provider", file);
            String type = Utils.getMimeTypeFromFile(path);
            // The URI grants let the chosen app open the content URI without storage permission of
            // its own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            ctx.startActivity(Intent.createChooser(intent, "Open File"));
        }
    }

    /**
     * Lets the finally block close streams that are still null, when an exception struck before
     * they were opened, without a nested try.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
