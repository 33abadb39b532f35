package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Plus: a list of people that is released after reading.
 */
public class PersonBuffer {

    private List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = new ArrayList<>(people);
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int position) {
        return people.get(position);
    }

    public void release() {
        people = new ArrayList<>();
    }
}
