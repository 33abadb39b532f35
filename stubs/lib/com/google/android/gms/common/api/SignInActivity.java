package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Google sign-in screen: the host's values id, name, account, photo and url sign
 * that user in; without id and name the player cancelled.
 */
public class SignInActivity extends Activity {

    public static Person signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("id") == null || getIntent().getStringExtra("name") == null) {
            setResult(RESULT_CANCELED);
        } else {
            String id = getIntent().getStringExtra("id");
            signedIn = new Person(id, getIntent().getStringExtra("name"), getIntent().getStringExtra("account"),
                    getIntent().getStringExtra("photo"), getIntent().getStringExtra("url"));
            setResult(RESULT_OK);
        }
        finish();
    }
}
