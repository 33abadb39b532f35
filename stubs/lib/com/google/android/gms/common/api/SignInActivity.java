package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google sign-in screen: the host's values id, name, account, photo, url and
 * friends ("id:name,...") sign that user in; without id and name the player cancelled.
 */
public class SignInActivity extends Activity {

    public static Person signedIn;
    public static final List<Person> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("id") == null || getIntent().getStringExtra("name") == null) {
            setResult(RESULT_CANCELED);
        } else {
            String id = getIntent().getStringExtra("id");
            signedIn = new Person(id, getIntent().getStringExtra("name"), getIntent().getStringExtra("account"),
                    getIntent().getStringExtra("photo"), getIntent().getStringExtra("url"));
            friends.clear();
            String list = getIntent().getStringExtra("friends");
            if (list != null && !list.isEmpty()) {
                for (String friend : list.split(",")) {
                    String[] parts = friend.split(":", 2);
                    friends.add(new Person(parts[0], parts[1], null, null, null));
                }
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
