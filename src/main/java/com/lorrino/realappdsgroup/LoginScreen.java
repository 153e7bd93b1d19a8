/*
 * Runs the login form: once the button is pressed and the device is online with both fields filled
 * in, it works out the device's IP address and a random session id. It then starts LoginAsyncTask,
 * which sends the four values as query parameters to the login web service. The task reads the
 * reply as text and, back on the UI thread, parses it as JSON and copies user fields into
 * preferences under fixed keys. On status "S" with a non-empty leid_details array it opens
 * SetMPinScreen and closes this screen. The progress dialog and Session_Id are shared between the
 * click handler and the task's callbacks.
 */
package com.lorrino.realappdsgroup;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Created in onCreate, shown by LoginAsyncTask before the request and dismissed when its
     * result arrives.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The user id field is read twice: once when the button is clicked and again in onPostExecute,
     * where its current text is saved as the login name.
     */
    private EditText edt_userid_login_screen,edt_password_login_screen = null;
    private Button btn_login_screen = null;

    /**
     * Set only for WiFi or mobile connections, so any other connection type keeps the previous
     * value, which is null on the first attempt.
     */
    private String IP_Address = null;
    /**
     * Regenerated on every valid click and read again in onPostExecute, so the id saved on success
     * is the one from the most recent click.
     */
    private String Session_Id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_screen);

        progressDialog = new ProgressDialog(LoginScreen.this,R.style.MyAlertDialogStyle);

        // Must follow setContentView, because findViewById only finds views in the layout that has
        // already been inflated.
        getID();
    }

    private void getID()
    {
        edt_userid_login_screen = (EditText) findViewById(R.id.edt_userid_login_screen);
        edt_password_login_screen = (EditText) findViewById(R.id.edt_password_login_screen);

        btn_login_screen = (Button)findViewById(R.id.btn_login_screen);

        btn_login_screen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_login_screen:

                String user_id = edt_userid_login_screen.getText().toString();
                String password = edt_password_login_screen.getText().toString();

                // Checks run in order (connectivity, then user id, then password), and only the
                // first failure shows a toast, so at most one message appears per click.
                if(NetworkUtil.getConnectivityStatus(LoginScreen.this) == NetworkUtil.TYPE_NOT_CONNECTED)
                {
                    Toast.makeText(getApplicationContext(),"Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                }
                else if(user_id.equals(""))
                {
                    Toast.makeText(getApplicationContext(),"UserId is Empty",Toast.LENGTH_SHORT).show();
                }
                else if(password.equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Password is Empty",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        // Connectivity is queried again here rather than reusing the earlier
                        // result.
                        if(NetworkUtil.getConnectivityStatus(LoginScreen.this)==NetworkUtil.TYPE_WIFI)
                        {
                            IP_Address = GetDeviceipWiFiData();
                        }
                        else
                        if(NetworkUtil.getConnectivityStatus(LoginScreen.this)==NetworkUtil.TYPE_MOBILE)
                        {
                            IP_Address = GetDeviceipMobileData();
                        }

                        // The session id is the decimal text of a random int, hashed with SHA-1
                        // and hex-encoded, which always gives 40 lowercase hex characters (20
                        // bytes × 2).
                        SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
                        String randomNum = new Integer(prng.nextInt()).toString();
                        MessageDigest sha = MessageDigest.getInstance("SHA-1");
                        byte[] result = sha.digest(randomNum.getBytes());
                        Session_Id = hexEncode(result);

                        LoginScreen.LoginAsyncTask loginAsyncTask = new LoginScreen.LoginAsyncTask();
                        // The argument order matters: doInBackground reads them by position as
                        // user id, password, IP address and session id.
                        loginAsyncTask.execute(user_id,password,IP_Address,Session_Id);
                    }
                    catch (Exception e)
                    {
                        // A failure here only prints the stack trace: no request is started and
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Each byte becomes two hex digits, high nibble first. The masks keep indexes in 0–15 even for
     * negative bytes; for example byte -1 sign-extends to 0xFFFFFFFF, (0xFFFFFFFF & 0xf0) >> 4 =
     * 15 and 0x0F gives 15, so the output is "ff", and 0x3C gives "3c".
     */
    private String hexEncode(byte[] aInput)
    {
        StringBuilder result = new StringBuilder();
        char[] digits = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int idx = 0; idx < aInput.length; ++idx)
        {
            byte b = aInput[idx];
            result.append(digits[ (b&0xf0) >> 4 ]);
            result.append(digits[ b&0x0f]);
        }
        return result.toString();
    }
    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address it finds, which may be IPv4 or IPv6. It returns null when none is found
     * or when an exception is logged.
     */
    public String GetDeviceipMobileData()
    {
        try 
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (Exception ex) 
        {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    public  String GetDeviceipWiFiData()
    {
        final WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * Its parameters are the four values passed to execute, and its result is the trimmed response
     * body, or null when the request fails.
     */
    private class LoginAsyncTask extends AsyncTask<String,Void,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss the dialog while the request is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls)
        {
            URL url;
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = null;

            try
            {
                // The user id is upper-cased before encoding, and both it and the password are
                // URL-encoded as UTF-8. The IP and session id are appended unchanged; the session
                // id is plain hex text.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "Login/LoginWebService?login_id=" + URLEncoder.encode(urls[0].toUpperCase(), "UTF-8") +  "&password=" + URLEncoder.encode(urls[1], "UTF-8") + "&IpAdd=" + urls[2] + "&Session_id=" + urls[3];

                url = new URL(str_url);

                httpURLConnection = (HttpURLConnection) url.openConnection();

                inputStream = httpURLConnection.getInputStream();

                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                stringBuilder = new StringBuilder();

                String JSON_STRING;

                while( (JSON_STRING = bufferedReader.readLine() ) != null)
                {
                    // Lines are joined again with "\n", and the trailing newline is removed by
                    // trim on return.
                    stringBuilder.append(JSON_STRING+"\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return stringBuilder.toString().trim();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Reached on any I/O failure, including HTTP error statuses, for which getInputStream
            // throws. Parsing the null in onPostExecute then throws, and the generic
            // server-problem toast is shown.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult)
        {
            // The dialog is dismissed before parsing, so it closes whatever the outcome.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            JSONObject jsonObject;
            JSONObject jsonObject1;
            JSONArray jsonArray;

            try
            {
                jsonObject = new JSONObject(strResult);
                if(jsonObject.has("status"))
                {
                    // "S" means success. "Error" shows the server's message, and any other status,
                    // or no status at all, shows the generic toast.
                    if(jsonObject.getString("status").equals("S"))
                    {
                        // Missing keys are stored as "" so that values left over from an earlier
                        // login are overwritten.
                        if(jsonObject.has("USER_REF_ID"))
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_ref_id_",jsonObject.getString("USER_REF_ID"));
                        }
                        else
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_ref_id_","");
                        }
                        if(jsonObject.has("user_id"))
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_id_",jsonObject.getString("user_id"));
                        }
                        else
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_id_","");
                        }

                        if(jsonObject.has("user_type"))
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_type_lookup_",jsonObject.getString("user_type"));
                        }
                        else
                        {
                            PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_type_lookup_","");
                        }

                        // The login name is saved exactly as typed, not upper-cased as it was for
                        // the request.
                        PreferenceUtils.saveToPrefs(LoginScreen.this,"_login_name_",edt_userid_login_screen.getText().toString());
                        PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_session_id_",Session_Id);

                        // The value is read as a string and parsed as an array, and only its first
                        // element is used. Html.fromHtml turns markup and entities into plain
                        // text, so "A &amp; B" is stored as "A & B". Fields missing here are left
                        // as they were.
                        if(jsonObject.has("user_details"))
                        {
                            jsonArray = new JSONArray(jsonObject.getString("user_details"));
                            if(jsonArray.length()>0)
                            {
                                jsonObject1 = new JSONObject(jsonArray.getString(0));
                                if(jsonObject1.has("USER_NAME"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_name_",Html.fromHtml(jsonObject1.getString("USER_NAME")).toString());
                                }
                                if(jsonObject1.has("OFFICIAL_EMAIL_ID"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_email_id_",Html.fromHtml(jsonObject1.getString("OFFICIAL_EMAIL_ID")).toString());
                                }
                                if(jsonObject1.has("MOBILE_COUNTRY_CODE"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_country_code_",Html.fromHtml(jsonObject1.getString("MOBILE_COUNTRY_CODE")).toString());
                                }
                                if(jsonObject1.has("OFFICIAL_MOBILE"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_mobile_no_",Html.fromHtml(jsonObject1.getString("OFFICIAL_MOBILE")).toString());
                                }
                                if(jsonObject1.has("DOB"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_dob_",Html.fromHtml(jsonObject1.getString("DOB")).toString());
                                }
                            }
                        }
                        // Navigation happens only inside this branch, so if leid_details is absent
                        // or empty the data above is saved but the screen stays open with no
                        // message.
                        if(jsonObject.has("leid_details"))
                        {
                            jsonArray = new JSONArray(jsonObject.getString("leid_details"));
                            if(jsonArray.length()>0)
                            {
                                jsonObject1 = new JSONObject(jsonArray.getString(0));
                                if(jsonObject1.has("LE_ID"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_le_id_",Html.fromHtml(jsonObject1.getString("LE_ID")).toString());
                                }
                                if(jsonObject1.has("LE_NAME"))
                                {
                                    PreferenceUtils.saveToPrefs(LoginScreen.this,"_user_le_name_",Html.fromHtml(jsonObject1.getString("LE_NAME")).toString());
                                }

                                // The "login" marker records a completed login;
                                // MPinVerificationScreen resets it to "" when the user has to log
                                // in again.
                                PreferenceUtils.saveToPrefs(LoginScreen.this,"_check_login_","login");

                                PreferenceUtils.saveToPrefs(LoginScreen.this,"_login_name_",edt_userid_login_screen.getText().toString());

                                Toast.makeText(getApplicationContext(),"Login Successfully !",Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(LoginScreen.this,SetMPinScreen.class));
                                // Finishing removes the login screen from the back stack, so Back
                                // from SetMPinScreen does not return here.
                                finish();
                            }
                        }
                    }
                    else
                    if(jsonObject.getString("status").equals("Error"))
                    {
                        // If the reply has no "message" key, getString throws and the catch below
                        // shows the generic toast instead.
                        Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Server Problem Please Try again !",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Server Problem Please Try again !",Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Server Problem Please Try again !",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
