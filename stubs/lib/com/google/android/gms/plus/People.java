package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.SignInActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Stand-in for Google Plus' people: the signed-in user and the friends the sign-in screen gave.
 */
public class People {

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? SignInActivity.signedIn : null;
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(client.isConnected()));
    }

    public static class LoadPeopleResult {
        private final boolean connected;

        LoadPeopleResult(boolean connected) {
            this.connected = connected;
        }

        /**
         * 0 when the client is connected; 4 (sign-in required) otherwise.
         */
        public Status getStatus() {
            return new Status(connected ? 0 : 4);
        }

        public PersonBuffer getPersonBuffer() {
            return new PersonBuffer(SignInActivity.friends);
        }
    }
}
