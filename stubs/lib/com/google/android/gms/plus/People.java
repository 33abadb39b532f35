/*
 * People come from the app's own HTTP server named in its meta-data, not from Google's people API.
 * Each call loads the whole list in one response.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.SignInActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Stand-in for Google Plus' people: the signed-in user, and the people visible to them, which the
 * stand-in people server (the app's meta-data google.plus.people_url) gives.
 */
public class People {

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? SignInActivity.signedIn : null;
    }

    /**
     * Status 0 with the people; 4 (sign-in required) when not connected; 8 (internal error) when the
     * server refuses or cannot be reached.
     */
    public PendingResult<LoadPeopleResult> loadVisible(final GoogleApiClient client, String pageToken) {
        final Person me = getCurrentPerson(client);
        return new PendingResult<LoadPeopleResult>(new PendingResult.Work<LoadPeopleResult>() {
            @Override
            public LoadPeopleResult run() {
                if (me == null) {
                    return new LoadPeopleResult(4, null);
                }
                try {
                    Context context = client.getContext();
                    String base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("google.plus.people_url");
                    // The page token is never sent, so there is no paging as in the library; a
                    // missing meta-data value puts "null" at the start of the address, and the
                    // call then ends in status 8.
                    HttpURLConnection connection = (HttpURLConnection) new URL(base + "/people/visible?id="
                            + URLEncoder.encode(me.getId(), "UTF-8")).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return new LoadPeopleResult(8, null);
                    }
                    String body;
                    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                        body = scanner.useDelimiter("\\A").next();
                    }
                    JSONArray array = new JSONObject(body).getJSONArray("people");
                    List<Person> people = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject person = array.getJSONObject(i);
                        people.add(new Person(person.getString("id"), person.getString("displayName"), null,
                                person.optString("image", null), null));
                    }
                    return new LoadPeopleResult(0, new PersonBuffer(people));
                } catch (Exception e) {
                    return new LoadPeopleResult(8, null);
                }
            }
        });
    }

    public static class LoadPeopleResult {
        private final int statusCode;
        private final PersonBuffer personBuffer;

        LoadPeopleResult(int statusCode, PersonBuffer personBuffer) {
            this.statusCode = statusCode;
            this.personBuffer = personBuffer;
        }

        public Status getStatus() {
            return new Status(statusCode);
        }

        public PersonBuffer getPersonBuffer() {
            return personBuffer;
        }
    }
}
