/*
 * Shows the logged-in user's name, stored password and e-mail on a themed screen, and returns to
 * Lock_screen when the screen is left. onCreate first colours the title button and header from the
 * theme id in DatabaseHandler. It then takes the user name from the launching intent's "uname"
 * extra and scans the stored users for the first one with that exact name. Both the on-screen back
 * button and the hardware back key start Lock_screen with the same name, so that screen keeps the
 * user it was showing.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class UserInfoDetails extends BaseActivity {

    private static final String TAG = "UserInfoDetails";

    private static final String TAG_DEVID = "deviceid";

    private static final String TAG_PWD = "password";

    private static final String TAG_EMAIL = "email";

    /**
     * Intent extra key for the user name; it is read from the incoming intent and written again
     * when going to Lock_screen.
     */
    private static String TAG_UNAME  = "uname";

    String username = null;

    public long devid = 0;
    String passwd = null;
    String edit_email = null;

    int username_found = 0;

    TextView UserInfo_uname ;
    TextView UserInfo_pwd ;
    TextView UserInfo_email ;

    Intent intent ;

    /**
     * Created with the activity as its context during field initialisation, before onCreate runs.
     */
    DatabaseHandler db =new DatabaseHandler(this);

    Boolean email_valid = false;

    int themeId_db = 0;

    ThemeData td = new ThemeData();
    /**
     * Filled from the matching User in onCreate; both stay null when no stored user has the
     * intent's name.
     */
    String pwd, email;

    UserInfoData userinfo;

    private Handler mHandlerNew;

    /**
     * Click handler for the back button, hence the View parameter; finish removes this screen, so
     * going back from Lock_screen does not return here.
     */
    public void clickbuttonback(View v)
    {
        Intent intent = new Intent(getApplicationContext(), Lock_screen.class);
        intent.putExtra(TAG_UNAME, username);
        startActivity(intent);
        finish();
    }

    public boolean onKeyDown(int nKeyCode, KeyEvent kEvent)
    {

        if(nKeyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(getApplicationContext(), Lock_screen.class);
            intent.putExtra(TAG_UNAME, username);
            startActivity(intent);
            finish();
        }
        // The key event is still passed to the base class after the activity has already been
        // finished.
        return super.onKeyDown(nKeyCode, kEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.userinfo_details);

        // If the theme query fails, themeId_db keeps its default 0 and the pink theme below is
        // used.
        try {
            themeId_db = db.getTheme();
        }catch(SQLException e)
        {
            Log.e(TAG, "getTheme db function Failed");
        }

        Button btnlock = (Button) findViewById(R.id.btnlock);
        RelativeLayout layout_top = (RelativeLayout) findViewById(R.id.userinfo_details_list_header);


        // Theme ids: 0 is pink, 1 is blue, and any other value, for example 2 or -1, falls through
        // to yellow.
        if(themeId_db == 0) {
            btnlock.setBackgroundResource(R.drawable.custom_button_title);
            layout_top.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }

        else if (themeId_db==1) {
            btnlock.setBackgroundResource(R.drawable.custom_button_title_blue);
            layout_top.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        }

        else {
            btnlock.setBackgroundResource(R.drawable.custom_button_title_yellow);
            layout_top.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }


        UserInfo_uname= (TextView) findViewById(R.id.username_detail);
        UserInfo_pwd = (TextView) findViewById(R.id.passwd_detail);
        UserInfo_email = (TextView) findViewById(R.id.email_detail);

        username=getIntent().getStringExtra(TAG_UNAME);

        try {
            List<User> users = db.getUserInfo();

            // Matching uses case-sensitive equals, and the loop stops at the first hit, so a later
            // user with the same name is ignored.
            for (User user : users) {
                String log = user.getName();

                // Take the password and e-mail of the matching user
                if (username.equals(log)) {
                    pwd = user.getPassword();
                    email = user.getEmail();
                    break;
                }
            }
        }catch(SQLException e)
        {
            Log.e(TAG, "getUserInfo db function Failed");
        }

        UserInfo_uname.setText(username);
        UserInfo_pwd.setText(pwd);
        UserInfo_email.setText(email);



        UserInfo_uname= (TextView) findViewById(R.id.username_detail);
        UserInfo_pwd = (TextView) findViewById(R.id.passwd_detail);
        UserInfo_email = (TextView) findViewById(R.id.email_detail);

    }
} // UserInfoDetails
