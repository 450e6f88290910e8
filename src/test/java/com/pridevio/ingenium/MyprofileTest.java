/*
 * Checks that the profile screen fills each field from the server's profile of the stored student.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyprofileTest extends AppTest {

    /** The profile fields show the server's profile of the stored student. */
    @Test
    public void showsServerProfile() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        Myprofile profile = Robolectric.buildActivity(Myprofile.class).setup().get();
        // The fields are filled after setup returns, so the test waits on the first name, and the
        // later fields are read only after it matches.
        waitFor(() -> profile.firstNameView.getText().toString().equals("Asha"));
        assertEquals("Rao", profile.lastNameView.getText().toString());
        assertEquals("V - A", profile.classNameView.getText().toString());
        assertEquals("2016-06-12", profile.dobView.getText().toString());
        assertEquals("9000000001", profile.phoneView.getText().toString());
        assertEquals("rao.family@example.com", profile.parentEmailView.getText().toString());
    }
}
