/*
 * Displays the system message detail layout and nothing more: it sets the content view and holds
 * no state, input handling or network calls.
 */
package com.taldebex.activity.person;

import android.app.Activity;
import android.os.Bundle;

import com.telveza.salehelper.R;

public class SystemMessageListDetialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list_detial);
    }

}
