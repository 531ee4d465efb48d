package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Firebase Realtime Database, which no registry here serves. Its tree is the
 * JSON file that the system property "firebase.database.file" names, else
 * stubs/realtime-database.json, read again by each getReference. A missing or unreadable file is
 * an empty tree.
 */
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        String file = System.getProperty(FILE_PROPERTY, "stubs/realtime-database.json");
        try {
            return new DatabaseReference(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (IOException | JSONException e) {
            return new DatabaseReference(new JSONObject());
        }
    }
}
