package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * Hands each screen's result to the callback registered for its request code.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        final Map<Integer, ResultHandler> handlers = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onResult(resultCode, data);
            return true;
        }
    }
}
