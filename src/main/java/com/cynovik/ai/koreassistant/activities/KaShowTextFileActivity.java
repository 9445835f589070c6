/*
 * Shows the text found at the location passed in the "url" extra, read on a background AsyncTask
 * while a progress dialog is up. Reading goes through java.net.URL.openStream, so the extra must
 * be a URL string such as a file: or http: address, not a bare path. Each line is appended with a
 * trailing newline, and the result is placed in the TextView in onPostExecute.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class KaShowTextFileActivity extends KaAppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_activity_text);
        textView = (TextView) findViewById(R.id.text_file);
        Bundle bundle = getIntent().getExtras();
        // The extra is cast straight to String.
        String url = (String) bundle.get("url");
        readAndRenderFile(url);
    }

    private void readAndRenderFile(String url){

        // A null or empty url returns at once, leaving the text view empty and no progress shown.
        if(StringUtils.isNullOrEmpty(url))
            return;

        File file = new File(url);

        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress("Please wait",true);
            }

            @Override
            protected String doInBackground(Object[] params) {
                StringBuilder sb = new StringBuilder();
                URL urlEntered = null;
                BufferedReader bufferedReader = null;

                try {
                    // Any read failure returns whatever text was read so far, possibly "". The
                    // reader is closed once reading ends.
                    urlEntered = new URL(url);
                    bufferedReader = new BufferedReader(new InputStreamReader(urlEntered.openStream()));
                    String line = null;
                    while((line = bufferedReader.readLine())!=null){
                        // readLine strips line terminators, so "\n" is appended to every line; the
                        // result therefore ends with a newline.
                        sb.append(line).append("\n");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // Returns whatever was read before any error, possibly an empty string, so
                // onPostExecute always gets a String.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                dismissProgress();
                // Runs on the main thread after the background read, so the view can be updated
                // here.
                textView.setText(o.toString());
            }
        };

        if(Build.VERSION.SDK_INT >= 11){
            // On API 11 and above, the task runs on the shared thread pool rather than on the
            // default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        }else{
            asyncTask.execute((Void[]) null);
        }

    }

}
