/*
 * Inflates the login layout and binds the email TextInputLayout into textInputLayoutEmail, which
 * nothing else in the class reads or changes.
 */
package com.zaltanex.pocketprep.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.text_input_layout_email)
    TextInputLayout textInputLayoutEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

}
