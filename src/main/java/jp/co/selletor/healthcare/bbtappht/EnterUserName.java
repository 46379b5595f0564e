package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * <p>This is Enter User Name page, where the user enters the user name</p><br>
 * Required user name entered by the user is verified in the local database.<br>
 * If the user name matches, the user name is forwarded to UserInfoDetails Activity
 * <br>If the user name does not matches, displays error message. User needs to enter the correct user name.
 */

public class EnterUserName extends BaseActivity {

    /**
     * To store the user name
     */
    String username = "0";

    /**
     * To store the password
     */
    String passwd = null;

    /**
     * To store the device id
     */
    public long devid = 0;

    /**
     * To store the emailid
     */
    String edit_email = null;

    /**
     * value for db  handler
     */
    DatabaseHandler db = new DatabaseHandler(this);

    public long deviceid = 0;

    private static final String TAG_UNAME = "uname";
    private static final String TAG_PWD = "password";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_EMAIL = "email";
    private static final String TAG = "EnterUserName";
    private static final int TIMEOUT_MILLISEC = 200;

    int themeId_db = 0;
    UserInfoData userinfo ;
    TextView loginErrorMsg;

    /**
     * creating objects for EditText & Button
     */
    EditText inputUserName;
    Button btnsubmit;

    public void clickbtn_submit(View view) {
        inputUserName = (EditText) findViewById(R.id.lock_user_name);
        // String for Enter UserName
        String val_userName = inputUserName.getText().toString();

        // Required check for User Name
        if (val_userName.length() <= 0) {
            Toast.makeText(EnterUserName.this, getString(R.string.toast_LoginActivity_1), Toast.LENGTH_LONG).show();
        }
        else{
            // A result of 0 opens UserInfoDetails with the entered name. Any other result only
            // shows a toast.
            int login_result = UserName_Validate(val_userName);
            if (login_result == 0)
            {
                Intent intent = new Intent(getApplicationContext(), UserInfoDetails.class);
                intent.putExtra(TAG_UNAME, val_userName);
                startActivity(intent);
                finish();
            }
            else
            {
                Log.e("clickuser_register","Query error");
                Toast.makeText(EnterUserName.this, getString(R.string.toast_enterusername), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns 0 when there are no stored users or any stored user's name matches,
     * -1 otherwise or when the database lookup fails.
     */
    public int UserName_Validate(String val) {
        int password_validation_flag = -1;
        try {
            List<User> users = db.getUserInfo();
            int match_flag = 0;
            for (User u : users) {
                String name = u.getName();
                // After the loop, passwd and edit_email hold the values of the matching user, or
                // of the last user in the list when no name matched.
                passwd = u.getPassword();
                edit_email = u.getEmail();
                if (val.equals(name)) {
                    match_flag = 0;
                    break;
                } else {
                    match_flag = -1;
                }
            }
            // The loop stops at the first matching user. An empty
            // list returns 0 and lets any name through.
            return match_flag;
        }catch (Exception e) {
            Log.d("EnterUserName","getUserInfo db function Failed");
        }
        return password_validation_flag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.enter_username);

        // Get user name from User Info data
        userinfo = new UserInfoData();
        // This name is later sent back to Lock_screen when the back key is pressed.
        username = userinfo.getUserName();
        try {
            View viewname = findViewById(R.id.enter_username_layout);
            // If getTheme throws, the background defined in the layout is kept.
            themeId_db = db.getTheme();
            if(themeId_db==0) {
                viewname.setBackgroundResource(R.drawable.mainmenu_theme1_1);
            } else if(themeId_db==1) {
                viewname.setBackgroundResource(R.drawable.bg_top_03);
            } else {
                viewname.setBackgroundResource(R.drawable.bg_top_01);
            }
        } catch (Exception e) {
            Log.e("EnterUserName onCreate","getTheme db function Failed to upload");
        }

        try {

            Intent i = getIntent();

            List<User> userRow = db.getUserInfo();

            inputUserName = (EditText) findViewById(R.id.lock_user_name);
            btnsubmit = (Button) findViewById(R.id.btnsubmit);

            // The name field always starts empty, even when stored users exist.
            inputUserName.setText("");
        }
        catch (SQLException e )
        {
            Log.e("EnterUserName onCreate","getUserInfo db function Failed to upload");
        }

        // Edit Text value for User Name
        inputUserName = (EditText) findViewById(R.id.lock_user_name);

        // Assigning value to the button submit
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            Intent Lock_screen = new Intent(getApplicationContext(), Lock_screen.class);
            Lock_screen.putExtra(TAG_UNAME, username);
            // devid stays 0 unless it is set elsewhere.
            Lock_screen.putExtra(TAG_DEVID, String.valueOf(devid));
            startActivity(Lock_screen);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
