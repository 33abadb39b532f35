/*
 * A null account name or URL is built from the id here, rather than read from a fetched profile.
 */
package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Plus: a person, as the stand-in sign-in screen gives it.
 */
public class Person {

    private final String id;
    private final String displayName;
    private final String accountName;
    private final String photo;
    private final String url;

    public Person(String id, String displayName, String accountName, String photo, String url) {
        this.id = id;
        this.displayName = displayName;
        this.accountName = accountName;
        this.photo = photo;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccountName() {
        return accountName != null ? accountName : id + "@gmail.com";
    }

    public Image getImage() {
        return new Image(photo);
    }

    public String getUrl() {
        return url != null ? url : "https://plus.google.com/" + id;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
